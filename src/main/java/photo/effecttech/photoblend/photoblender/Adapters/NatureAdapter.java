package photo.effecttech.photoblend.photoblender.Adapters;

import android.content.Context;

import photo.effecttech.photoblend.photoblender.R;

/**
 * The five nature backgrounds on the item_cool_bg rows of CoolAdapter. Row i shows nature_(i+1), the
 * drawable DirectBGCoolActivity opens for it.
 */
public class NatureAdapter extends CoolAdapter {

    public NatureAdapter(Context context) {
        super(context);
        cool_bg_tag = new int[]{R.drawable.nature_1, R.drawable.nature_2, R.drawable.nature_3,
                R.drawable.nature_4, R.drawable.nature_5};
    }
}
