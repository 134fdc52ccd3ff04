package photo.effecttech.photoblend.photoblender.Adapters;

import android.content.Context;

import photo.effecttech.photoblend.photoblender.R;

/**
 * The five space backgrounds on the item_cool_bg rows of CoolAdapter. Row i shows space_(i+1), the
 * drawable DirectBGCoolActivity opens for it.
 */
public class SpaceAdapter extends CoolAdapter {

    public SpaceAdapter(Context context) {
        super(context);
        cool_bg_tag = new int[]{R.drawable.space_1, R.drawable.space_2, R.drawable.space_3,
                R.drawable.space_4, R.drawable.space_5};
    }
}
