/*
 * Splash screen that, unless the "inApp" purchase flag is set, starts loading a Facebook
 * interstitial and a Google interstitial into static fields, then after a three-second delay moves
 * on to StartActivity. On Android M and later, the move goes through a runtime request for read
 * storage, set wallpaper and write storage, and StartActivity opens only once all three are
 * granted. Below M, it sets up billing through DialogForInApp and opens StartActivity at once. The
 * delayed step is posted on a Handler whose pending work onDestroy clears.
 */
package photo.effecttech.photoblend.photoblender.Activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdExtendedListener;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.util.EnumSet;

import photo.effecttech.photoblend.photoblender.Inapppurchase.DialogForInApp;
import photo.effecttech.photoblend.photoblender.R;
import photo.effecttech.photoblend.photoblender.util.Global;

public class SplashActivity extends Activity {

    Intent intent;
    Global myApplication;
    /**
     * Request code passed by requestPermission and matched in onRequestPermissionsResult; results
     * with any other code are ignored there.
     */
    static final int PERMISSIONS_MULTIPLE_REQUEST = 143;
    /**
     * Static, so each interstitial outlives this activity and stays reachable through the class
     * after finish.
     */
    public static com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    public static InterstitialAd FBinterstitialAd;
    public static String TAG="msg";
    Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_splash);


        myApplication = Global.getInstance();

        // Both ads load in the background while the delay runs; for a purchased user both loads
        // are skipped and the static fields keep whatever they held before.
        if (!(getPrefForInAPPPurchase("inApp"))) {
            LoadFBIntertistialAds();
            showgoogleFull();
        }

        // Built before the delay is posted, because the pre-M branch of checkAndroidVersion starts
        // this intent.
        this.intent = new Intent(this, StartActivity.class);
        // Runs on the main thread after 3000 ms, unless the splash is destroyed first.
        handler.postDelayed(new Runnable() {
            public void run() {
                checkAndroidVersion();
            }
        }, 3000);
    }

    public boolean getPrefForInAPPPurchase(String key) {
        SharedPreferences sharedPreferences = getSharedPreferences("inAppPurchase", Context.MODE_PRIVATE);
        boolean bool = sharedPreferences.getBoolean(key, false);
        return bool;
    }

    public void showgoogleFull() {
        // Each call replaces the static ad with a new one bound to this activity and starts
        // loading it with the unit id from resources.
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.google_interstitial));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        // The listener is attached after loadAd is called; apart from onAdClosed, its callbacks
        // only log.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("full Google >>>", "Load");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("full Google111 >>>", "Load" + errorCode);
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {
                // After the ad is closed, a new request is made if the static ad is not already
                // loaded, so that an ad is ready for the next show.
                if (mInterstitialAd == null) {


                } else {
                    if (!mInterstitialAd.isLoaded()) {
                        mInterstitialAd.loadAd(new AdRequest.Builder()
                                .build());
                    }
                }
            }
        });

    }

    public void LoadFBIntertistialAds() {
        // The placement id comes from resources; the listener and the video cache flag are passed
        // through the load config rather than set on the ad.
        FBinterstitialAd = new InterstitialAd(this, getString(R.string.INTRESTITIAL_FB_AD));

        InterstitialAdListener interstitialAdListener = new InterstitialAdExtendedListener() {
            @Override
            public void onRewardedAdCompleted() {
                // Rewarded Ad Fullscreen closed after completion
            }

            @Override
            public void onRewardedAdServerSucceeded() {
                // Server side reward success callback
            }

            @Override
            public void onRewardedAdServerFailed() {
                // Server side reward failure callback
            }

            @Override
            public void onInterstitialActivityDestroyed() {
                // Interstitial Ad Activity destroyed.
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e(TAG, "Interstitial ad_folder dismissed.");
            }
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e(TAG, "Interstitial ad_folder displayed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(TAG, "Interstitial ad_folder failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d(TAG, "Interstitial ad_folder is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d(TAG, "Interstitial ad_folder clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Interstitial ad_folder impression is logged!
                Log.d(TAG, "Interstitial ad_folder impression logged!");
            }
        };

        // Load a new interstitial with the adListener
        EnumSet<CacheFlag> cacheFlags = EnumSet.of(CacheFlag.VIDEO);

        FBinterstitialAd.loadAd(FBinterstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener)
                .withCacheFlags(cacheFlags)
                .build());
    }

    public void checkAndroidVersion() {

        // setBilling is called on this branch only; on M and later, control goes to the permission
        // flow, which does not call it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermission();
        } else {
            DialogForInApp.getInstance(getApplicationContext()).setBilling();
            startActivity(this.intent);
            finish();
        }
    }

    private void checkPermission() {
        // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum is 0 only when all three
        // are granted; with one denied it is -1 and the request path runs.
        if (ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE)
                + ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.SET_WALLPAPER)
                + ContextCompat
                .checkSelfPermission(getApplicationContext(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)

                != PackageManager.PERMISSION_GRANTED) {

            //Read Storage Permission ,Set Wall paper , Write Storage Permission

            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE) ||
                    ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.SET_WALLPAPER)
                    ||
                    ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Request the permissions again without showing an explanation.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Both the rationale branch and the other branch call requestPermission, and
                    // neither shows any explanation, so the split does not change what happens.
                    requestPermission();
                }

            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                requestPermission();
                // No explanation needed, we can request the permission.
            }
        } else {
            // When all three are already granted, StartActivity opens through a new intent and the
            // splash finishes so that back does not return to it.
            startActivity(new Intent(SplashActivity.this, StartActivity
                    .class));
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_MULTIPLE_REQUEST:
                // An empty result array, as when the request is interrupted, leads to a fresh
                // request.
                if (grantResults.length > 0) {

                    // Indexes 0, 1 and 2 follow the order of the array in requestPermission, so
                    // the two must stay in the same order.
                    boolean READSTORAGE = grantResults[0] == PackageManager
                            .PERMISSION_GRANTED;
                    boolean SETWALLPAPER = grantResults[1] == PackageManager
                            .PERMISSION_GRANTED;
                    boolean WRITESTORAGE = grantResults[2] == PackageManager
                            .PERMISSION_GRANTED;

                    // If any of the three is denied, no branch runs and the splash stays on
                    // screen.
                    if (READSTORAGE && SETWALLPAPER && WRITESTORAGE) {

                        startActivity(new Intent(SplashActivity.this, StartActivity
                                .class));
                        finish();
                    }
                } else {
                    //not granted
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermission();
                    }
                }
                break;

        }
    }

    public void requestPermission() {
        // Activity.requestPermissions exists only from M on, hence the version guard around the
        // call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            requestPermissions(new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.SET_WALLPAPER,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERMISSIONS_MULTIPLE_REQUEST);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending runnable and message, so the delayed
        // checkAndroidVersion cannot start StartActivity from a splash that is already gone.
        handler.removeCallbacksAndMessages(null);
    }
}
