package photo.effecttech.photoblend.photoblender.Activities;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.NativeAdLayout;

import photo.effecttech.photoblend.photoblender.Ad.Common_Bannerad;
import photo.effecttech.photoblend.photoblender.R;

public class HowtoUseActivity extends AppCompatActivity {

    ImageView back;
    public boolean getPrefForInAPPPurchase(String str) {
        return getSharedPreferences("inAppPurchase", 0).getBoolean(str, false);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // 1024 is the value of FLAG_FULLSCREEN, so the flag is set with itself as the mask.
        getWindow().setFlags(1024, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_howto_use);


        // The banner loads only when the "inApp" flag is not set. A missing key counts as not
        // purchased.
        if (!getPrefForInAPPPurchase("inApp")) {
            new Common_Bannerad().loadbannerad(this, (NativeAdLayout) findViewById(R.id.native_banner_ad_container));
        }

        back= (ImageView) findViewById(R.id.back);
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
