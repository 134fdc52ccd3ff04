/*
 * For each of the seven background lists on the main screen, the test lays the list out, reads the
 * colour Glide placed in row 1's thumbnail, taps that row with synthetic down and up events and
 * follows the started intent. The DirectBGCoolActivity it opens must carry position 1 and show a
 * picture whose centre pixel matches the thumbnail channel by channel. Its get-access button must
 * then start DoubleExposureActivity. centre() waits for Glide's asynchronous load by polling the
 * main looper.
 */
package photo.effecttech.photoblend.photoblender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import photo.effecttech.photoblend.photoblender.Activities.DirectBGCoolActivity;
import photo.effecttech.photoblend.photoblender.Activities.DoubleExposureActivity;
import photo.effecttech.photoblend.photoblender.Activities.MainActivity;

/** Job 4: a tap on a row of each background list opens that row's picture; get access blends it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackgroundsTest {

    @Test
    public void tapInEachListShowsThatPictureAndGetAccessOpensBlend() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] lists = {R.id.rv_cool, R.id.rv_trend, R.id.rv_beach, R.id.rv_nature, R.id.rv_road, R.id.rv_random, R.id.rv_space};
        for (int list : lists) {
            RecyclerView rv = main.findViewById(list);
            // A 1000x300 layout creates several row holders, so position 1 is bound and has bounds
            // to aim at.
            rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1000, 300);
            // Row 1: odd rows go through the (unfilled) interstitial in some lists, straight in others.
            View row = rv.findViewHolderForAdapterPosition(1).itemView;
            ImageView thumb = row.findViewById(R.id.iv_main_cool);
            int shown = centre(thumb);
            // The touch point is the row's centre in the RecyclerView's coordinates, which is the
            // space dispatchTouchEvent expects.
            float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
            long t = SystemClock.uptimeMillis();
            // A down followed 50 ms later by an up at the same spot reads as a tap, not as a
            // scroll or a long press.
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));

            Intent in = shadowOf(main).getNextStartedActivity();
            assertEquals(DirectBGCoolActivity.class.getName(), in.getComponent().getClassName());
            assertEquals(1, in.getIntExtra("position", -1));
            DirectBGCoolActivity bg = Robolectric.buildActivity(DirectBGCoolActivity.class, in).setup().get();
            int big = centre((ImageView) bg.findViewById(R.id.bg_imgs));
            // Glide may serve the row from its disk cache, a JPEG: colours within a few steps.
            for (int shift = 0; shift < 24; shift += 8) {
                // The intent's name extra is the failure message, so a mismatch names the list it
                // came from.
                assertEquals(in.getStringExtra("name"), shown >> shift & 0xFF, big >> shift & 0xFF, 6);
            }

            bg.findViewById(R.id.get_access_btn).performClick();
            assertEquals(DoubleExposureActivity.class.getName(),
                    shadowOf(bg).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** Centre pixel of the image view's picture; Glide sets row pictures after a background decode. */
    private static int centre(ImageView view) throws InterruptedException {
        // Waits up to about 5 s (100 rounds of 50 ms) and idles the main looper each round so
        // Glide's posted result can be applied. If no BitmapDrawable ever arrives, assertNotNull
        // or the cast below fails.
        for (int i = 0; i < 100 && !(view.getDrawable() instanceof BitmapDrawable); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNotNull(view.getDrawable());
        android.graphics.Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }
}
