/*
 * Drives the saved-pictures flow end to end under Robolectric with native graphics. It writes two
 * solid-colour PNGs with different modification times, opens the main screen's strip and taps its
 * second row to open the pager. It then checks the shown page's bitmap, the date text, sharing,
 * setting the wallpaper, a page change, a cancelled and a confirmed deletion, the return to the
 * album grid and finally the empty-state image. Which file sits at each index is read from
 * Glob.filelist rather than assumed from the file names.
 */
package photo.effecttech.photoblend.photoblender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import photo.effecttech.photoblend.photoblender.Activities.ActivityAlbum;
import photo.effecttech.photoblend.photoblender.Activities.AlbumItem;
import photo.effecttech.photoblend.photoblender.Activities.MainActivity;
import photo.effecttech.photoblend.photoblender.util.Glob;

/** Job 12: saved creations list on the home screen and in the album; the pager shares, sets, deletes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumTest {

    @Test
    public void savedFilesShowAndAlbumItemSharesSetsWallpaperAndDeletes() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityAlbum.mGalleryPhotoAdapter = null; // as on a fresh process: the album was never opened
        File dir = new File(Environment.getExternalStorageDirectory(), "Multi Photo Blender");
        dir.mkdirs();
        // Distinct colours let a centre pixel identify which file a page shows. Distinct
        // modification times (1e12 and 1.5e12 ms) make the two date strings differ.
        save(new File(dir, "1.png"), 0xFFFF0000, 1_000_000_000_000L);
        save(new File(dir, "2.png"), 0xFF0000FF, 1_500_000_000_000L);

        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling the main looper runs work posted during setup before the strip is measured and
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView strip = main.findViewById(R.id.rv_gallery);
        // Laying the view out gives rows real bounds, so findViewHolderForAdapterPosition returns
        // holders instead of null.
        lay(strip);
        assertEquals(2, strip.getAdapter().getItemCount());
        assertEquals(View.GONE, main.findViewById(R.id.img_no_found).getVisibility());
        // The tap on position 1 must start AlbumItem, and pager.getCurrentItem() == 1 below shows
        // that the position reached the pager.
        strip.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(AlbumItem.class.getName(), open.getComponent().getClassName());
        File shown = new File(Glob.filelist.get(1)), first = new File(Glob.filelist.get(0));
        // Works out the expected colour from the listed file: for example, if Glob.filelist.get(1)
        // is 2.png, the page's centre pixel must be 0xFF0000FF.
        int colour = shown.getName().equals("1.png") ? 0xFFFF0000 : 0xFF0000FF;

        AlbumItem item = Robolectric.buildActivity(AlbumItem.class, open).setup().get();
        lay(item.getWindow().getDecorView());
        ViewPager pager = item.findViewById(R.id.viewPager);
        assertEquals(1, pager.getCurrentItem());
        boolean pageShown = false;
        // ViewPager also keeps neighbouring pages as children, so the visible page is the child
        // whose left edge equals the pager's scroll offset, and pageShown proves that one matched.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX()) {
                assertEquals(colour, centre(((BitmapDrawable) ((ImageView) page).getDrawable()).getBitmap()));
                pageShown = true;
            }
        }
        assertTrue(pageShown);
        assertEquals(new Date(shown.lastModified()).toString(), ((TextView) item.findViewById(R.id.date)).getText().toString());

        item.findViewById(R.id.imgShare).performClick();
        // The started intent wraps the real ACTION_SEND in EXTRA_INTENT, and its stream must be
        // the file Uri of the picture on screen.
        Intent send = shadowOf(item).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(shown), send.getParcelableExtra(Intent.EXTRA_STREAM));

        item.findViewById(R.id.imgSetAs).performClick();
        // Robolectric's WallpaperManager shadow keeps the bitmap set for FLAG_SYSTEM, so its
        // centre pixel shows which picture became the wallpaper.
        assertEquals(colour, centre(shadowOf(WallpaperManager.getInstance(item)).getBitmap(WallpaperManager.FLAG_SYSTEM)));

        pager.setCurrentItem(0); // a swipe: the date follows the page
        assertEquals(new Date(first.lastModified()).toString(), ((TextView) item.findViewById(R.id.date)).getText().toString());

        item.findViewById(R.id.imgDelete).performClick();
        // The delete icon shows a confirmation dialog. Answering no must dismiss it and leave the
        // index 0 file in place.
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.delete_no).performClick();
        assertFalse(ask.isShowing());
        assertTrue(first.exists());

        item.findViewById(R.id.imgDelete).performClick();
        // Confirming the second delete removes the index 0 file, leaves one entry in
        // Glob.filelist, starts ActivityAlbum and finishes the pager.
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_yes).performClick();
        assertFalse(first.exists());
        assertEquals("Delete Image Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Glob.filelist.size());
        Intent back = shadowOf(item).getNextStartedActivity();
        assertEquals(ActivityAlbum.class.getName(), back.getComponent().getClassName());
        assertTrue(item.isFinishing());

        // The album is built from the intent the pager sent, and it must list only the remaining
        // file.
        Activity album = Robolectric.buildActivity(ActivityAlbum.class, back).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = album.findViewById(R.id.recyclerView);
        lay(grid);
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, album.findViewById(R.id.img_no_found).getVisibility());
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(AlbumItem.class.getName(), shadowOf(album).getNextStartedActivity().getComponent().getClassName());

        // Deleting the last file by hand and then building a fresh album leaves the list empty,
        // and img_no_found must then be visible.
        assertTrue(shown.delete());
        Activity empty = Robolectric.buildActivity(ActivityAlbum.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.img_no_found).getVisibility());
    }

    /**
     * Writes a 40x40 PNG in one colour. The modification time is set after the stream closes
     * because writing the file would overwrite it.
     */
    private static void save(File file, int colour, long modified) throws Exception {
        Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        file.setLastModified(modified);
    }

    /**
     * Measures and lays out the view at a fixed 1080x1920, so children get bounds and view holders
     * exist for clicks and position lookups.
     */
    private static void lay(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    private static int centre(Bitmap b) {
        // Integer halves give pixel (20,20) for the 40x40 pictures.
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }
}
