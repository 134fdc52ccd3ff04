package photo.effecttech.photoblend.photoblender.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import photo.effecttech.photoblend.photoblender.R;

/**
 * Row of drawable ids (the effect thumbnails), each shown through Universal Image Loader on a
 * row_item_effect row. Taps are handled by the caller (ItemClickSupport).
 */
public class EffectAdapterWithRecy extends RecyclerView.Adapter<EffectAdapterWithRecy.MyViewHolder> {
    private ArrayList<Integer> list;
    private ImageLoader imageLoader;

    public EffectAdapterWithRecy(ArrayList<Integer> list, ImageLoader imageLoader) {
        // Kept by reference, like the other list adapters.
        this.list = list;
        this.imageLoader = imageLoader;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_item_effect, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int i) {
        imageLoader.displayImage("drawable://" + list.get(i), holder.iv_main_gallery);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_main_gallery;

        public MyViewHolder(View view) {
            super(view);
            iv_main_gallery = view.findViewById(R.id.iv_main_gallery);
        }
    }
}
