/*
 * Shows one full-screen page per saved image path. Each page is an ImageView decoded from its file
 * when the pager creates it and removed when the pager drops it.
 */
package photo.effecttech.photoblend.photoblender.Adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

/**
 * Full-screen pages of saved image files, one page per path.
 */
public class PagerDataAdapter extends PagerAdapter {
    private Context context;
    private ArrayList<String> list;

    public PagerDataAdapter(Context context, ArrayList<String> list) {
        this.context = context;
        // Kept by reference: a change to the list needs notifyDataSetChanged on this adapter.
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is its own ImageView, so identity is the whole test.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        // The file is decoded whole each time the page is created; a path that doesn't decode
        // leaves the page blank.
        imageView.setImageBitmap(BitmapFactory.decodeFile(list.get(position)));
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Undoes the addView of instantiateItem for the same view.
        container.removeView((View) object);
    }
}
