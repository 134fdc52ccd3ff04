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
        File dir = new File(Environment.getExternalStorageDirectory(), "Multi Photo Blender");
        dir.mkdirs();
        save(new File(dir, "1.png"), 0xFFFF0000);
        save(new File(dir, "2.png"), 0xFF0000FF);

        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((RecyclerView) main.findViewById(R.id.rv_gallery)).getAdapter().getItemCount());

        Activity album = Robolectric.buildActivity(ActivityAlbum.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = album.findViewById(R.id.recyclerView);
        lay(grid);
        assertEquals(2, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent open = shadowOf(album).getNextStartedActivity();
        assertEquals(AlbumItem.class.getName(), open.getComponent().getClassName());
        File shown = new File(Glob.filelist.get(1));
        int colour = shown.getName().equals("1.png") ? 0xFFFF0000 : 0xFF0000FF;

        AlbumItem item = Robolectric.buildActivity(AlbumItem.class, open).setup().get();
        lay(item.getWindow().getDecorView());
        ViewPager pager = item.findViewById(R.id.viewPager);
        assertEquals(1, pager.getCurrentItem());
        boolean pageShown = false;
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
        Intent send = shadowOf(item).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(shown), send.getParcelableExtra(Intent.EXTRA_STREAM));

        item.findViewById(R.id.imgSetAs).performClick();
        assertEquals(colour, centre(shadowOf(WallpaperManager.getInstance(item)).getBitmap(WallpaperManager.FLAG_SYSTEM)));

        item.findViewById(R.id.imgDelete).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.delete_no).performClick();
        assertFalse(ask.isShowing());
        assertTrue(shown.exists());

        item.findViewById(R.id.imgDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_yes).performClick();
        assertFalse(shown.exists());
        assertEquals(1, Glob.filelist.size());
        assertEquals(ActivityAlbum.class.getName(), shadowOf(item).getNextStartedActivity().getComponent().getClassName());
        assertTrue(item.isFinishing());
    }

    private static void save(File file, int colour) throws Exception {
        Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void lay(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    private static int centre(Bitmap b) {
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }
}
