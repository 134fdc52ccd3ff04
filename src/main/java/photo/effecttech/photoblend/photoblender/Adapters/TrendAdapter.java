package photo.effecttech.photoblend.photoblender.Adapters;

import android.content.Context;

import photo.effecttech.photoblend.photoblender.R;

/**
 * The five trend backgrounds on the item_cool_bg rows of CoolAdapter. Row i shows trend_(i+1), the
 * drawable DirectBGCoolActivity opens for it.
 */
public class TrendAdapter extends CoolAdapter {

    public TrendAdapter(Context context) {
        super(context);
        cool_bg_tag = new int[]{R.drawable.trend_1, R.drawable.trend_2, R.drawable.trend_3,
                R.drawable.trend_4, R.drawable.trend_5};
    }
}
