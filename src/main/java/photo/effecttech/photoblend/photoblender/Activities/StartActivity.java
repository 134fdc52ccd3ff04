/*
 * Serves as the app's home screen. onCreate may first start the intro, then wires five image views
 * to the shared onClick switch and gives the more-apps and pro views their own listeners. A
 * boolean "inApp" flag in the "inAppPurchase" preferences, read through getPrefForInAPPPurchase,
 * decides several things: whether native ads load, whether the pro badge pulses or is hidden, and
 * whether opening the editor or album goes through LoadAd or a plain startActivity. Both the rate
 * image and the exit dialog's rate option lead to rateDialog.
 */
package photo.effecttech.photoblend.photoblender.Activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AdSettings;
import com.facebook.ads.NativeAdLayout;

import photo.effecttech.photoblend.photoblender.Ad.Common_nativeads;
import photo.effecttech.photoblend.photoblender.Ad.FBPreLoadAds;
import photo.effecttech.photoblend.photoblender.R;
import photo.effecttech.photoblend.photoblender.util.Constant;

public class StartActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * pro is the badge that opens RemoveAdsActivity, and imgmore gets its own anonymous listener,
     * so neither of them goes through onClick below.
     */
    ImageView imgstart, imgalbum, imgshare, imgrate, imgmore, privacy, pro;
    /**
     * A new instance replaces this field on each native ad load, in onCreate and on every back
     * press, so it refers only to the latest request.
     */
    Common_nativeads common_nativeads;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.start_layout);

        // getAppIntro defaults to true, so while no false value is stored under AppIntro, every
        // onCreate starts the intro on top of this activity. This activity still completes its
        // setup and stays beneath the intro.
        if (getAppIntro(StartActivity.this)) {
            startActivity(new Intent(StartActivity.this, IntroActivity.class));
        }

        // Registers a fixed device hash with the ad SDK's test-device list, so ad requests from
        // that device are served as test ads.
        AdSettings.addTestDevice("6dd25efe-a5d7-4fe4-a28d-190dc68ab520");


        // A missing flag counts as false, so ads load by default. The ad arrives asynchronously
        // into native_ad_container from start_layout.
        if (!getPrefForInAPPPurchase("inApp")) {

            NativeAdLayout nativeAdLayout = findViewById(R.id.native_ad_container);
            common_nativeads = new Common_nativeads();
            common_nativeads.loadnative(this, nativeAdLayout);


        }


        // These lookups must run before the setOnClickListener calls below, which would throw a
        // NullPointerException on any id that start_layout does not contain.
        imgstart = findViewById(R.id.imgstart);
        imgalbum = findViewById(R.id.imgalbum);
        imgshare = findViewById(R.id.imgShare);
        imgrate = findViewById(R.id.imgrate);
        privacy = findViewById(R.id.imgprivecy);
        pro = findViewById(R.id.pro);


        imgstart.setOnClickListener(this);
        imgalbum.setOnClickListener(this);
        imgshare.setOnClickListener(this);
        imgrate.setOnClickListener(this);
        privacy.setOnClickListener(this);

        imgmore = findViewById(R.id.imgmore);
        imgmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Takes the launch intent of the com.android.vending package and repoints it at a
                // developer page URL. If that package is not installed, the intent is null and the
                // tap does nothing.
                Intent local = getPackageManager().getLaunchIntentForPackage("com.android.vending");
                if (local != null) {
                    local.setAction(Intent.ACTION_VIEW);
                    local.setData(Uri.parse("https://play.google.com/store/apps/developer?id=SampleStudio"));
                    startActivity(local);
                }
            }
        });


        // The animation is loaded on every start but is only run when the badge stays visible.
        Animation animation = AnimationUtils.loadAnimation(StartActivity.this, R.anim.ad_anim);

        // The pulsing badge is shown only to users without the purchase flag; with it, the badge
        // and its label are removed from layout.
        if (!getPrefForInAPPPurchase("inApp")) {
            pro.startAnimation(animation);
        } else {
            pro.setVisibility(View.GONE);
            findViewById(R.id.proLabel).setVisibility(View.GONE);
        }

        // The listener is attached even when the badge is GONE. A gone view receives no taps, so
        // it only acts for users without the flag.
        pro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(StartActivity.this, RemoveAdsActivity.class));
            }
        });

    }

    /**
     * Reads AppIntro from the Constant.MyPREFERENCES file. An absent value means true, so a fresh
     * install sees the intro.
     */
    public Boolean getAppIntro(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(Constant.MyPREFERENCES, Context.MODE_PRIVATE);
        return preferences.getBoolean("AppIntro", true);
    }

    /**
     * Hands the destination intent to FBPreLoadAds.ShowIntertistialWithIntentAds. The listener
     * passed here starts nothing itself; it only logs each ad event.
     */
    public void LoadAd(Intent intent) {
        FBPreLoadAds facebookAds = new FBPreLoadAds();
        facebookAds.ShowIntertistialWithIntentAds(this, intent, new FBPreLoadAds.OnIntertistialAdsListner() {
            @Override
            public void onAdsDismissed() {
                Log.w("msg", "Interstitial ad dismissed.");

            }

            @Override
            public void onAdsLoaded() {

                Log.w("msg", "Interstitial ad displayed.");

            }

            @Override
            public void onAdsFailedToLoad(int i) {

                // i is the error code reported through the listener, and it is only written to the
                // log.
                Log.e("msg", "Interstitial ad failed to load: " + i);

            }

            @Override
            public void onAllEmpty() {

                Log.e("msg", "Interstitial ad failed to load!");

            }

            @Override
            public void onAdClicked() {

                Log.w("msg", "Interstitial ad clicked!");

            }

            @Override
            public void onLoggingImpression() {

                Log.w("msg", "Interstitial ad impression logged!");

            }
        });
    }

    /**
     * Reads the "inAppPurchase" preferences file, where mode 0 is MODE_PRIVATE. A missing key
     * yields false, which every caller here treats as not purchased, so ads are shown.
     */
    public boolean getPrefForInAPPPurchase(String str) {
        return getSharedPreferences("inAppPurchase", 0).getBoolean(str, false);
    }



    @Override
    public void onClick(View view) {
        // Dispatches on the id of the five views registered with this listener. imgmore and pro
        // have their own listeners and never arrive here.
        switch (view.getId()) {
            case R.id.imgstart:
                // Without the flag, the MainActivity intent goes through LoadAd; with the flag,
                // MainActivity starts directly. The album case below follows the same pattern.
                if (!getPrefForInAPPPurchase("inApp")) {
                    LoadAd(new Intent(StartActivity.this, MainActivity.class));
                } else {
                    startActivity(new Intent(StartActivity.this, MainActivity.class));
                }
                break;

            case R.id.imgShare:
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The shared text is built from the app_name string and the running package name.
                // For example, package a.b yields a store details link ending in id=a.b.
                share.putExtra(
                        Intent.EXTRA_TEXT,
                        "Check out "
                                + this.getResources().getString(R.string.app_name)
                                + " App at: https://play.google.com/store/apps/details?id="
                                + this.getPackageName());
                share.setType("text/plain");
                this.startActivity(share);
                break;
            case R.id.imgalbum:
                if (!getPrefForInAPPPurchase("inApp")) {
                    LoadAd(new Intent(getApplicationContext(), ActivityAlbum.class));
                } else {
                    startActivity(new Intent(getApplicationContext(), ActivityAlbum.class));
                }
                break;

            case R.id.imgrate:
                rateDialog();
                break;

            case R.id.imgprivecy:

                // Each tap creates a new WebView that loads policy.html from the APK's assets
                // folder.
                WebView webView;

                webView = new WebView(StartActivity.this);
                webView.loadUrl("file:///android_asset/policy.html");

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(StartActivity.this)
                        .setView(webView)
                        .setPositiveButton("Agree", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        })
                        .setNegativeButton("DisAgree", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });

                Dialog alertDialog1 = alertDialog.create();
                alertDialog1.show();


                break;
        }

    }

    /**
     * Returns true only when an active network exists and is connected or connecting. With no
     * active network, the result is false.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }


    @Override
    public void onBackPressed() {

        // super.onBackPressed is never called, so Back never leaves the screen directly; it always
        // opens this exit dialog, styled by R.style.traparentdialog.
        AlertDialog.Builder alertDialog1 = new AlertDialog.Builder(StartActivity.this, R.style.traparentdialog);
        View view = LayoutInflater.from(StartActivity.this).inflate(R.layout.exitdialog, null);

        // View.setForegroundGravity is only available from API 23 (M), which is why the call is
        // version-checked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            view.setForegroundGravity(Gravity.CENTER);
        }

        alertDialog1.setView(view);
        AlertDialog alertDialog = alertDialog1.create();

        // The dialog is shown before the ad request starts. The ad fills the native_ad_container
        // inside the dialog's own view whenever it loads.
        alertDialog.show();

        if (!getPrefForInAPPPurchase("inApp")) {
            NativeAdLayout nativeAdLayout = view.findViewById(R.id.native_ad_container);
            common_nativeads = new Common_nativeads();
            common_nativeads.loadnative(this, nativeAdLayout);


        }


        TextView yes = view.findViewById(R.id.yes);
        TextView no = view.findViewById(R.id.no);
        TextView rate = view.findViewById(R.id.rate);


        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finishAffinity closes this activity and the activities below it in the task that
                // share its affinity; the dialog is dismissed after that.
                finishAffinity();
                alertDialog.dismiss();
            }
        });


        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The exit dialog is dismissed first, so only the rate dialog remains on screen.
                alertDialog.dismiss();
                rateDialog();
            }
        });

    }


    /**
     * "later" only dismisses. "submit" dismisses and then opens a market: URI for this package;
     * with no store to open it, a toast says so.
     */
    public void rateDialog() {
        AlertDialog.Builder alertDialog1 = new AlertDialog.Builder(StartActivity.this, R.style.traparentdialog);
        View addView = LayoutInflater.from(StartActivity.this).inflate(R.layout.item_rate, null);
        alertDialog1.setView(addView);
        AlertDialog alertDialog = alertDialog1.create();

        // The click listeners are bound after show(), using views found in addView, which the
        // dialog already holds.
        alertDialog.show();


        TextView later, submit;
        later = addView.findViewById(R.id.later);
        submit = addView.findViewById(R.id.submit);

        later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();

                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.actvity_not_found), Toast.LENGTH_LONG).show();
                }

            }
        });

    }


}
