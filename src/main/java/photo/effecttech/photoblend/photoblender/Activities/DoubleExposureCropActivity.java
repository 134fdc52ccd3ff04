package photo.effecttech.photoblend.photoblender.Activities;

import android.graphics.Bitmap;

/**
 * The double exposure screen for a cut-out: MainActivity.IMAGES is laid over a background photo
 * picked from the gallery. Next passes the blend on through this class's own bitmap1.
 */
public class DoubleExposureCropActivity extends DoubleExposureActivity {
    public static Bitmap bitmap1;

    @Override
    protected Bitmap base() {
        return picked;
    }

    @Override
    protected Bitmap over() {
        return MainActivity.IMAGES;
    }

    @Override
    protected void store(Bitmap blend) {
        bitmap1 = blend;
        DoubleExposureActivity.bitmap1 = null;
    }
}
