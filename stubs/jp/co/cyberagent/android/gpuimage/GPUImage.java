// Stand-in for the GPUImage library: not the real library; filters run in software (no OpenGL here).
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

public class GPUImage {
    private Bitmap image;
    private GPUImageLookupFilter filter;

    public GPUImage(Context context) {
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
    }

    public void setFilter(GPUImageLookupFilter filter) {
        this.filter = filter;
    }

    /** A new bitmap with the filter applied (a copy when no filter is set). */
    public Bitmap getBitmapWithFilterApplied() {
        return filter == null ? image.copy(Bitmap.Config.ARGB_8888, true) : filter.apply(image);
    }
}
