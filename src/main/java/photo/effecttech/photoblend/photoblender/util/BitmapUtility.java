/*
 * Scales a bitmap to the target width, keeping its aspect ratio, and centres it vertically on a
 * new transparent bitmap of the target size.
 */
package photo.effecttech.photoblend.photoblender.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public class BitmapUtility {

     static Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
        Bitmap bitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        float ratioX = newWidth / (float) bm.getWidth();
        // E.g. 100x50 into 200x200: the ratio is 2, the scaled height is 100, and the offset is
        // (200-100)/2 = 50; a taller result gives a negative offset and is clipped.
        float middleY = (newHeight - bm.getHeight() * ratioX) / 2.0f ;


        Canvas canvas = new Canvas(bitmap);

        Matrix scaleMatrix = new Matrix();
        scaleMatrix.postTranslate(0,middleY);

        scaleMatrix.preScale(ratioX, ratioX);
        Paint paint = new Paint();
        paint.setFilterBitmap(true);

        canvas.drawBitmap(bm, scaleMatrix, paint);

        return bitmap;
    }
}
