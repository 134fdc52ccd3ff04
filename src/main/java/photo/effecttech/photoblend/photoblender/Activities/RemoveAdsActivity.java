/*
 * Shows the remove-ads screen: it loads a banner into the native ad container unless the "inApp"
 * flag in the "inAppPurchase" preferences is set, and its button opens the DialogForInApp purchase
 * dialog for the ads item. The purchase result comes back through onActivityResult, which hands it
 * to DialogForInApp.billingProcessor first. onResume hides the banner container whenever
 * checkinAppAdsProductID reports true, so a purchase made from this screen takes effect when the
 * screen resumes.
 */
package photo.effecttech.photoblend.photoblender.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.NativeAdLayout;

import photo.effecttech.photoblend.photoblender.Ad.Common_Bannerad;
import photo.effecttech.photoblend.photoblender.Inapppurchase.DialogForInApp;
import photo.effecttech.photoblend.photoblender.R;

public class RemoveAdsActivity extends AppCompatActivity {

    DialogForInApp dgForinApp;
    /**
     * Time of the last accepted remove-ads click, in SystemClock.elapsedRealtime milliseconds; it
     * is updated only when a click gets past the one-second guard.
     */
    public long mLastClickTime = 0;
    NativeAdLayout native_banner_ad_container;
    ImageView back;
    Button remove_ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_remove_ads);

        dgForinApp = DialogForInApp.getInstance(getApplicationContext());
        native_banner_ad_container = findViewById(R.id.native_banner_ad_container);
        if (!(getPrefForInAPPPurchase("inApp"))) {
            Common_Bannerad common_bannerad = new Common_Bannerad();
            common_bannerad.loadbannerad(this, native_banner_ad_container);
        }

        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        remove_ad = findViewById(R.id.remove_ad);
        remove_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!(getPrefForInAPPPurchase("inApp"))) {
                    // Debounce: with the last accepted click at 5000 ms, a click at 5600 gives 600
                    // < 1000 and is ignored, while a click at 6100 gives 1100 and opens the
                    // dialog.
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();

                    // Any Exception or UnsatisfiedLinkError from opening the dialog is caught and
                    // dropped, so the click then shows nothing.
                    try {
                        dgForinApp.showinAppPurchaseRealdialog(RemoveAdsActivity.this, DialogForInApp.SKU_ITEM_Ads);
                    } catch (Exception e) {

                    } catch (UnsatisfiedLinkError e) {

                    }
                } else {
                    Toast.makeText(RemoveAdsActivity.this, "Allready Pro", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Reads a boolean from the private "inAppPurchase" preferences file; an absent key reads as
     * false, so the banner shows and the dialog opens.
     */
    public boolean getPrefForInAPPPurchase(String key) {
        SharedPreferences sharedPreferences = getSharedPreferences("inAppPurchase", Context.MODE_PRIVATE);
        boolean bool = sharedPreferences.getBoolean(key, false);
        return bool;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A NullPointerException here, such as one from a null billingProcessor, is caught and
        // ignored.
        try {
            if (!DialogForInApp.billingProcessor.handleActivityResult(requestCode,
                    resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data);
            }

        } catch (NullPointerException e) {

        }
    }

    @Override
    protected void onResume() {

        if (dgForinApp.checkinAppAdsProductID()) {
            native_banner_ad_container.setVisibility(View.GONE);
        }
        super.onResume();
    }
}
