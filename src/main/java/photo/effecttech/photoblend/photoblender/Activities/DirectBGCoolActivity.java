/*
 * Shows one background drawable, picked by a name prefix and a position from the intent, and loads
 * a native ad unless the "inApp" purchase flag is set. It takes that drawable's bitmap and keeps a
 * copy scaled to 500 pixels on its longer side in the static bitmap2. The access button refreshes
 * that copy and opens DoubleExposureActivity, which gets no extras, so the picture is left only in
 * the static field.
 */
package photo.effecttech.photoblend.photoblender.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.NativeAdLayout;

import photo.effecttech.photoblend.photoblender.Ad.Common_nativeads;
import photo.effecttech.photoblend.photoblender.R;

public class DirectBGCoolActivity extends AppCompatActivity {
    ImageView bg_imgs;
    String imageName;
    public int pos;
    Bitmap bitmap;
    /**
     * Static, so it is shared across instances and the last screen to write it wins.
     */
    static Bitmap bitmap2;
    TextView get_access_btn;
    int[] cool_bg = {R.drawable.cool_1, R.drawable.cool_2,
            R.drawable.cool_3, R.drawable.cool_4,
            R.drawable.cool_5, R.drawable.cool_6,
            R.drawable.cool_7, R.drawable.cool_8,
            R.drawable.cool_9, R.drawable.cool_10,
            R.drawable.cool_11, R.drawable.cool_12,
            R.drawable.cool_13, R.drawable.cool_14,
            R.drawable.cool_15, R.drawable.cool_16,
            R.drawable.cool_17, R.drawable.cool_18,
            R.drawable.cool_19, R.drawable.cool_20,
            R.drawable.cool_21, R.drawable.cool_22,
            R.drawable.cool_23,
    };
    String str_cool = "cool_";
    private Common_nativeads common_nativeads;

    public boolean getPrefForInAPPPurchase(String key_purchase) {
        SharedPreferences prefs = getSharedPreferences("inAppPurchase", MODE_PRIVATE);
        return prefs.getBoolean(key_purchase, false);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_direct_b_g_cool);

        ImageView iv_back = findViewById(R.id.img_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        Intent intent = getIntent();
        // Zero-based position. It defaults to 0 when the extra is absent, which selects the
        // drawable ending in 1.
        pos = intent.getIntExtra("position", 0);
        imageName = intent.getStringExtra("name");

        bg_imgs = findViewById(R.id.bg_imgs);


        // Drawables are named "<name><index>", with indices starting at 1
        Resources res = getResources();
        // Example: name "cool_" with position 4 looks up "cool_5". getIdentifier returns 0 when no
        // drawable has that name.
        int mDrawableIdTest = res.getIdentifier(imageName + (pos + 1), "drawable", getPackageName());
        bg_imgs.setImageResource(mDrawableIdTest);

        // The ad layout is only looked up and filled when the purchase flag is false. Otherwise
        // common_nativeads stays null.
        if (!getPrefForInAPPPurchase("inApp")) {
            NativeAdLayout native_ad_container = findViewById(R.id.native_ad_container);
            common_nativeads = new Common_nativeads();
            common_nativeads.loadnative(DirectBGCoolActivity.this,native_ad_container);
        }

        bg_imgs.buildDrawingCache();
        // The cast needs the image view to hold a BitmapDrawable, which holds for a plain bitmap
        // drawable set above.
        bitmap = ((BitmapDrawable) bg_imgs.getDrawable()).getBitmap();
        bitmap2 = getResizedBitmap(bitmap, 500);

        get_access_btn = findViewById(R.id.get_access_btn);
        get_access_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Recomputed on each press from this screen's own source bitmap, so the static
                // copy matches this screen even if another instance overwrote it since onCreate.
                bitmap2 = getResizedBitmap(bitmap, 500);
                Intent intent = new Intent(DirectBGCoolActivity.this, DoubleExposureActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    // Scales the bitmap so that its longer side equals maxSize, keeping the aspect ratio.
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();

        float bitmapRatio = (float) width / (float) height;
        // Example: 400x800 gives ratio 0.5, so the else branch yields 500 high by 250 wide. A
        // square goes to the else branch and becomes maxSize on both sides.
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }
}
