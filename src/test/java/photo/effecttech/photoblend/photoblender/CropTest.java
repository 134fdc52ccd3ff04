/*
 * Three Robolectric checks on the crop flow. In the camera path, a tap on the camera tile requests
 * CAMERA with code 100; once that is granted, it starts ACTION_IMAGE_CAPTURE, and the returned
 * data bitmap is passed to CropActivity unchanged. The crop screen check builds a two-colour
 * picture and reads getCroppedBitmap after the first layout, after a drag past the edge, after a
 * rotation and after a save. The save publishes the result in MainActivity.IMAGES and opens
 * DoubleExposureCropActivity. The last check shows that a missing file closes the screen with a
 * toast.
 */
package photo.effecttech.photoblend.photoblender;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.provider.MediaStore;
import android.view.MotionEvent;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import photo.effecttech.photoblend.photoblender.Activities.CropActivity;
import photo.effecttech.photoblend.photoblender.Activities.CropImageView;
import photo.effecttech.photoblend.photoblender.Activities.DoubleExposureCropActivity;
import photo.effecttech.photoblend.photoblender.Activities.MainActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropTest {

    @Test
    public void cameraAsksPermissionThenCapturedPhotoOpensCrop() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(main);
        main.findViewById(R.id.rl_camera).performClick();
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        assertEquals(100, asked.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, asked.requestedPermissions);
        // Before the grant, the click has already started an activity for result with code 100.
        // Reading it here drains the queue, so the capture intent read after the grant is the new
        // one.
        assertEquals(100, shadow.getNextStartedActivityForResult().requestCode);

        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The test grants the permission on the application and then calls
        // onRequestPermissionsResult itself with code 100, so the activity sees a granted result.
        main.onRequestPermissionsResult(100, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult capture = shadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());

        Bitmap shot = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // The bitmap comes back in the data extra of a RESULT_OK result to the capture intent.
        shadow.receiveResult(capture.intent, Activity.RESULT_OK, new Intent().putExtra("data", shot));
        Intent crop = shadow.getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        // assertSame requires the crop intent to carry the very Bitmap from the result, not a
        // decoded copy.
        assertSame(shot, crop.getParcelableExtra("BitmapImage"));
    }

    @Test
    public void cropsCentredSquareMovesRotatesAndSaves() {
        // 200x100, red left half, blue right half; the screen scales it to 500x250.
        Bitmap picture = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(Color.RED);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        canvas.drawRect(100, 0, 200, 100, blue);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropActivity.class)
                .putExtra("BitmapImage", picture);
        CropActivity activity = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
        CropImageView view = activity.findViewById(R.id.crop_imageview);

        // The frame starts as the centred 250 square: x 125..374 of the 500x250 picture.
        Bitmap crop = view.getCroppedBitmap();
        assertEquals(250, crop.getWidth());
        assertEquals(250, crop.getHeight());
        // Crop pixel 100 maps to picture x 225, which is in the red half (below 250). Pixel 150
        // maps to x 275, which is blue.
        assertEquals(Color.RED, crop.getPixel(100, 100));
        assertEquals(Color.BLUE, crop.getPixel(150, 100));

        // Dragged far right, the frame stops at the picture's right edge.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // A move from x 10 to 5000 would shift the frame 4990 px. It stops with its right side at
        // 500, leaving x 250..499, all blue.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 5000, 10, 0));
        crop = view.getCroppedBitmap();
        assertEquals(250, crop.getWidth());
        assertEquals(Color.BLUE, crop.getPixel(10, 10));

        // A quarter turn clockwise puts red on top: the 250x500 picture's centred square.
        activity.findViewById(R.id.imgRotate).performClick();
        // After the turn the picture is 250x500, with red on y 0..249 and blue on 250..499. The
        // centred square spans y 125..374, so crop y 50 is picture y 175 (red) and crop y 200 is
        // picture y 325 (blue).
        crop = view.getCroppedBitmap();
        assertEquals(250, crop.getHeight());
        assertEquals(Color.RED, crop.getPixel(100, 50));
        assertEquals(Color.BLUE, crop.getPixel(100, 200));

        activity.findViewById(R.id.imgSave).performClick();
        // The save hands the rotated crop on through the static MainActivity.IMAGES, so the same
        // size and pixels are checked there.
        assertEquals(250, MainActivity.IMAGES.getWidth());
        assertEquals(Color.RED, MainActivity.IMAGES.getPixel(100, 50));
        assertEquals(Color.BLUE, MainActivity.IMAGES.getPixel(100, 200));
        assertEquals(DoubleExposureCropActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noPictureToCropClosesTheScreen() {
        // Only an image1 path to a file that does not exist is given, with no BitmapImage extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropActivity.class)
                .putExtra("image1", "/nowhere/missing.jpg");
        CropActivity activity = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
        // isFinishing is already true after setup, so the screen closes during its own creation.
        assertTrue(activity.isFinishing());
        assertEquals("Image not found", ShadowToast.getTextOfLatestToast());
    }
}
