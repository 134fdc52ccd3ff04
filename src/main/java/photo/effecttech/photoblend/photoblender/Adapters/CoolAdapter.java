/*
 * Feeds a RecyclerView with a fixed set of twenty-three cool background drawables, one
 * Glide-loaded image per row. The row count is the array length, so every bound position indexes
 * inside the array.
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

public class CoolAdapter extends RecyclerView.Adapter<CoolAdapter.MyViewHolder> {
    Context context;
    /**
     * Array order is display order, so positions 0 to 22 map to cool1 to cool23.
     */
    int[] cool_bg_tag = new int[]{
            R.drawable.cool1, R.drawable.cool2, R.drawable.cool3,
            R.drawable.cool4, R.drawable.cool5, R.drawable.cool6,
            R.drawable.cool7, R.drawable.cool8, R.drawable.cool9,
            R.drawable.cool10, R.drawable.cool11, R.drawable.cool12,
            R.drawable.cool13, R.drawable.cool14, R.drawable.cool15,
            R.drawable.cool16, R.drawable.cool17, R.drawable.cool18,
            R.drawable.cool19, R.drawable.cool20, R.drawable.cool21,
            R.drawable.cool22, R.drawable.cool23};

    public CoolAdapter(Context context) {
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
        Glide.with(context).load(cool_bg_tag[position]).asBitmap().into(holder.iv_main_cool);
    }

    @Override
    public int getItemCount() {
        return cool_bg_tag.length;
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
