/*
 * Shows a full-screen usage guide with a back button. A banner ad is loaded into
 * native_banner_ad_container only when the inApp purchase flag is false.
 */
package photo.effecttech.photoblend.photoblender.Activities;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;


import photo.effecttech.photoblend.photoblender.Ad.Common_Bannerad;
import photo.effecttech.photoblend.photoblender.R;

public class HowtoUseActivity extends AppCompatActivity {

    ImageView back;
    /**
     * A missing key reads as false, so the banner keeps showing until a purchase flag is stored.
     */
    public boolean getPrefForInAPPPurchase(String str) {
        return getSharedPreferences("inAppPurchase", 0).getBoolean(str, false);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_howto_use);


        if (!getPrefForInAPPPurchase("inApp")) {
            new Common_Bannerad().loadbannerad(this, findViewById(R.id.native_banner_ad_container));
        }

        back= findViewById(R.id.back);
        // The back icon goes through onBackPressed, which only defers to the default behavior of
        // closing this screen.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
