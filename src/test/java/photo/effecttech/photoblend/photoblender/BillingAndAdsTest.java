/*
 * Two Robolectric checks. The first opens the remove-ads screen and taps buy while billing reports
 * the item unpaid and then owned. It checks that the inApp flag appears in the inAppPurchase
 * preferences only after the owned tap, and that a later tap shows a toast. It also checks that
 * fresh start and main screens hide their Pro and remove-ads icons and words and log nothing under
 * the error tag. The second leaves an unfilled interstitial in SplashActivity's static field, taps
 * the album icon and expects the album to open, the loading dialog to close and the field to hold
 * a new ad.
 */
package photo.effecttech.photoblend.photoblender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.facebook.ads.InterstitialAd;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import photo.effecttech.photoblend.photoblender.Activities.ActivityAlbum;
import photo.effecttech.photoblend.photoblender.Activities.MainActivity;
import photo.effecttech.photoblend.photoblender.Activities.RemoveAdsActivity;
import photo.effecttech.photoblend.photoblender.Activities.SplashActivity;
import photo.effecttech.photoblend.photoblender.Activities.StartActivity;
import photo.effecttech.photoblend.photoblender.Inapppurchase.DialogForInApp;
import photo.effecttech.photoblend.photoblender.util.Constant;

/** Job 14 (remove ads) and the interstitial helper when the ad it holds never filled. */
@RunWith(RobolectricTestRunner.class)
public class BillingAndAdsTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void forgetOwnership() {
        // Runs after each test, so an item marked owned with ownForTest in one test does not carry
        // into the next.
        BillingProcessor.resetForTest();
    }

    private void tap(RemoveAdsActivity screen) {
        // 1100 ms keeps each tap outside the throttle even when the test taps back to back, and
        // the idle after the click runs whatever the click posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100)); // past the tap throttle
        screen.findViewById(R.id.remove_ad).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** New home and main screens: the Pro and Remove ads icons and their words have this visibility. */
    private void assertProWords(int visibility) {
        // Both screens are built anew for each check, so their visibility reflects the purchase
        // state stored at that moment.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(visibility, start.findViewById(R.id.pro).getVisibility());
        assertEquals(visibility, start.findViewById(R.id.proLabel).getVisibility());
        assertEquals(visibility, main.findViewById(R.id.removeAdd).getVisibility());
        assertEquals(visibility, main.findViewById(R.id.removeAddLabel).getVisibility());
    }

    @Test
    public void removeAdsIsStoredOnlyAfterAPaidPurchase() {
        app.getSharedPreferences(Constant.MyPREFERENCES, 0).edit().putBoolean("AppIntro", false).commit();
        SharedPreferences purchase = app.getSharedPreferences("inAppPurchase", Context.MODE_PRIVATE);
        RemoveAdsActivity screen = Robolectric.buildActivity(RemoveAdsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The banner does not fill and its container is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.native_banner_ad_container).getVisibility());

        // Billing answers unpaid: nothing is stored.
        tap(screen);
        // contains is used rather than getBoolean, so even a stored false would fail the check: an
        // unpaid answer must write nothing at all.
        assertFalse(purchase.contains("inApp"));
        assertProWords(View.VISIBLE);

        BillingProcessor.ownForTest(DialogForInApp.SKU_ITEM_Ads);
        tap(screen);
        assertTrue(purchase.getBoolean("inApp", false));
        tap(screen);
        // With ownership already stored, a further tap must answer with this toast.
        assertEquals("Allready Pro", ShadowToast.getTextOfLatestToast());

        // Home and main: no Pro or Remove ads icon or word, and no ad request.
        ShadowLog.clear();
        // The log was cleared just before, so only the two screens built here can add entries
        // under the error tag, and none may.
        assertProWords(View.GONE);
        assertTrue(ShadowLog.getLogsForTag("error").isEmpty());
    }

    @Test
    public void unfilledSplashInterstitialStillOpensTargetAndQueuesANewAd() {
        app.getSharedPreferences(Constant.MyPREFERENCES, 0).edit().putBoolean("AppIntro", false).commit();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // As the splash leaves it: loaded, never filled.
        InterstitialAd unfilled = new InterstitialAd(start, "splash");
        unfilled.loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        // loadAd and an idle let the load finish without a fill before the ad goes into the static
        // field. The assertNotSame below then proves the field was replaced rather than left
        // pointing at this object.
        SplashActivity.FBinterstitialAd = unfilled;

        start.findViewById(R.id.imgalbum).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ActivityAlbum.class.getName(),
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the "Loading AD" spinner is gone
        assertNotSame(unfilled, SplashActivity.FBinterstitialAd);
    }
}
