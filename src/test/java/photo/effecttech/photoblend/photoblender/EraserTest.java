/*
 * Exercises EraserActivity against a local HTTP segmentation server, reached by pointing the
 * static VideoMotionClient.BASE_URL at a chosen port. open writes a green 200x200 picture with a
 * red square to the cache and starts the eraser on its path. The cut-out arrives asynchronously,
 * so waitFor polls the main looper until it does. The first test erases with simulated strokes,
 * walks through undo, redo, reset and zoom, samples the three backdrops and checks that Edit
 * passes the result on through MainActivity.IMAGES. The second checks that a dead port or an error
 * answer shows a "fail" toast and hides the spinner.
 */
package photo.effecttech.photoblend.photoblender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import photo.effecttech.photoblend.photoblender.Activities.DoubleExposureCropActivity;
import photo.effecttech.photoblend.photoblender.Activities.EraserActivity;
import photo.effecttech.photoblend.photoblender.Activities.MainActivity;
import photo.effecttech.photoblend.photoblender.service.VideoMotionClient;
import photo.effecttech.photoblend.photoblender.util.DrawView;
import segmentserver.SegmentServer;

/** Job 8: auto cut through the stand-in server, erase, undo/redo, reset, zoom, backdrops, Edit. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EraserTest {

    /** A red square on a plain green 200x200 picture, opened as AutoCutActivity opens the eraser. */
    private EraserActivity open(int port) throws Exception {
        // The red square covers x and y from 40 to 159. So (100, 100), (100, 70) and (100, 50) lie
        // inside it, and (5, 5) is green background.
        Bitmap pic = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        pic.eraseColor(Color.GREEN);
        for (int x = 40; x < 160; x++) for (int y = 40; y < 160; y++) pic.setPixel(x, y, Color.RED);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            pic.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Set before the activity is built, so the request it makes on opening goes to this port.
        VideoMotionClient.BASE_URL = "http://localhost:" + port + "/";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EraserActivity.class);
        intent.putExtra("imageUri", file.getPath());
        return Robolectric.buildActivity(EraserActivity.class, intent).setup().get();
    }

    /**
     * Polls up to 200 times, 50 ms apart (about 10 seconds), draining the main looper each time so
     * that callbacks posted from network threads run. The final assert fails the test if the
     * condition never became true.
     */
    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.call());
    }

    /** A finger drag across the gesture view, from (x0,y0) to (x1,y1) as fractions of its size. */
    private static void stroke(View v, float x0, float y0, float x1, float y1) {
        // Sends a down, two moves and an up, 20 ms apart, at 0, 1/3, 2/3 and all of the way along
        // the line, in the view's pixels. On a view 600 wide, x0 0.3 to x1 0.7 gives x = 180, 260,
        // 340, 420.
        long t = SystemClock.uptimeMillis();
        int w = v.getWidth(), h = v.getHeight();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            float f = i / 3f;
            MotionEvent e = MotionEvent.obtain(t, t + i * 20, actions[i], w * (x0 + (x1 - x0) * f), h * (y0 + (y1 - y0) * f), 0);
            v.dispatchTouchEvent(e);
            // Each event is recycled after dispatch, returning it to the pool obtain draws from.
            e.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps the backdrop button id, renders the whole draw layout into an offscreen bitmap and
     * returns its colour two pixels below the top centre.
     */
    private static int backdrop(EraserActivity a, int id) {
        a.findViewById(id).performClick();
        View rl = a.findViewById(R.id.rl_draw_layout);
        Bitmap shot = Bitmap.createBitmap(rl.getWidth(), rl.getHeight(), Bitmap.Config.ARGB_8888);
        rl.draw(new Canvas(shot));
        return shot.getPixel(rl.getWidth() / 2, 2); // above the cut-out, where it is transparent
    }

    @Test
    public void cutsOutErasesAndHandsTheResultToTheCropScreen() throws Exception {
        int port;
        // Binding to port 0 makes the system pick a free port; the socket is closed so
        // SegmentServer.start can bind that port.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        HttpServer server = SegmentServer.start(port);
        try {
            EraserActivity a = open(port);
            DrawView draw = a.findViewById(R.id.drawView);
            // The cut-out has arrived once the draw view holds a bitmap.
            waitFor(() -> draw.getCurrentBitmap() != null);
            assertEquals(View.GONE, a.findViewById(R.id.rl_spinner).getVisibility());
            Bitmap cut = draw.getCurrentBitmap();
            // The cut keeps the red subject and makes the green background fully transparent.
            assertEquals(0, Color.alpha(cut.getPixel(5, 5)));
            assertEquals(Color.RED, cut.getPixel(100, 100));

            View gesture = a.findViewById(R.id.gestureView);
            // A horizontal stroke across the middle erases the centre (100, 100) but leaves (100,
            // 50), higher up, red.
            stroke(gesture, 0.3f, 0.5f, 0.7f, 0.5f);
            assertEquals(0, Color.alpha(draw.getCurrentBitmap().getPixel(100, 100)));
            assertEquals(Color.RED, draw.getCurrentBitmap().getPixel(100, 50));
            // Undo restores the stroke, redo erases it again, and reset returns to the cut-out and
            // empties the undo history.
            a.findViewById(R.id.iv_undu).performClick();
            assertEquals(Color.RED, draw.getCurrentBitmap().getPixel(100, 100));
            a.findViewById(R.id.iv_redu).performClick();
            assertEquals(0, Color.alpha(draw.getCurrentBitmap().getPixel(100, 100)));
            a.findViewById(R.id.iv_reset).performClick();
            assertEquals(Color.RED, draw.getCurrentBitmap().getPixel(100, 100));
            assertTrue(draw.isUndoEmpty());

            // The centre is erased again so that the result handed on by Edit has it transparent.
            stroke(gesture, 0.3f, 0.5f, 0.7f, 0.5f);
            a.findViewById(R.id.iv_zoom).performClick();
            // zoom on: a touch over the picture's point (100, 70) goes to the gesture view, erasing nothing
            float fy = 0.5f - 0.15f * Math.min(gesture.getWidth(), gesture.getHeight()) / gesture.getHeight();
            // fy lies 0.15 of the view's shorter side above the centre, written as a fraction of
            // the height. With the square picture fitted to that side, this is 0.15 of 200 = 30
            // pixels above row 100, that is row 70. On a 600x800 view, fy = 0.5 - 0.15*600/800 =
            // 0.3875.
            stroke(gesture, 0.5f, fy, 0.5f, fy);
            assertEquals(Color.RED, draw.getCurrentBitmap().getPixel(100, 70));
            a.findViewById(R.id.iv_zoom).performClick(); // zoom off: erasing again
            // The eraser size bar is visible again once zoom is off.
            assertEquals(View.VISIBLE, a.findViewById(R.id.ll_eraser_size).getVisibility());
            // Going from 0.4 to 0.6 across row 70 covers its point x 100.
            stroke(gesture, 0.4f, fy, 0.6f, fy);
            assertEquals(0, Color.alpha(draw.getCurrentBitmap().getPixel(100, 70)));

            // The colour panel opens. The second and third backdrops are plain black and white,
            // and the first is some other fully opaque colour.
            a.findViewById(R.id.ll_bg_color).performClick();
            assertEquals(View.VISIBLE, a.findViewById(R.id.ll_background_changes).getVisibility());
            assertEquals(Color.BLACK, backdrop(a, R.id.iv_second));
            assertEquals(Color.WHITE, backdrop(a, R.id.iv_third));
            int bg = backdrop(a, R.id.iv_first);
            assertEquals(255, Color.alpha(bg));
            assertNotEquals(Color.BLACK, bg);
            assertNotEquals(Color.WHITE, bg);

            // Draining the looper lets the posted navigation happen before the started activity is
            // read.
            a.findViewById(R.id.ll_edit).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(DoubleExposureCropActivity.class.getName(),
                    shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            // The result passed on through the static carries both erasures and the kept top of
            // the square.
            Bitmap result = MainActivity.IMAGES;
            assertEquals(0, Color.alpha(result.getPixel(5, 5)));
            assertEquals(0, Color.alpha(result.getPixel(100, 100)));
            assertEquals(Color.RED, result.getPixel(100, 50));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void serverDownOrErrorAnswerToastsFailAndStaysUsable() throws Exception {
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        // Nothing listens on the freed port, so the cut request fails.
        EraserActivity a = open(port);
        // After the failure the spinner is hidden and the backdrops still work.
        waitFor(() -> "fail".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, a.findViewById(R.id.rl_spinner).getVisibility());
        assertEquals(Color.WHITE, backdrop(a, R.id.iv_third));

        // The server answers an error, with no body, for a file that is no picture.
        HttpServer server = SegmentServer.start(0);
        try {
            File text = new File(RuntimeEnvironment.getApplication().getCacheDir(), "note.txt");
            java.nio.file.Files.write(text.toPath(), "no picture".getBytes());
            // The server was started on port 0, so its real port is read back from its address.
            VideoMotionClient.BASE_URL = "http://localhost:" + server.getAddress().getPort() + "/";
            // The earlier "fail" toast is cleared so that the wait only succeeds on this
            // activity's own toast.
            ShadowToast.reset();
            EraserActivity b = Robolectric.buildActivity(EraserActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                    EraserActivity.class).putExtra("imageUri", text.getPath())).setup().get();
            waitFor(() -> "fail".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(View.GONE, b.findViewById(R.id.rl_spinner).getVisibility());
        } finally {
            server.stop(0);
        }
    }
}
