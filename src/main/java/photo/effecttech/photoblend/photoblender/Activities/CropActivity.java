/*
 * Shows a picture handed over in the intent extras (a parcelable bitmap, a content URI or a file
 * path) in a crop view locked to a square ratio, after scaling it to 500 pixels on its longer
 * side. The rotate button turns the image by 90 degrees. The save button puts the cropped bitmap
 * in the static MainActivity.IMAGES field and opens DoubleExposureCropActivity. When the "inApp"
 * purchase flag is false, it goes through the interstitial ad helper instead of starting that
 * screen directly.
 */
package photo.effecttech.photoblend.photoblender.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;

import photo.effecttech.photoblend.photoblender.Ad.FBPreLoadAds;
import photo.effecttech.photoblend.photoblender.R;
import photo.effecttech.photoblend.photoblender.util.Utils;

public class CropActivity extends BaseActivity {
    String path;
    File compressor;
    String getSaveCasePath;
    private final String TAG = CropActivity.class.getSimpleName();
    CropImageView crop_imageview;
    Toolbar mActionBarToolbar;
    public boolean processExecuting = false;
    /**
     * Static, so the decoded source picture is shared by every instance of this screen and stays
     * referenced after it closes.
     */
    public static Bitmap bitmap;
    public static Bitmap cropped;
    ImageView imgRotate,imgSave;
    Uri geturi;
    Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        context = getApplicationContext();
        // A VM policy built with no detect calls replaces the process-wide policy, so no VM
        // violations are reported from here on.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        crop_imageview = findViewById(R.id.crop_imageview);
        imgSave = findViewById(R.id.imgSave);
        imgRotate = findViewById(R.id.imgRotate);


        Bundle extras = getIntent().getExtras();
        // Read before any other source, so a missing "image1" gives a null path and only the other
        // two extras can supply the picture.
        String selectedImages = extras.getString("image1");

        // Source order: this path decode is the fallback. "BitmapImage" overrides it, else
        // "UriImage1" does. If that URI fails to load, bitmap keeps this result.
        bitmap = BitmapFactory.decodeFile(selectedImages, new BitmapFactory.Options());

        if(extras.containsKey("BitmapImage"))
        {
            bitmap = getIntent().getParcelableExtra("BitmapImage");
        }else
        {
            if(extras.containsKey("UriImage1")) {
                geturi = Uri.parse(extras.getString("UriImage1"));
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), geturi);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // With no picture to crop (no bitmap extra and a missing or undecodable path), the screen
        // closes, since getResizedBitmap reads the bitmap's size.
        if (bitmap == null) {
            Toast.makeText(this, "Image not found", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // Example: 1000x750 gives ratio 1.33, so 500x375; 600x900 gives ratio 0.67, so 500 high by
        // 333 wide.
        Bitmap resizedBitmap = getResizedBitmap(bitmap, 500);
        crop_imageview.setImageBitmap(resizedBitmap);
        crop_imageview.setCropMode(CropImageView.CropMode.RATIO_1_1);
        imgSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cropped result travels through the static field rather than the intent,
                // which carries no extras.
                MainActivity.IMAGES = crop_imageview.getCroppedBitmap();
                Intent intent = new Intent(CropActivity.this, DoubleExposureCropActivity.class);
                // An unset flag reads as false, so the ad path is taken until a purchase has
                // stored true under "inApp".
                if (!getPrefForInAPPPurchase("inApp")) {
                    LoadAd(intent);
                } else {
                    startActivity(intent);
                }
            }
        });
        imgRotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crop_imageview.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
            }
        });
    }

    /**
     * Reads from the private "inAppPurchase" preferences file and defaults to false when the key
     * was never written.
     */
    public boolean getPrefForInAPPPurchase(String key_purchase) {
        SharedPreferences prefs = getSharedPreferences("inAppPurchase", MODE_PRIVATE);
        return prefs.getBoolean(key_purchase, false);
    }


    /**
     * The target intent is handed to the ad helper rather than started here. The listener
     * callbacks below only log each ad event.
     */
    public void LoadAd(Intent intent) {
        FBPreLoadAds fbPreLoadAds = new FBPreLoadAds();
        fbPreLoadAds.ShowIntertistialWithIntentAds(this, intent, new FBPreLoadAds.OnIntertistialAdsListner() {
            @Override
            public void onAdsDismissed() {
                Log.w("msg", "Interstitial ad dismissed.");
            }

            @Override
            public void onAdsLoaded() {
                Log.w("msg", "Interstitial ad displayed.");

            }

            @Override
            public void onAdsFailedToLoad(int reason_id) {
                Log.e("msg", "Interstitial ad failed to load: " + reason_id);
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

    // Scales the bitmap so that its longer side equals maxSize, keeping the aspect ratio.
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();

        float bitmapRatio = (float) width / (float) height;
        // A ratio of exactly 1 takes the else branch, so a square becomes maxSize by maxSize.
        // Smaller images are scaled up too: 200x100 becomes 500x250.
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    /**
     * Compresses the file at quality 100 into the case directory and keeps the resulting File in
     * the compressor field. It returns the directory path, not the file path. On failure the
     * exception is only printed, the directory path is still returned and compressor keeps its
     * earlier value.
     */
    public String resizeImage(String filePath) {
        String finalPath = Utils.getCaseDirectory(this);
        try {
            compressor = new Compressor.Builder(this).setQuality(100).setDestinationDirectoryPath(finalPath).build().compressToFile(new File(filePath));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return finalPath;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // Clearing after super discards everything super just wrote, so nothing saved here is
        // restored when the activity is recreated.
        outState.clear();
    }

}
