/*
 * Preview screen for a single chosen image that routes its path on to either the crop screen or
 * the eraser screen, with a separate button for the how-to-use screen. The image comes from the
 * launching intent, either as a bitmap extra or decoded from the "UriImage" path. Each onward
 * navigation goes through LoadAd unless the "inApp" purchase flag is set, in which case it starts
 * directly.
 */
package photo.effecttech.photoblend.photoblender.Activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import photo.effecttech.photoblend.photoblender.Ad.Common_Bannerad;
import photo.effecttech.photoblend.photoblender.Ad.FBPreLoadAds;
import photo.effecttech.photoblend.photoblender.R;

public class AutoCutActivity extends AppCompatActivity implements View.OnClickListener {
    Bitmap bitmap;
    ImageView demo;
    Uri geturi;
    ImageView howtouse;
    String imagePath;

    /**
     * LoadAd does not call startActivity itself; the intent is passed to
     * ShowIntertistialWithIntentAds along with a listener whose callbacks only log.
     */
    public void LoadAd(Intent intent) {
        FBPreLoadAds fbPreLoadAds = new FBPreLoadAds();
        fbPreLoadAds.ShowIntertistialWithIntentAds(this, intent,


                new FBPreLoadAds.OnIntertistialAdsListner() {
                    @Override
                    public void onAdsDismissed() {

                        Log.w("msg", "Interstitial ad dismissed.");

                    }

                    @Override
                    public void onAdsLoaded() {
                        Log.w("msg", "Interstitial ad displayed.");

                    }

                    @Override
                    public void onAdsFailedToLoad(int errorCode) {
                        Log.e("msg", "Interstitial ad failed to load: " + errorCode);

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

    public boolean getPrefForInAPPPurchase(String key) {
        return getSharedPreferences("inAppPurchase", 0).getBoolean(key, false);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_auto_cut);
        findViewById(R.id.llcrop).setOnClickListener(this);
        findViewById(R.id.llcutcut).setOnClickListener(this);
        this.howtouse = findViewById(R.id.howtouse);
        this.howtouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!getPrefForInAPPPurchase("inApp")) {
                    LoadAd(new Intent(AutoCutActivity.this, HowtoUseActivity.class));
                } else {
                    startActivity(new Intent(AutoCutActivity.this, HowtoUseActivity.class));
                }
            }
        });
        if (!getPrefForInAPPPurchase("inApp")) {
            new Common_Bannerad().loadbannerad(AutoCutActivity.this, findViewById(R.id.native_banner_ad_container));
        }
        Bundle extras = getIntent().getExtras();
        // The intent must carry extras with a "UriImage" string; missing extras or a missing key
        // throws a NullPointerException here.
        this.geturi = Uri.parse(extras.getString("UriImage"));
        // A bitmap extra takes precedence for the preview; crop and eraser still receive the
        // "UriImage" path.
        if (extras.containsKey("BitmapImage")) {
            this.bitmap = getIntent().getParcelableExtra("BitmapImage");
            this.imagePath = extras.getString("UriImage");
        } else if (extras.containsKey("UriImage")) {
            this.imagePath = extras.getString("UriImage");
            // decodeFile returns null when the path can't be read or decoded, and the preview is
            // then left blank.
            this.bitmap = BitmapFactory.decodeFile(this.imagePath);
        }
        this.demo = findViewById(R.id.demo);
        this.demo.setImageBitmap(this.bitmap);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle, PersistableBundle persistableBundle) {
        super.onSaveInstanceState(bundle, persistableBundle);
        // Clears the bundle after super has written to it, so nothing saved through this overload
        // is kept.
        bundle.clear();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The two buttons send the same path under different extra keys: "image1" for CropActivity
        // and "imageUri" for EraserActivity. Clicks from any other view are ignored.
        if (id == R.id.llcrop) {
            Intent intent = new Intent(getApplicationContext(), CropActivity.class);
            intent.putExtra("image1", this.imagePath);
            if (!getPrefForInAPPPurchase("inApp")) {
                LoadAd(intent);
            } else {
                startActivity(intent);
            }
        } else if (id == R.id.llcutcut) {
            Intent eraserIntent = new Intent(getApplicationContext(), EraserActivity.class);
            eraserIntent.putExtra("imageUri", this.imagePath);
            if (!getPrefForInAPPPurchase("inApp")) {
                LoadAd(eraserIntent);
            } else {
                startActivity(eraserIntent);
            }
        }
    }
}
