package photo.effecttech.photoblend.photoblender.Adapters;

import android.content.Context;

import photo.effecttech.photoblend.photoblender.R;

/**
 * The five random backgrounds on the item_cool_bg rows of CoolAdapter. Row i shows random_(i+1), the
 * drawable DirectBGCoolActivity opens for it.
 */
public class RandomAdapter extends CoolAdapter {

    public RandomAdapter(Context context) {
        super(context);
        cool_bg_tag = new int[]{R.drawable.random_1, R.drawable.random_2, R.drawable.random_3,
                R.drawable.random_4, R.drawable.random_5};
    }
}
