/*
 * Shows saved images from a list of file paths, loading each with Picasso, and reports taps to one
 * listener set through setClickListener. Clicks on both the row and its image view go to one
 * handler, which passes the clicked view and the adapter position.
 */
package photo.effecttech.photoblend.photoblender.Adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import photo.effecttech.photoblend.photoblender.R;

public class CreationAdapter extends RecyclerView.Adapter<CreationAdapter.MyViewHolder> {
    public CreationAdapter.GalleryPhotoItemClickListener clickListener;
    private List<String> albumList = new ArrayList<>();
    private Context mContext;

    private ImageLoader imageLoader;

    public CreationAdapter(Activity mContext, ArrayList<String> albumList, ImageLoader imageLoader) {
        this.mContext = mContext;
        // The caller's list is kept by reference, so the caller must send this adapter notify
        // calls after changing it. A null list fails in getItemCount.
        this.albumList = albumList;
        this.imageLoader = imageLoader;
    }


    public void setClickListener(CreationAdapter.GalleryPhotoItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface GalleryPhotoItemClickListener {
        void onItemClick(View itemView, int position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView imageview;

        public MyViewHolder(View view) {
            super(view);
            this.imageview = view.findViewById(R.id.imageview);

            // Both views use this holder as their click listener, so itemView in the callback may
            // be either the row or the image view.
            view.setTag(view);
            view.setOnClickListener(this);

            imageview.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                // getAdapterPosition returns NO_POSITION (-1) while the holder's position is
                // unknown, such as during a pending layout update. A listener that indexes the
                // list with that value fails.
                clickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    @Override
    public CreationAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new CreationAdapter.MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_creation, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(CreationAdapter.MyViewHolder myViewHolder, int i) {

        String path = albumList.get(i);
        System.out.println("emoji_path......................" + path);

        Picasso.with(mContext).load("file:///"+path).into(myViewHolder.imageview);
    }

    @Override
    public int getItemCount() {
        return albumList.size();
    }
}
