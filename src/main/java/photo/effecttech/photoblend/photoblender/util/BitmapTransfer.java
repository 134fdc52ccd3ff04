/*
 * One static Bitmap slot shared across the whole process.
 */
package photo.effecttech.photoblend.photoblender.util;

import android.graphics.Bitmap;

public class BitmapTransfer {
    public static Bitmap bitmapCustom;
}
