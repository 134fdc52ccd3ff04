/*
 * Robolectric tests of SettingActivity: its notification and resolution switches, their storage in
 * the appData preferences, and the intents and toasts its rows send. The static prefs field is set
 * to null before each test, and again inside the first one, so the activity must rebuild its state
 * from the stored preferences. The helpers open the activity with a MAIN intent, read the resource
 * id of an ImageView's drawable or a TextView's text, and click a row and return the intent it
 * started.
 */
package photo.effecttech.photoblend.photoblender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import photo.effecttech.photoblend.photoblender.Activities.AboutUsActivity;
import photo.effecttech.photoblend.photoblender.Activities.HowtoUseActivity;
import photo.effecttech.photoblend.photoblender.Activities.RemoveAdsActivity;
import photo.effecttech.photoblend.photoblender.Activities.SettingActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void freshStart() {
        // prefs is static and outlives a single activity, so a value from an earlier test in the
        // same process could otherwise carry over.
        SettingActivity.prefs = null; // as on a fresh process start
    }

    private static SettingActivity open() {
        return Robolectric.buildActivity(SettingActivity.class,
                new Intent(Intent.ACTION_MAIN)).setup().get();
    }

    private static int image(SettingActivity a, int id) {
        // This compares the resource id the drawable was created from, so the switch picture is
        // checked without comparing pixels.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String text(SettingActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Intent row(SettingActivity a, int id) {
        a.findViewById(id).performClick();
        // This gives null when the click started nothing, as for the rows checked offline.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void switchesAreStoredAndReadBack() throws Exception {
        SettingActivity a = open();
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Multi Photo Blender")
                .getAbsolutePath(), text(a, R.id.savepath));
        // The version text must match both the installed package info and BuildConfig.
        assertEquals(a.getPackageManager().getPackageInfo(a.getPackageName(), 0).versionName,
                text(a, R.id.txt_appversion));
        assertEquals(BuildConfig.VERSION_NAME, text(a, R.id.txt_appversion));
        // On first open, notifications show on, and resolution shows off with the
        // regular-resolution label.
        assertEquals(R.drawable.switchon, image(a, R.id.switchnotificationimg));
        assertEquals(R.drawable.switchoff, image(a, R.id.switchresolution));
        assertEquals(a.getString(R.string.regular_resolution), text(a, R.id.txtresolution));

        // One click each flips both switches, so notifications show off and resolution shows on
        // with the high-resolution label.
        a.findViewById(R.id.switchnotificationimg).performClick();
        a.findViewById(R.id.ll_resolution).performClick(); // the row flips the resolution switch
        assertEquals(R.drawable.switchoff, image(a, R.id.switchnotificationimg));
        assertEquals(R.drawable.switchon, image(a, R.id.switchresolution));
        assertEquals(a.getString(R.string.high_resolution), text(a, R.id.txtresolution));
        SharedPreferences stored = a.getSharedPreferences("appData", Context.MODE_PRIVATE);
        // With the notification picture off, notificatoin_enabled is stored as true, while
        // IsResolution follows its picture; the reopen below relies on this pairing.
        assertTrue(stored.getBoolean("notificatoin_enabled", false));
        assertTrue(stored.getBoolean("IsResolution", false));

        // Clearing prefs again makes the next open read the stored flags, which must give back the
        // same pictures and label.
        SettingActivity.prefs = null; // a new process: the stored states are read back
        SettingActivity again = open();
        assertEquals(R.drawable.switchoff, image(again, R.id.switchnotificationimg));
        assertEquals(R.drawable.switchon, image(again, R.id.switchresolution));
        assertEquals(a.getString(R.string.high_resolution), text(again, R.id.txtresolution));
        // While a network is available, clicking the notification row, not only its image, flips
        // the switch back; for resolution the image itself is clicked.
        again.findViewById(R.id.rwnotification).performClick(); // online: the row flips it back
        again.findViewById(R.id.switchresolution).performClick();
        assertFalse(stored.getBoolean("notificatoin_enabled", true));
        assertFalse(stored.getBoolean("IsResolution", true));
        assertEquals(R.drawable.switchon, image(again, R.id.switchnotificationimg));
    }

    @Test
    public void rowsSendTheirIntents() {
        SettingActivity a = open();
        // The version row opens a page ending in details?id= followed by the package name.
        Intent version = row(a, R.id.ll_version);
        assertEquals(Intent.ACTION_VIEW, version.getAction());
        assertTrue(version.getDataString().endsWith("details?id=" + a.getPackageName()));

        Intent share = row(a, R.id.ll_shareapp);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent shared = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", shared.getType());
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith(a.getPackageName()));

        // Feedback and contact us each send to exactly one address, as message/rfc822.
        for (int id : new int[]{R.id.ll_feedback, R.id.ll_contactus}) {
            Intent mail = row(a, id);
            assertEquals(Intent.ACTION_SEND, mail.getAction());
            assertEquals("message/rfc822", mail.getType());
            assertEquals(1, mail.getStringArrayExtra(Intent.EXTRA_EMAIL).length);
        }
        assertEquals(HowtoUseActivity.class.getName(), row(a, R.id.ll_howtouse).getComponent().getClassName());
        assertEquals(AboutUsActivity.class.getName(), row(a, R.id.ll_aboutus).getComponent().getClassName());
        assertEquals(RemoveAdsActivity.class.getName(), row(a, R.id.ll_removeadd).getComponent().getClassName());

        // offline: version and notification rows only toast
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        // With no active network, the version and notification rows start nothing and show the
        // no_connection toast.
        assertNull(row(a, R.id.ll_version));
        assertEquals(a.getString(R.string.no_connection), ShadowToast.getTextOfLatestToast());
        // The reset makes the second check see only the notification row's toast.
        ShadowToast.reset();
        assertNull(row(a, R.id.rwnotification));
        assertEquals(a.getString(R.string.no_connection), ShadowToast.getTextOfLatestToast());
        // The offline click must leave the notification picture unchanged.
        assertEquals(R.drawable.switchon, image(a, R.id.switchnotificationimg));
    }
}
