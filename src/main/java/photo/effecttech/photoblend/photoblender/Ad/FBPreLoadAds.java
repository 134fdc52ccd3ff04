/*
 * Opens a target activity and, in the same call, shows the interstitial ad held in the static
 * field SplashActivity.FBinterstitialAd while a spinner HUD covers the screen. The caller learns
 * the outcome through OnIntertistialAdsListner callbacks forwarded from the ad listener. When the
 * ad is dismissed, or when no ad is ready, the shared instance is destroyed and a fresh one starts
 * loading, so the next call can find a new ad. The exception path only hides the HUD and reports
 * no ad.
 */
package photo.effecttech.photoblend.photoblender.Ad;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdExtendedListener;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.EnumSet;

import photo.effecttech.photoblend.photoblender.Activities.SplashActivity;
import photo.effecttech.photoblend.photoblender.R;

public class FBPreLoadAds {

    private static final String TAG = "FBLOADADS";
    /**
     * Replaced on every call, so if calls overlap only the latest HUD can still be dismissed
     * through this field.
     */
    public KProgressHUD hud;

    /**
     * onAllEmpty covers both "no ad was loaded" and "an exception was thrown". onAdsLoaded fires
     * both when the ad loads and when it is displayed.
     */
    public interface OnIntertistialAdsListner {
        void onAdsLoaded();

        void onAdsFailedToLoad(int i);

        void onAdClicked();

        void onLoggingImpression();

        void onAllEmpty();

        void onAdsDismissed();
    }

    /**
     * The intent starts before the ad is checked, so navigation happens whether the ad shows,
     * fails or is missing. The cancellable HUD is dismissed on the dismissal, error, no-ad and
     * exception paths, but not when the ad is displayed.
     */
    public void ShowIntertistialWithIntentAds(final Activity activity, Intent intent, final OnIntertistialAdsListner onIntertistialAdsListner) {
        hud = KProgressHUD.create(activity).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setLabel("Loading AD").setCancellable(true).setAnimationSpeed(2).setDimAmount(0.5f).show();
        activity.startActivity(intent);

        try {
            // A null shared ad throws here and lands in the catch block, which reports onAllEmpty
            // without creating a replacement.
            if (SplashActivity.FBinterstitialAd.isAdLoaded()) {
                SplashActivity.FBinterstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdExtendedListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        onIntertistialAdsListner.onAdsLoaded();
                        Log.e(TAG, "Interstitial ad displayed.");
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        Log.e(TAG, "Interstitial ad dismissed.");
                        if (hud != null) {
                            hud.dismiss();
                        }
                        onIntertistialAdsListner.onAdsDismissed();
                        // The old instance is destroyed before the field is reassigned so its
                        // resources are released. The new load runs in the background for the next
                        // call.
                        if (SplashActivity.FBinterstitialAd != null) {
                            SplashActivity.FBinterstitialAd.destroy();
                        }
                        String placementId = activity.getString(R.string.INTRESTITIAL_FB_AD);
                        SplashActivity.FBinterstitialAd = new InterstitialAd(activity, placementId);
                        SplashActivity.FBinterstitialAd.loadAd();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
                        onIntertistialAdsListner.onAdsFailedToLoad(adError.getErrorCode());
                        if (hud != null) {
                            hud.dismiss();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        onIntertistialAdsListner.onAdsLoaded();
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        Log.d(TAG, "Interstitial ad clicked!");
                        onIntertistialAdsListner.onAdClicked();
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        Log.d(TAG, "Interstitial ad impression logged!");
                        onIntertistialAdsListner.onLoggingImpression();
                    }

                    @Override
                    public void onRewardedAdCompleted() {

                    }

                    @Override
                    public void onRewardedAdServerSucceeded() {

                    }

                    @Override
                    public void onInterstitialActivityDestroyed() {

                    }

                    @Override
                    public void onRewardedAdServerFailed() {

                    }
                }).withCacheFlags(EnumSet.of(CacheFlag.VIDEO)).build();
                SplashActivity.FBinterstitialAd.show();
            } else {
                // With no ad ready the caller is told at once, and the stale instance is swapped
                // for a new one whose load starts now.
                onIntertistialAdsListner.onAllEmpty();
                if (hud != null) {
                    hud.dismiss();
                }
                if (SplashActivity.FBinterstitialAd != null) {
                    SplashActivity.FBinterstitialAd.destroy();
                }
                SplashActivity.FBinterstitialAd = new InterstitialAd(activity, activity.getString(R.string.INTRESTITIAL_FB_AD));
                SplashActivity.FBinterstitialAd.loadAd();
            }
        } catch (Exception e) {
            if (hud != null) {
                hud.dismiss();
            }
            onIntertistialAdsListner.onAllEmpty();
        }
    }

}
