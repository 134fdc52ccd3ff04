/*
 * Robolectric tests of StartActivity, the home screen. Before each test, AppIntro is stored as
 * false so no intro is started, and the test checks that opening the home screen started nothing.
 * click() presses a view and returns the next intent it started, or null. The tests cover each
 * home button's intent, the privacy WebView dialog, and the rate and exit dialogs. They also cover
 * a purchase flag in the inAppPurchase preferences, which hides the pro badge and avoids any
 * loading dialog.
 */
package photo.effecttech.photoblend.photoblender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import photo.effecttech.photoblend.photoblender.Activities.ActivityAlbum;
import photo.effecttech.photoblend.photoblender.Activities.MainActivity;
import photo.effecttech.photoblend.photoblender.Activities.RemoveAdsActivity;
import photo.effecttech.photoblend.photoblender.Activities.StartActivity;
import photo.effecttech.photoblend.photoblender.util.Constant;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    private StartActivity activity;
    private ShadowActivity shadow;

    @Before
    public void openHome() {
        Context context = RuntimeEnvironment.getApplication();
        // The flag is stored before setup, so StartActivity sees the intro as seen.
        context.getSharedPreferences(Constant.MyPREFERENCES, Context.MODE_PRIVATE)
                .edit().putBoolean("AppIntro", false).commit();
        activity = Robolectric.buildActivity(StartActivity.class,
                new Intent(context, StartActivity.class)).setup().get();
        shadow = shadowOf(activity);
        assertNull(shadow.getNextStartedActivity());
    }

    private Intent click(int id) {
        activity.findViewById(id).performClick();
        return shadow.getNextStartedActivity();
    }

    @Test
    public void homeButtonsOpenTheirScreensAndLinks() throws Exception {
        // Start and Album go through the interstitial helper; no ad fills, the target opens anyway
        assertEquals(MainActivity.class.getName(), click(R.id.imgstart).getComponent().getClassName());
        // Once the interstitial fails, the loading dialog shown for it must be dismissed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the "Loading AD" spinner is gone
        assertEquals(ActivityAlbum.class.getName(), click(R.id.imgalbum).getComponent().getClassName());
        assertEquals(RemoveAdsActivity.class.getName(), click(R.id.pro).getComponent().getClassName());

        // Share sends text/plain directly, without a chooser, with text ending in details?id=
        // followed by the package name.
        Intent share = click(R.id.imgShare);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("details?id=" + activity.getPackageName()));

        // More apps: only once a store app has a launch intent
        assertNull(click(R.id.imgmore));
        // Registers a store activity with a MAIN/LAUNCHER filter in the shadow package manager;
        // only after this does the more-apps button start anything.
        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.Main");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(store);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(store, launcher);
        Intent more = click(R.id.imgmore);
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals("com.android.vending", more.getComponent().getPackageName());
        assertTrue(more.getDataString().contains("store/apps/developer"));

        // Privacy: a dialog holding a WebView on the bundled policy
        activity.findViewById(R.id.imgprivecy).performClick();
        // The dialog's custom view is a WebView loading policy.html from the assets, and reading
        // one byte confirms that asset exists.
        AlertDialog privacy = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(privacy.isShowing());
        WebView web = (WebView) shadowOf(privacy).getView();
        assertEquals("file:///android_asset/policy.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(activity.getAssets().open("policy.html").read() >= 0);
        privacy.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // AlertDialog buttons dismiss through a posted message, so the looper is idled before
        // isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(privacy.isShowing());
    }

    @Test
    public void rateAndExitDialogs() {
        activity.findViewById(R.id.imgrate).performClick();
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        rate.findViewById(R.id.later).performClick();
        assertFalse(rate.isShowing());
        assertNull(shadow.getNextStartedActivity());

        activity.findViewById(R.id.imgrate).performClick();
        rate = ShadowAlertDialog.getLatestAlertDialog();
        rate.findViewById(R.id.submit).performClick();
        assertFalse(rate.isShowing());
        Intent market = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), market.getDataString());

        // Back: "no" keeps the screen, "rate" swaps to the rate dialog, "yes" closes the app
        activity.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        // Each back press shows a new exit dialog, so the latest one is fetched again every time.
        exit.findViewById(R.id.no).performClick();
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        exit = ShadowAlertDialog.getLatestAlertDialog();
        // The rate button closes the exit dialog and shows a different dialog, the rate one,
        // checked by identity and by its submit view.
        exit.findViewById(R.id.rate).performClick();
        assertFalse(exit.isShowing());
        AlertDialog rateFromExit = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(exit, rateFromExit);
        assertTrue(rateFromExit.isShowing() && rateFromExit.findViewById(R.id.submit) != null);
        rateFromExit.findViewById(R.id.later).performClick();

        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.yes).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void purchasedHomeHasNoBadgeAndNoAdOnTheWay() {
        // The flag is written after the @Before activity opened, so a second StartActivity is
        // built to read it, and the shadow is replaced with it.
        activity.getSharedPreferences("inAppPurchase", 0).edit().putBoolean("inApp", true).commit();
        activity = Robolectric.buildActivity(StartActivity.class,
                new Intent(activity, StartActivity.class)).setup().get();
        shadow = shadowOf(activity);
        assertEquals(View.GONE, activity.findViewById(R.id.pro).getVisibility());
        assertEquals(MainActivity.class.getName(), click(R.id.imgstart).getComponent().getClassName());
        // Null means no dialog was created in this test at all, so no loading spinner appeared.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
