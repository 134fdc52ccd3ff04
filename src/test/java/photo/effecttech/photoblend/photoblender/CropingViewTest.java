/*
 * Checks the freehand cut-out view end to end with native graphics. A 200x200 picture, red for x
 * below 60 and blue beyond, is set on a 400x400 view, and traced touch paths form an outline.
 * cropBitmap returns the outline's bounding box, with pixels outside the outline transparent, and
 * writes a Cut-<digits>.png under .mmmmmm in external storage. resetBitmap drops the outline, and
 * draw renders the picture centred.
 */
package photo.effecttech.photoblend.photoblender;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import photo.effecttech.photoblend.photoblender.util.CropingView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropingViewTest {

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both the current uptime, and the event is recycled once
        // dispatched, which returns it to MotionEvent's pool.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Presses at the first point, moves through the others, lifts at the last. */
    private static void trace(View view, float... xy) {
        touch(view, MotionEvent.ACTION_DOWN, xy[0], xy[1]);
        // Points come as x,y pairs, so the loop steps by 2 starting from the second pair, and the
        // last pair is sent again as ACTION_UP.
        for (int i = 2; i < xy.length; i += 2) {
            touch(view, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]);
        }
        touch(view, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
    }

    @Test
    public void tracedOutlineIsCutOutAndSavedAsPng() throws Exception {
        // left part red, right part blue
        Bitmap picture = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        Canvas left = new Canvas(picture);
        // The clip limits drawColor to columns 0..59, so the red strip ends at column 59.
        left.clipRect(0, 0, 60, 200);
        left.drawColor(Color.RED);

        CropingView view = new CropingView(RuntimeEnvironment.getApplication());
        view.setBitmap(picture);
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 400);

        // The picture is shown centred, from (100,100): a triangle traced over its (20,20),
        // (120,20), (20,100) has bounds 100 x 80 and cuts out those pixels, the red edge at x 60.
        trace(view, 120, 120, 220, 120, 120, 200);
        Bitmap cut = view.cropBitmap();
        assertEquals(100, cut.getWidth());
        assertEquals(80, cut.getHeight());
        assertEquals(Color.RED, cut.getPixel(10, 10));
        // Cut pixel (x, y) is picture pixel (x+20, y+20): cut x 38 is picture x 58, which is red,
        // and cut x 42 is picture x 62, which is blue.
        assertEquals(Color.RED, cut.getPixel(38, 10));
        assertEquals(Color.BLUE, cut.getPixel(42, 10));
        assertEquals(Color.BLUE, cut.getPixel(70, 5));
        // (95,75) is picture (115,95). The hypotenuse from (120,20) to (20,100) crosses y 95 at x
        // 26.25, so this pixel lies outside the triangle.
        assertEquals(0, Color.alpha(cut.getPixel(95, 75))); // outside the outline

        File folder = new File(Environment.getExternalStorageDirectory(), ".mmmmmm");
        // Exactly one file must be present, so the folder has to start empty of earlier cuts. The
        // second cropBitmap below runs after this listing and is not counted.
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("Cut-\\d+\\.png"));
        byte[] head = new byte[4];
        try (InputStream in = new FileInputStream(saved[0])) {
            assertEquals(4, in.read(head));
        }
        // These four bytes are the PNG signature, so the file is PNG-encoded and not merely named
        // .png.
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, head);
        Bitmap written = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(100, written.getWidth());
        assertEquals(Color.BLUE, written.getPixel(70, 5));

        // reset drops the outline: a new trace (begun off the picture) is cut on its own
        view.resetBitmap();
        // The trace starts at (350,350), off the picture, then outlines view 250..290, which is
        // picture 150..190 and all blue. The 40x40 result shows that the off-picture start is left
        // out of the bounds.
        trace(view, 350, 350, 250, 250, 290, 250, 290, 290, 250, 290);
        Bitmap second = view.cropBitmap();
        assertEquals(40, second.getWidth());
        assertEquals(40, second.getHeight());
        assertEquals(Color.BLUE, second.getPixel(20, 20));

        // the view shows the picture centred
        Bitmap screen = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        view.resetBitmap();
        view.draw(new Canvas(screen));
        // (50,50) lies outside the picture's area at 100..299 and stays transparent. (130,200) is
        // picture x 30, which is red, and (250,200) is picture x 150, which is blue.
        assertEquals(0, Color.alpha(screen.getPixel(50, 50)));
        assertEquals(Color.RED, screen.getPixel(130, 200));
        assertEquals(Color.BLUE, screen.getPixel(250, 200));
    }
}
