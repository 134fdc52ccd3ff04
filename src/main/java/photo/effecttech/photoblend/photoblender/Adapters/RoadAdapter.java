package photo.effecttech.photoblend.photoblender.Adapters;

import android.content.Context;

import photo.effecttech.photoblend.photoblender.R;

/**
 * The five road backgrounds on the item_cool_bg rows of CoolAdapter. Row i shows road_(i+1), the
 * drawable DirectBGCoolActivity opens for it.
 */
public class RoadAdapter extends CoolAdapter {

    public RoadAdapter(Context context) {
        super(context);
        cool_bg_tag = new int[]{R.drawable.road_1, R.drawable.road_2, R.drawable.road_3,
                R.drawable.road_4, R.drawable.road_5};
    }
}
