package photo.effecttech.photoblend.photoblender.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import photo.effecttech.photoblend.photoblender.R;

/**
 * Row of the sixteen overlay drawables held in overlays.
 */
public class EmojiAdapter extends RecyclerView.Adapter<EmojiAdapter.MyViewHolder> {
    Context context;
    List<String> objects = new ArrayList<>();
    int[] overlays;


    /**
     * Only the size of arrayList is used. Its strings are never read.
     */
    public EmojiAdapter(List<String> arrayList, Context context) {

        this.overlays = new int[]{
                R.drawable.overlay1, R.drawable.overlay2, R.drawable.overlay3,
                R.drawable.overlay4, R.drawable.overlay5, R.drawable.overlay6,
                R.drawable.overlay7, R.drawable.overlay8, R.drawable.overlay9,
                R.drawable.overlay10, R.drawable.overlay11, R.drawable.overlay12,
                R.drawable.overlay13, R.drawable.overlay14, R.drawable.overlay15,
                R.drawable.overlay16};
        this.context = context;
        this.objects = arrayList;
    }

    public EmojiAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MyViewHolder(LayoutInflater.from(this.context).inflate(R.layout.row_item_effect, null));
    }


    public void onBindViewHolder(MyViewHolder myViewHolder, int i) {

        // Images come from overlays, not from objects, so objects must hold at most 16 entries.
        // Position 16 or higher throws ArrayIndexOutOfBoundsException.
        // Loading into the row's image view cancels its earlier load when the row is rebound.
        Glide.with(this.context).load(this.overlays[i]).asBitmap().into(myViewHolder.iv_main_gallery);

    }

    /**
     * The count follows objects, not overlays.
     */
    public int getItemCount() {
        return this.objects.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_main_gallery;

        public MyViewHolder(View view) {
            super(view);
            this.iv_main_gallery = view.findViewById(R.id.iv_main_gallery);
        }
    }
}
