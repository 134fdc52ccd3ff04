/*
 * Robolectric tests of ShareViewActivity and of the About us and How to use screens opened from
 * settings. The share test writes an 8 by 8 green PNG to the cache and opens the share view with
 * that path in the Urisaved extra. It then checks the picture shown, the chooser wrapping an image
 * send, and that back finishes the screen. openFromSettings clicks a settings row, checks which
 * activity the row started, and builds that activity from the started intent.
 */
package photo.effecttech.photoblend.photoblender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import photo.effecttech.photoblend.photoblender.Activities.AboutUsActivity;
import photo.effecttech.photoblend.photoblender.Activities.HowtoUseActivity;
import photo.effecttech.photoblend.photoblender.Activities.SettingActivity;
import photo.effecttech.photoblend.photoblender.Activities.ShareViewActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareAboutTest {

    @Test
    public void shareViewShowsSavedFileAndSendsIt() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "saved.jpg");
        Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // The colour is fully opaque and PNG is lossless, so the pixel read back at (4, 4) must
        // equal it exactly.
        picture.eraseColor(0xFF00AA00);
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ShareViewActivity.class).putExtra("Urisaved", file.getPath());
        Activity view = Robolectric.buildActivity(ShareViewActivity.class, open).setup().get();
        ImageView image = view.findViewById(R.id.share_view_image);
        assertEquals(0xFF00AA00, ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(4, 4));

        view.findViewById(R.id.share_view_share).performClick();
        Intent chooser = shadowOf(view).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // The stream must be the file Uri of the same saved path.
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));

        view.findViewById(R.id.share_view_back).performClick();
        assertTrue(view.isFinishing());
    }

    private Activity openFromSettings(int row, Class<? extends Activity> screen) {
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(row).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        // This fails if the row starts any other screen.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void aboutUsAndHowToUseOpenAndGoBack() {
        Activity about = openFromSettings(R.id.ll_aboutus, AboutUsActivity.class);
        assertTrue(((TextView) about.findViewById(R.id.about_version)).getText().toString().contains(BuildConfig.VERSION_NAME));
        about.findViewById(R.id.about_back).performClick();
        assertTrue(about.isFinishing());

        Activity howTo = openFromSettings(R.id.ll_howtouse, HowtoUseActivity.class);
        // How to use has its back control under R.id.back, whereas the about screen uses
        // about_back.
        howTo.findViewById(R.id.back).performClick();
        assertTrue(howTo.isFinishing());
    }
}
