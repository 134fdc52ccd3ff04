/*
 * Follows a gallery pick from MainActivity into AutoCutActivity. The test writes a PNG under
 * external storage, registers Gallery as the MediaStore provider so the picked uri resolves to
 * that file's path, and delivers the pick result. MainActivity must then copy the picture as a
 * JPEG into the case folder, leaving no other file there, and open AutoCutActivity with the copy's
 * path. AutoCutActivity, built from that intent, must show the picture and pass the same path to
 * the crop and eraser screens. Finally, a pick with no uri, or one whose provider gives no file
 * path, must open nothing and toast "Image not found".
 */
package photo.effecttech.photoblend.photoblender;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import photo.effecttech.photoblend.photoblender.Activities.AutoCutActivity;
import photo.effecttech.photoblend.photoblender.Activities.CropActivity;
import photo.effecttech.photoblend.photoblender.Activities.EraserActivity;
import photo.effecttech.photoblend.photoblender.Activities.MainActivity;
import photo.effecttech.photoblend.photoblender.util.Utils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryPickTest {

    /** The gallery's side: answers the DATA column of a picked item with a file path. */
    static class Gallery extends ContentProvider {
        /**
         * Set by the test before registration; every query row returns it.
         */
        String path;

        @Override public boolean onCreate() { return true; }

        /**
         * Works only when exactly one column is requested, because addRow throws when the row
         * length differs from the column count. The requested column receives path.
         */
        @Override public Cursor query(Uri uri, String[] projection, String sel, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        /**
         * Every uri is reported as a PNG image.
         */
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String sel, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String sel, String[] args) { return 0; }
    }

    @Test
    public void pickedPictureIsCopiedToCaseFolderAndOpensAutoCut() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN)).setup().get();
        ShadowActivity shadow = shadowOf(main);

        main.findViewById(R.id.rl_blend_gallery).performClick();
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        assertEquals(2, request.requestCode);
        Intent pick = request.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());

        // a picture in the "gallery", and a leftover of an earlier pick in the case folder
        File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/pick.png");
        picture.getParentFile().mkdirs();
        Bitmap source = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        // This colour is checked again on the AutoCut screen with a tolerance of 8, because the
        // copy is JPEG and therefore lossy.
        source.eraseColor(Color.rgb(40, 120, 200));
        try (FileOutputStream out = new FileOutputStream(picture)) {
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File caseDir = new File(Utils.getCaseDirectory(main));
        // A file left over from an earlier pick. Afterwards the folder must hold only the new
        // copy.
        assertTrue(new File(caseDir, "old.jpg").createNewFile());

        Gallery gallery = new Gallery();
        gallery.path = picture.getAbsolutePath();
        // Registering under MediaStore.AUTHORITY routes the external images uri to this provider;
        // the id 7 appended below is never read.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, gallery);
        Uri picked = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7");
        // The result answers the chooser request with the picked uri as its data.
        shadow.receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(picked));

        Intent open = shadow.getNextStartedActivity();
        assertEquals(AutoCutActivity.class.getName(), open.getComponent().getClassName());
        String copyPath = open.getStringExtra("UriImage");
        File[] inCase = caseDir.listFiles();
        // Exactly one file must be in the folder, and its absolute path is the one passed on as
        // "UriImage".
        assertEquals(1, inCase.length);
        assertEquals(inCase[0].getAbsolutePath(), copyPath);
        byte[] head = new byte[2];
        try (InputStream in = new FileInputStream(copyPath)) {
            assertEquals(2, in.read(head));
        }
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, head); // a JPEG copy

        // Built from the very intent MainActivity started, so it receives "UriImage".
        AutoCutActivity autoCut = Robolectric.buildActivity(AutoCutActivity.class, open).setup().get();
        ImageView demo = autoCut.findViewById(R.id.demo);
        Bitmap shown = ((BitmapDrawable) demo.getDrawable()).getBitmap();
        // The picture is shown at its full 120x80 size.
        assertEquals(120, shown.getWidth());
        assertEquals(80, shown.getHeight());
        int pixel = shown.getPixel(60, 40);
        assertTrue(Math.abs(Color.blue(pixel) - 200) < 8 && Math.abs(Color.red(pixel) - 40) < 8);

        // Crop passes the copy's path as "image1", and the cut button passes it to the eraser as
        // "imageUri".
        autoCut.findViewById(R.id.llcrop).performClick();
        Intent crop = shadowOf(autoCut).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(copyPath, crop.getStringExtra("image1"));
        autoCut.findViewById(R.id.llcutcut).performClick();
        Intent eraser = shadowOf(autoCut).getNextStartedActivity();
        assertEquals(EraserActivity.class.getName(), eraser.getComponent().getClassName());
        assertEquals(copyPath, eraser.getStringExtra("imageUri"));

        // Given a bitmap as well, the screen still hands its path on.
        AutoCutActivity withBitmap = Robolectric.buildActivity(AutoCutActivity.class,
                new Intent(open).putExtra("BitmapImage", shown)).setup().get();
        // Even with a "BitmapImage" extra, crop still receives the copied path.
        withBitmap.findViewById(R.id.llcrop).performClick();
        assertEquals(copyPath, shadowOf(withBitmap).getNextStartedActivity().getStringExtra("image1"));

        // A pick with no uri, or from a provider with no file path, opens nothing and says so.
        for (Intent result : new Intent[]{new Intent(), new Intent().setData(Uri.parse("content://cloud.example/7"))}) {
            // Earlier starts are cleared, so a null at the check below means this round launched
            // nothing.
            shadow.clearNextStartedActivities();
            main.findViewById(R.id.rl_blend_gallery).performClick();
            // The chooser intent just started is used as the request to answer.
            shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, result);
            assertNull(shadow.getNextStartedActivity());
            // The toast is reset so that the next round's check cannot pass on this round's toast.
            assertEquals("Image not found", ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
    }
}
