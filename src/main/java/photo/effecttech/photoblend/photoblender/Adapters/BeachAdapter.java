/*
 * Feeds a RecyclerView with a fixed set of twenty beach background drawables, one Glide-loaded
 * image per row. The row count is the array length, so every bound position indexes inside the
 * array.
 */
package photo.effecttech.photoblend.photoblender.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import photo.effecttech.photoblend.photoblender.R;

public class BeachAdapter extends RecyclerView.Adapter<BeachAdapter.MyViewHolder> {
    Context context;
    /**
     * Array order is display order, and adding or removing an entry changes getItemCount with no
     * other edit.
     */
    int[] beach_bg_tag = new int[]{
            R.drawable.beach1, R.drawable.beach2, R.drawable.beach3,
            R.drawable.beach4, R.drawable.beach5, R.drawable.beach6,
            R.drawable.beach7, R.drawable.beach8, R.drawable.beach9,
            R.drawable.beach10, R.drawable.beach11, R.drawable.beach12,
            R.drawable.beach13, R.drawable.beach14, R.drawable.beach15,
            R.drawable.beach16, R.drawable.beach17, R.drawable.beach18,
            R.drawable.beach19, R.drawable.beach20,
    };

    public BeachAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflating with a null parent drops the layout_ attributes on the item layout's root, so
        // RecyclerView gives the row its default layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_cool_bg, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        // Glide decodes the drawable to a Bitmap into the holder's image view, which cancels the
        // view's earlier load when the row is recycled.
        Glide.with(context).load(beach_bg_tag[position]).asBitmap().into(holder.iv_main_cool);
    }

    @Override
    public int getItemCount() {
        return beach_bg_tag.length;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_main_cool;

        public MyViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder and reused on every bind.
            iv_main_cool = itemView.findViewById(R.id.iv_main_cool);
        }
    }
}
