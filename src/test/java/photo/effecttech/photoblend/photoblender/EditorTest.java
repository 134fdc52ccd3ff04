/*
 * Exercises ImageEditingActivity on a 30x10 picture made of three strips, each 10 pixels wide,
 * passed in through DoubleExposureCropActivity.bitmap1. @Before makes AsyncTasks run inline and
 * builds the editor. The tests tap its tool buttons and drain the main looper with idle so that
 * posted work lands before the assertions. They cover lookup-table effects, brightness, flip, text
 * and image stickers, overlays in a second editor, and saving. shown reads the raw bitmap, while
 * drawn renders it through the drawable, so filters applied at draw time show up.
 */
package photo.effecttech.photoblend.photoblender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import photo.effecttech.photoblend.photoblender.Activities.DoubleExposureActivity;
import photo.effecttech.photoblend.photoblender.Activities.DoubleExposureCropActivity;
import photo.effecttech.photoblend.photoblender.Activities.ImageEditingActivity;
import photo.effecttech.photoblend.photoblender.Activities.ShareViewActivity;
import photo.effecttech.photoblend.photoblender.StickerView.StickerView;
import photo.effecttech.photoblend.photoblender.Text.TextActivity1;
import photo.effecttech.photoblend.photoblender.util.Utils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    /**
     * GREY has 200 in each colour channel, the value the brightness checks start from.
     */
    private static final int RED = 0xFFFF0000, BLUE = 0xFF0000FF, GREY = 0xFFC8C8C8;
    private Bitmap pic;
    private ImageEditingActivity editor;
    private RelativeLayout stickers;

    @Before
    public void open() {
        // Every AsyncTask the editor starts runs at once on the calling thread, so its work is
        // done before the next statement.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Three strips: red, blue, grey.
        pic = Bitmap.createBitmap(30, 10, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 30; x++)
            for (int y = 0; y < 10; y++) pic.setPixel(x, y, x < 10 ? RED : x < 20 ? BLUE : GREY);
        // Statics persist between tests in the same JVM, so both sources are reset here. Only the
        // crop screen's static holds a picture.
        DoubleExposureActivity.bitmap1 = null;
        DoubleExposureCropActivity.bitmap1 = pic;
        editor = Robolectric.buildActivity(ImageEditingActivity.class).setup().get();
        stickers = editor.findViewById(R.id.rl_sticker);
    }

    /**
     * Runs every task queued on the main looper that is already due; it does not move the clock
     * forward.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Bitmap shown() {
        return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.img_editing_image)).getDrawable()).getBitmap();
    }

    // Lookup of a colour whose channels are 0 or 255 (corners of the 64-step cube).
    private static int lookup(Bitmap lut, int c) {
        // Blue picks one of the 64 slices, and slices lie in an 8-wide grid of 64x64 squares; red
        // then moves across the square and green moves down it. Pure red is slice 0 at (63, 0).
        // Pure blue is slice 63, whose square starts at x = 63 % 8 * 64 = 448 and y = 63 / 8 * 64
        // = 448, giving (448, 448).
        int quad = Color.blue(c) == 255 ? 63 : 0;
        return lut.getPixel(quad % 8 * 64 + (Color.red(c) == 255 ? 63 : 0), quad / 8 * 64 + (Color.green(c) == 255 ? 63 : 0));
    }

    /**
     * Compares all four bytes, alpha through blue, allowing a difference of 2 in each.
     */
    private static void assertColor(int expected, int actual) {
        for (int shift = 0; shift < 32; shift += 8)
            assertEquals(expected >>> shift & 255, actual >>> shift & 255, 2);
    }

    /**
     * The list is scrolled and laid out first, because findViewHolderForAdapterPosition returns
     * null for rows that are not bound. The second idle lets the effect chosen by the click be
     * applied.
     */
    private void pickEffect(int n) {
        RecyclerView list = editor.findViewById(R.id.recyclerView);
        list.scrollToPosition(n);
        idle();
        list.findViewHolderForAdapterPosition(n).itemView.performClick();
        idle();
    }

    @Test
    public void effectsBrightnessAndFlip() {
        editor.findViewById(R.id.rl_effect).performClick();
        for (int n : new int[]{1, 20}) {
            pickEffect(n);
            // Effect n is expected to map each colour through asset amatorka_n.png; x 5 and x 15
            // are the middles of the red and blue strips.
            Bitmap lut = Utils.getBitmapFromAsset(editor, "lookupFliter/amatorka_" + n + ".png");
            assertColor(lookup(lut, RED), shown().getPixel(5, 5));
            assertColor(lookup(lut, BLUE), shown().getPixel(15, 5));
        }
        // Effect 0 must give back the untouched picture, pixel for pixel.
        pickEffect(0);
        assertTrue(pic.sameAs(shown()));

        editor.findViewById(R.id.rl_brithness).performClick();
        SeekBar bar = editor.findViewById(R.id.seebar);
        bar.setProgress(0);
        assertColor(0xFF2D2D2D, drawn().getPixel(25, 5)); // 200 - 155
        // At 155 the grey strip is back to 200, so 155 is the bar's neutral position, and at 0
        // each channel drops by 155.
        bar.setProgress(155);
        assertColor(GREY, drawn().getPixel(25, 5));

        View img = editor.findViewById(R.id.img_editing_image);
        // Each flip adds 180 degrees to rotationY instead of toggling back to 0, so two taps give
        // 360.
        editor.findViewById(R.id.rl_flip).performClick();
        assertEquals(180f, img.getRotationY(), 0);
        editor.findViewById(R.id.rl_flip).performClick();
        assertEquals(360f, img.getRotationY(), 0);
    }

    private Bitmap drawn() { // the picture as drawn, with the view's colour filter
        Drawable d = ((ImageView) editor.findViewById(R.id.img_editing_image)).getDrawable();
        // Bounds are set before draw because a drawable draws into its bounds, and without them
        // nothing would land in out.
        Bitmap out = Bitmap.createBitmap(30, 10, Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, 30, 10);
        d.draw(new Canvas(out));
        return out;
    }

    private void typeText(String text) {
        editor.findViewById(R.id.rl_text).performClick();
        // Tapping text starts TextActivity1 for a result. The test builds that activity from the
        // same intent, types into it and taps done, then feeds its result code and intent back to
        // the editor as the system would.
        Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(TextActivity1.class.getName(), request.getComponent().getClassName());
        Activity typing = Robolectric.buildActivity(TextActivity1.class, request).setup().get();
        ((EditText) typing.findViewById(R.id.text1_edit)).setText(text);
        typing.findViewById(R.id.text1_done).performClick();
        assertTrue(typing.isFinishing());
        // The original request intent is the key receiveResult uses to find the pending request.
        shadowOf(editor).receiveResult(request, shadowOf(typing).getResultCode(), shadowOf(typing).getResultIntent());
        idle();
    }

    @Test
    public void typedTextBecomesStickerEmptyTextNone() {
        int before = stickers.getChildCount();
        typeText("Hello");
        assertTrue(stickers.getChildAt(before) instanceof StickerView);
        // Empty text must add no sticker, so the count stays at the one added for "Hello".
        typeText("");
        assertEquals(before + 1, stickers.getChildCount());
    }

    @Test
    public void stickerFromEachSetShowsAndDeletes() {
        int[] tabs = {R.id.rl_love_1, R.id.rl_love_2, R.id.rl_love_3};
        // For each tab, the drawable expected as the first item of its grid.
        int[] first = {R.drawable.stick_46, R.drawable.emoji_1, R.drawable.stick_1};
        int before = stickers.getChildCount();
        for (int i = 0; i < 3; i++) {
            // The emoji dialog is opened again on each round, because choosing a sticker closes
            // it.
            editor.findViewById(R.id.rl_sticker_emoji).performClick();
            idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(tabs[i]).performClick();
            idle();
            RecyclerView grid = dialog.findViewById(R.id.recyclerView);
            grid.findViewHolderForAdapterPosition(0).itemView.performClick();
            idle();
            // A choice closes the dialog and adds exactly one child, at index before.
            assertFalse(dialog.isShowing());
            assertEquals(before + 1, stickers.getChildCount());
            View sticker = stickers.getChildAt(before);
            Bitmap want = BitmapFactory.decodeResource(editor.getResources(), first[i]);
            int w = sticker.getWidth(), h = sticker.getHeight();
            Bitmap shot = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            sticker.draw(new Canvas(shot));
            assertColor(want.getPixel(want.getWidth() / 2, want.getHeight() / 2), shot.getPixel(w / 2, h / 2));
            // The delete handle: top-left corner of the sticker, drawn fitted and centred.
            float s = Math.min(1f, Math.min((float) w / want.getWidth(), (float) h / want.getHeight()));
            // The sticker is scaled down to fit but never up, since s is at most 1, and it is
            // centred, so its top-left corner sits at ((w - width*s)/2, (h - height*s)/2). A touch
            // there must remove it, which restores the count and frees index before for the next
            // round.
            stickers.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                    (w - want.getWidth() * s) / 2, (h - want.getHeight() * s) / 2, 0));
            assertEquals(before, stickers.getChildCount());
        }
    }

    @Test
    public void overlayTapShowsItInASecondEditorToo() throws InterruptedException {
        // A second editor built alongside the one from @Before; both read the same statics.
        ImageEditingActivity second = Robolectric.buildActivity(ImageEditingActivity.class).setup().get();
        second.findViewById(R.id.rl_overlay).performClick();
        idle();
        RecyclerView list = second.findViewById(R.id.recyclerViewOverlay);
        // Row 15 is the last of the 16 overlays and is scrolled into view before its holder is
        // looked up.
        assertEquals(16, list.getAdapter().getItemCount());
        list.scrollToPosition(15);
        idle();
        View row = list.findViewHolderForAdapterPosition(15).itemView;
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The tap is sent as a down and an up event at the row's centre in the list's own
        // coordinates, so it goes through the list's touch handling rather than a click call.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ImageView overlay = second.findViewById(R.id.overlay_img);
        // The overlay loads asynchronously, so the loop alternates draining the looper with 50 ms
        // sleeps, up to 100 times (about 5 seconds), until a drawable appears.
        for (int i = 0; i < 100 && overlay.getDrawable() == null; i++) {
            idle();
            Thread.sleep(50);
        }
        Bitmap shown = ((BitmapDrawable) overlay.getDrawable()).getBitmap();
        Bitmap want = BitmapFactory.decodeResource(second.getResources(), R.drawable.overlay_b_16);
        // Centre pixels are compared on the three colour channels only, with a tolerance of 6.
        int a = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2), b = want.getPixel(want.getWidth() / 2, want.getHeight() / 2);
        for (int shift = 0; shift < 24; shift += 8) { // Glide may serve it from its JPEG disk cache
            assertEquals(b >> shift & 255, a >> shift & 255, 6);
        }
    }

    @Test
    public void saveWritesFileAndOpensShareView() {
        // Save must start ShareViewActivity with the saved file's path in "Urisaved".
        editor.findViewById(R.id.img_save).performClick();
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareViewActivity.class.getName(), share.getComponent().getClassName());
        File saved = new File(share.getStringExtra("Urisaved"));
        // The file must sit directly in "Multi Photo Blender" under external storage, have an
        // all-digit .jpg name, and decode as an image.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Multi Photo Blender"), saved.getParentFile());
        assertTrue(saved.getName().matches("\\d+\\.jpg"));
        assertNotNull(BitmapFactory.decodeFile(saved.getPath()));
    }
}
