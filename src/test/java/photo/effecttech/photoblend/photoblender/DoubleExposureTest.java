/*
 * Drives the two double-exposure screens under Robolectric with native graphics and checks that a
 * picture chosen through the gallery is mixed with the screen's own image and handed to the
 * editor. Each test writes a solid-colour PNG to the cache folder, stores its path in the static
 * pickedPath and registers the Gallery provider, so the screen's pick result resolves through a
 * content uri to that file. pickBlendNext replays the pick, sets the opacity seek bar and taps
 * Next, and assertMix compares the result with a weighted channel mix. Each test puts a dummy in
 * the other screen's static bitmap1 beforehand and asserts afterwards that it is null.
 */
package photo.effecttech.photoblend.photoblender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import photo.effecttech.photoblend.photoblender.Activities.DirectBGCoolActivity;
import photo.effecttech.photoblend.photoblender.Activities.DoubleExposureActivity;
import photo.effecttech.photoblend.photoblender.Activities.DoubleExposureCropActivity;
import photo.effecttech.photoblend.photoblender.Activities.ImageEditingActivity;
import photo.effecttech.photoblend.photoblender.Activities.MainActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DoubleExposureTest {
    /**
     * Written by offer and read by every Gallery query. It is static because Robolectric builds
     * the provider instance itself from the class, so the test holds no reference to set a field
     * on.
     */
    static String pickedPath;

    /** The gallery: answers the DATA column with the file the test wrote. */
    public static class Gallery extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the uri, projection and selection: every query returns one row in the single
         * DATA column, so any lookup of the picked uri resolves to pickedPath, or to null if offer
         * has not run.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{pickedPath});
            return cursor;
        }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * All pixels are set to color; the tests also use 1x1 black ones only to fill a static field.
     */
    private static Bitmap solid(int w, int h, int color) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /**
     * Saves the picture as a PNG, which is lossless so the quality argument has no effect,
     * overwriting any earlier picked.png. Only the gallery.test authority of the returned uri
     * matters, because Gallery.query never reads the path segment.
     */
    private static Uri offer(Bitmap picture) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        pickedPath = file.getPath();
        Robolectric.setupContentProvider(Gallery.class, "gallery.test");
        return Uri.parse("content://gallery.test/images/1");
    }

    /**
     * Fails with ClassCastException if the preview holds anything other than a BitmapDrawable.
     */
    private static Bitmap preview(Activity activity) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.de_preview)).getDrawable()).getBitmap();
    }

    /** Picks the picture, sets the opacity, taps Next and checks the editor opens. */
    private static void pickBlendNext(Activity activity, Uri picked, int opacity) {
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.de_gallery).performClick();
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        // The gallery button starts a chooser for result with request code 2, and the ACTION_PICK
        // intent is nested inside it under EXTRA_INTENT.
        assertEquals(2, pick.requestCode);
        Intent inner = pick.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, inner.getAction());
        // The result is delivered against the outer chooser intent, which is the key the shadow
        // uses to match the pending request; its data is the uri from offer.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        ((SeekBar) activity.findViewById(R.id.de_opacity)).setProgress(opacity);
        // The opacity is set before Next is tapped so that the blend is made with it.
        activity.findViewById(R.id.de_next).performClick();
        // Next must start the editor, which then reads the blend from a static field.
        assertEquals(ImageEditingActivity.class.getName(),
                shadow.getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * For the red, green and blue channels (shifts 16, 8, 0) the expected value is (over*alpha +
     * base*(255-alpha))/255 with integer truncation, and the actual value may be off by 2. For
     * example, a blue channel of 255 over 0 at alpha 100 gives 25500/255 = 100. Alpha is not
     * checked.
     */
    private static void assertMix(int over, int base, int alpha, int actual) {
        int[] shifts = {16, 8, 0};
        for (int shift : shifts) {
            int want = (((over >> shift) & 255) * alpha + ((base >> shift) & 255) * (255 - alpha)) / 255;
            assertTrue("channel " + shift + ": " + Integer.toHexString(actual),
                    Math.abs(want - ((actual >> shift) & 255)) <= 2);
        }
    }

    @Test
    public void backgroundScreenBlendsPickedPhotoOverBackground() throws Exception {
        // The background screen is opened as the first item of the "cool_" set, and the intent its
        // access button launches is reused to open DoubleExposureActivity the way the app does.
        Intent bg = new Intent(RuntimeEnvironment.getApplication(), DirectBGCoolActivity.class)
                .putExtra("name", "cool_").putExtra("position", 0);
        Activity direct = Robolectric.buildActivity(DirectBGCoolActivity.class, bg).setup().get();
        direct.findViewById(R.id.get_access_btn).performClick();
        Intent open = shadowOf(direct).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(DoubleExposureActivity.class, open).setup().get();
        // The background's centre colour is sampled before the pick, because the blend at that
        // point is compared with it.
        Bitmap base = preview(activity);
        int cx = base.getWidth() / 2, cy = base.getHeight() / 2;
        int baseColour = base.getPixel(cx, cy);
        // A dummy in the cut-out screen's static makes the final assertNull show that this
        // screen's Next clears it.
        DoubleExposureCropActivity.bitmap1 = solid(1, 1, Color.BLACK);

        // An opacity of 100 out of 255.
        pickBlendNext(activity, offer(solid(60, 60, Color.BLUE)), 100);
        Bitmap blend = DoubleExposureActivity.bitmap1;
        // The blend keeps the background's size, not the 60x60 size of the picked picture.
        assertEquals(base.getWidth(), blend.getWidth());
        assertEquals(base.getHeight(), blend.getHeight());
        assertMix(Color.BLUE, baseColour, 100, blend.getPixel(cx, cy));
        assertNull(DoubleExposureCropActivity.bitmap1);
    }

    @Test
    public void cutOutScreenBlendsSubjectOverPickedBackground() throws Exception {
        // The subject comes from MainActivity.IMAGES, a 50x50 red square, and the preview must
        // show that same bitmap object.
        MainActivity.IMAGES = solid(50, 50, Color.RED);
        DoubleExposureActivity.bitmap1 = solid(1, 1, Color.BLACK);
        Activity activity = Robolectric.buildActivity(DoubleExposureCropActivity.class).setup().get();
        assertSame(MainActivity.IMAGES, preview(activity));
        // A cancelled pick leaves the subject alone on screen.
        activity.findViewById(R.id.de_gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertSame(MainActivity.IMAGES, preview(activity));

        // The 50x50 subject fits the 200x100 background as the centred square x 50..149.
        pickBlendNext(activity, offer(solid(200, 100, Color.GREEN)), 200);
        Bitmap blend = DoubleExposureCropActivity.bitmap1;
        assertEquals(200, blend.getWidth());
        assertEquals(100, blend.getHeight());
        // x 20 lies left of the subject's square, so the pixel there is pure background. x 100
        // lies inside the square and is mixed at an opacity of 200.
        assertEquals(Color.GREEN, blend.getPixel(20, 50));
        assertMix(Color.RED, Color.GREEN, 200, blend.getPixel(100, 50));
        // This is the dummy placed at the start of the test, now cleared by this screen's Next.
        assertNull(DoubleExposureActivity.bitmap1);
    }
}
