/*
 * Runs the app's home screen: it lays out seven horizontal strips of templates, a strip of saved
 * creations, and buttons for gallery, camera, settings, help and ad removal. A template tap opens
 * DirectBGCoolActivity with a category prefix and the tapped position. When the "inApp" preference
 * is unset, some taps go through LoadAd instead of opening directly. A gallery pick empties the
 * case directory, writes a compressed copy there, reads that copy's path back into getSaveCasePath
 * and hands it to AutoCutActivity. A camera shot goes through a runtime permission check and ends
 * in CropActivity. Saved creations are scanned into the shared Glob.filelist before the gallery
 * adapter is built over it.
 */
package photo.effecttech.photoblend.photoblender.Activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdExtendedListener;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

import photo.effecttech.photoblend.photoblender.Ad.Common_nativeads;
import photo.effecttech.photoblend.photoblender.Ad.FBPreLoadAds;
import photo.effecttech.photoblend.photoblender.Adapters.BeachAdapter;
import photo.effecttech.photoblend.photoblender.Adapters.CoolAdapter;
import photo.effecttech.photoblend.photoblender.Adapters.CreationAdapter;
import photo.effecttech.photoblend.photoblender.Adapters.NatureAdapter;
import photo.effecttech.photoblend.photoblender.Adapters.RandomAdapter;
import photo.effecttech.photoblend.photoblender.Adapters.RoadAdapter;
import photo.effecttech.photoblend.photoblender.Adapters.SpaceAdapter;
import photo.effecttech.photoblend.photoblender.Adapters.TrendAdapter;
import photo.effecttech.photoblend.photoblender.R;
import photo.effecttech.photoblend.photoblender.util.Glob;
import photo.effecttech.photoblend.photoblender.util.Global;
import photo.effecttech.photoblend.photoblender.util.RecyclerTouchListener;
import photo.effecttech.photoblend.photoblender.util.Utils;

public class MainActivity extends AppCompatActivity {


    /**
     * Log tag used by the interstitial callbacks in showInterstitial; the LoadAd callbacks log
     * under "msg" instead.
     */
    private final String TAG = MainActivity.class.getSimpleName();
    /**
     * Created while the activity is constructed on the main thread, so it is bound to the main
     * Looper. Runnables posted to it run there after the current message, here after onCreate
     * returns.
     */
    public Handler handler = new Handler();
    /**
     * Request code that onActivityResult uses to tell a camera capture apart from a gallery pick,
     * which uses the literal 2.
     */
    private static final int CAMERA_REQUEST = 1888;
    /**
     * Must match the check in onRequestPermissionsResult so that only this camera request reopens
     * the camera.
     */
    private static final int MY_CAMERA_PERMISSION_CODE = 100;
    /**
     * Holds the File that Compressor wrote in resizeImage; it is not read again in this class.
     */
    File compressor;
    /**
     * Set only by getLastImage and read by openEraseScreen right after; it is null whenever the
     * case directory held no file.
     */
    String getSaveCasePath;
    /**
     * Filled by createImageFile with the absolute path of the temp JPEG it creates.
     */
    String imageFilePath;
    private InterstitialAd interstitialAd;
    /**
     * Folder name appended directly to the external storage root; the leading slash supplies the
     * separator.
     */
    private static final String DIRECTORY = "/Multi Photo Blender";

    private boolean isLoaded;

    /**
     * Two separate loaders, one per native ad container, so each container gets its own ad.
     */
    Common_nativeads common_nativeads;
    Common_nativeads common_nativeads1;


    ImageView removeAdd, howtouse;


    public static Bitmap bitmap, IMAGES;

    /**
     * Reads a boolean from the private "inAppPurchase" preferences, defaulting to false. A missing
     * entry therefore counts as not purchased and ads are shown. Each call reads the preferences
     * again, so a purchase recorded while the app runs affects later taps.
     */
    public boolean getPrefForInAPPPurchase(String key) {
        SharedPreferences sp = getSharedPreferences("inAppPurchase",
                MODE_PRIVATE);
        return sp.getBoolean(key, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Native ads are requested only for users without the purchase flag; otherwise both
        // containers are left as the layout defines them.
        if (!getPrefForInAPPPurchase("inApp")) {
            NativeAdLayout nativeAdLayout = findViewById(R.id.native_ad_container);
            common_nativeads = new Common_nativeads();
            common_nativeads.loadnative(MainActivity.this, nativeAdLayout);

            NativeAdLayout nativeAdLayout1 = findViewById(R.id.native_ad_container1);
            common_nativeads1 = new Common_nativeads();
            common_nativeads1.loadnative(MainActivity.this, nativeAdLayout1);
        }


        // The cast requires the manifest's application class to be Global; any other Application
        // would throw ClassCastException here.
        mGlobal = (Global) getApplication();

        gallerybtn = findViewById(R.id.rl_blend_gallery);
        gallerybtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Result comes back to onActivityResult with request code 2.
                galleryIntent();
            }
        });

        howtouse = findViewById(R.id.howtouse);

        howtouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Free users reach the help screen through LoadAd; purchasers open it directly.
                if (!getPrefForInAPPPurchase("inApp")) {
                    LoadAd(new Intent(MainActivity.this, HowtoUseActivity.class));
                } else {
                    Intent i_exit = new Intent(MainActivity.this, HowtoUseActivity.class);
                    startActivity(i_exit);

                }
            }
        });

        removeAdd = findViewById(R.id.removeAdd);

        // The remove-ads screen opens regardless of purchase state, but the button is hidden for
        // purchasers below.
        removeAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i_removeAdd = new Intent(MainActivity.this, RemoveAdsActivity.class);
                startActivity(i_removeAdd);

            }
        });

        // Visibility is decided once here, so a purchase made while this screen is alive only
        // hides the button after the activity is recreated.
        if (!getPrefForInAPPPurchase("inApp")) {
            removeAdd.setVisibility(View.VISIBLE);

        } else {
            removeAdd.setVisibility(View.GONE);
            findViewById(R.id.removeAddLabel).setVisibility(View.GONE);
        }

        rl_camera = findViewById(R.id.rl_camera);
        rl_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runtime camera permission applies from API 23 onward; there the intent is only
                // fired once CAMERA is granted. Below 23 it was granted at install.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, MY_CAMERA_PERMISSION_CODE);
                    } else {
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(cameraIntent, CAMERA_REQUEST);
                    }
                } else {
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA_REQUEST);
                }
            }
        });

        // Same gating as the help button: LoadAd when not purchased, a direct start otherwise.
        img_setting = findViewById(R.id.img_setting);
        img_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!getPrefForInAPPPurchase("inApp")) {
                    LoadAd(new Intent(MainActivity.this, SettingActivity.class));
                } else {
                    Intent i_setting = new Intent(MainActivity.this, SettingActivity.class);
                    startActivity(i_setting);
                }
            }
        });

        // The image loader must be set up before initView, because the gallery adapter built later
        // receives imgLoader.
        initImageLoader();
        initView();

        // Each strip gets its own LinearLayoutManager; a RecyclerView rejects a manager already
        // attached to another list. The field ends up holding the manager of the last strip built.
        rv_cool = this.findViewById(R.id.rv_cool);
        CoolAdapter coolAdapter = new CoolAdapter(getApplicationContext());
        linearLayoutManager3 = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        rv_cool.setLayoutManager(linearLayoutManager3);
        rv_cool.setAdapter(coolAdapter);
        // RecyclerTouchListener turns touches on items into onClick calls with the adapter
        // position. The same listener pattern is repeated for every strip below.
        rv_cool.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), rv_cool, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) throws ExecutionException, InterruptedException {
                // The "name" extra carries the category prefix and "position" the tapped index, so
                // DirectBGCoolActivity learns which template was chosen.
                Intent in = new Intent(MainActivity.this, DirectBGCoolActivity.class);
                in.putExtra("name", "cool_");
                in.putExtra("position", position);
                // In this strip even positions open directly and odd ones may show an ad. Position
                // 0 starts the activity; position 1 goes through LoadAd when the purchase flag is
                // false.
                if ((position) % 2 == 0) {
                    startActivity(in);
                } else {
                    if (!getPrefForInAPPPurchase("inApp")) {
                        LoadAd(in);
                    } else {
                        startActivity(in);
                    }
                }
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));

        rv_trend = this.findViewById(R.id.rv_trend);
        TrendAdapter trendAdapter = new TrendAdapter(getApplicationContext());
        linearLayoutManager3 = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        rv_trend.setLayoutManager(linearLayoutManager3);
        rv_trend.setAdapter(trendAdapter);
        // The trend strip inverts the parity: even positions (0, 2, 4…) may show an ad and odd
        // ones open directly.
        rv_trend.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), rv_trend, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) throws ExecutionException, InterruptedException {
                Intent in = new Intent(MainActivity.this, DirectBGCoolActivity.class);
                in.putExtra("name", "trend_");
                in.putExtra("position", position);
                // Even index: ad gate applies unless the purchase flag is set.
                if ((position) % 2 == 0) {
                    if (!getPrefForInAPPPurchase("inApp")) {
                        LoadAd(in);
                    } else {
                        startActivity(in);
                    }
                } else {
                    startActivity(in);
                }

            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));


        // Beach follows the cool strip's rule: odd positions are gated, even ones open directly.
        rv_beach = this.findViewById(R.id.rv_beach);
        BeachAdapter beachAdapter = new BeachAdapter(getApplicationContext());
        linearLayoutManager3 = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        rv_beach.setLayoutManager(linearLayoutManager3);
        rv_beach.setAdapter(beachAdapter);
        rv_beach.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), rv_beach, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) throws ExecutionException, InterruptedException {
                Intent in = new Intent(MainActivity.this, DirectBGCoolActivity.class);
                in.putExtra("name", "beach_");
                in.putExtra("position", position);
                if ((position) % 2 == 0) {
                    startActivity(in);
                } else {
                    if (!getPrefForInAPPPurchase("inApp")) {
                        LoadAd(in);
                    } else {
                        startActivity(in);
                    }
                }
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));


        // Nature uses the trend rule: even positions are gated.
        rv_nature = this.findViewById(R.id.rv_nature);
        NatureAdapter natureAdapter = new NatureAdapter(getApplicationContext());
        linearLayoutManager3 = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        rv_nature.setLayoutManager(linearLayoutManager3);
        rv_nature.setAdapter(natureAdapter);
        rv_nature.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), rv_nature, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) throws ExecutionException, InterruptedException {
                Intent in = new Intent(MainActivity.this, DirectBGCoolActivity.class);
                in.putExtra("name", "nature_");
                in.putExtra("position", position);
                if ((position) % 2 == 0) {
                    if (!getPrefForInAPPPurchase("inApp")) {
                        LoadAd(in);
                    } else {
                        startActivity(in);
                    }
                } else {
                    startActivity(in);
                }
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));

        // Road uses the cool rule: odd positions are gated.
        rv_road = this.findViewById(R.id.rv_road);
        RoadAdapter roadAdapter = new RoadAdapter(getApplicationContext());
        linearLayoutManager3 = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        rv_road.setLayoutManager(linearLayoutManager3);
        rv_road.setAdapter(roadAdapter);
        rv_road.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), rv_road, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) throws ExecutionException, InterruptedException {
                Intent in = new Intent(MainActivity.this, DirectBGCoolActivity.class);
                in.putExtra("name", "road_");
                in.putExtra("position", position);
                if ((position) % 2 == 0) {
                    startActivity(in);
                } else {
                    if (!getPrefForInAPPPurchase("inApp")) {
                        LoadAd(in);
                    } else {
                        startActivity(in);
                    }
                }
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));

        // Random uses the trend rule: even positions are gated.
        rv_random = this.findViewById(R.id.rv_random);
        RandomAdapter randomAdapter = new RandomAdapter(getApplicationContext());
        linearLayoutManager3 = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        rv_random.setLayoutManager(linearLayoutManager3);
        rv_random.setAdapter(randomAdapter);
        rv_random.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), rv_random, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) throws ExecutionException, InterruptedException {
                Intent in = new Intent(MainActivity.this, DirectBGCoolActivity.class);
                in.putExtra("name", "random_");
                in.putExtra("position", position);
                if ((position) % 2 == 0) {
                    if (!getPrefForInAPPPurchase("inApp")) {
                        LoadAd(in);
                    } else {
                        startActivity(in);
                    }
                } else {
                    startActivity(in);
                }
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));


        // Space uses the cool rule: odd positions are gated, so the seven strips alternate between
        // the two parities.
        rv_space = this.findViewById(R.id.rv_space);
        SpaceAdapter spaceAdapter = new SpaceAdapter(getApplicationContext());
        linearLayoutManager3 = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        rv_space.setLayoutManager(linearLayoutManager3);
        rv_space.setAdapter(spaceAdapter);
        rv_space.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), rv_space, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) throws ExecutionException, InterruptedException {
                Intent in = new Intent(MainActivity.this, DirectBGCoolActivity.class);
                in.putExtra("name", "space_");
                in.putExtra("position", position);
                if ((position) % 2 == 0) {
                    startActivity(in);
                } else {
                    if (!getPrefForInAPPPurchase("inApp")) {
                        LoadAd(in);
                    } else {
                        startActivity(in);
                    }
                }
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));

    }

    /**
     * Hands the destination intent and this activity to FBPreLoadAds. The listener here only logs
     * each callback, so this method never starts the intent itself; any navigation to it is left
     * to that call.
     */
    public void LoadAd(final Intent in) {
        new FBPreLoadAds().ShowIntertistialWithIntentAds(MainActivity.this, in, new FBPreLoadAds.OnIntertistialAdsListner() {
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

    /**
     * Builds and loads an interstitial whose placement id comes from a string resource, and shows
     * it as soon as it finishes loading.
     */
    private void showInterstitial() {
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.INTRESTITIAL_FB_AD));

        // Create listeners for the Interstitial Ad
        InterstitialAdListener interstitialAdListener = new InterstitialAdExtendedListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e(TAG, "Interstitial ad displayed.");

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e(TAG, "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            // show() is called only when the ad object exists, reports loaded and is not
            // invalidated; otherwise the load is just logged and nothing is displayed.
            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                if (interstitialAd == null || !interstitialAd.isAdLoaded() || interstitialAd.isAdInvalidated()) {
                    Log.e(TAG, "Ad not loaded. Click load to request an ad.");
                } else {
                    interstitialAd.show();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d(TAG, "Interstitial ad clicked!");

            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d(TAG, "Interstitial ad impression logged!");
            }

            // The rewarded callbacks belong to the extended listener interface and are left empty
            // because this is an interstitial.
            @Override
            public void onRewardedAdCompleted() {
                // Rewarded Ad view complete
            }

            @Override
            public void onRewardedAdServerSucceeded() {
                // Rewarded Ad callback success
            }

            @Override
            public void onRewardedAdServerFailed() {
                // Rewarded Ad callback failure
            }

            @Override
            public void onInterstitialActivityDestroyed() {
            }
        };

        // The listener is attached through the load config; the VIDEO cache flag asks the SDK to
        // prefetch video assets before onAdLoaded fires.
        InterstitialAd.InterstitialLoadAdConfig loadAdConfig = interstitialAd.buildLoadAdConfig()
                .withAdListener(interstitialAdListener)
                .withCacheFlags(EnumSet.of(CacheFlag.VIDEO))
                .build();
        interstitialAd.loadAd(loadAdConfig);


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the camera request is handled; other request codes fall through with no action.
        if (requestCode == MY_CAMERA_PERMISSION_CODE) {
            // On grant, the camera opens right away, so the user does not have to tap again. An
            // interrupted request has no results and counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "camera permission granted", Toast.LENGTH_LONG).show();
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(cameraIntent, CAMERA_REQUEST);
            } else {
                Toast.makeText(this, "camera permission denied", Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Shared by all strips in onCreate and reassigned for each one.
     */
    LinearLayoutManager linearLayoutManager3;
    LinearLayout gallerybtn, rl_camera;

    private void galleryIntent() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        galleryIntent.setType("image/*");
        startActivityForResult(Intent.createChooser(galleryIntent, "Select Photo"), 2);
    }

    /**
     * Handles the two results this screen starts: request code 2 for a gallery pick and
     * CAMERA_REQUEST for a capture. Cancelled results (any code other than RESULT_OK) are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && requestCode == 2) {
            Uri uri = null;
            if (data != null) {
                uri = data.getData();
            }

            // Emptying the case directory before the copy is written means getLastImage later
            // finds only the new copy. The directory is cleared even when the pick then fails to
            // resolve.
            clearRootDirectory();

            // No uri, or one whose provider gives no file path (a document or cloud pick).
            String tempPath = uri == null ? null : getPath(uri);
            if (tempPath == null) {
                Toast.makeText(this, "Image not found", Toast.LENGTH_LONG).show();
                return;
            }

            // Integer division by 1024L truncates to whole kilobytes before the float step. For
            // example, 1,572,864 bytes gives 1536, then 1536 / 1024.0 = 1.5.
            File file = new File(tempPath);

            // File size in MB
            float length = file.length() / 1024L / 1024.0F;
            openEraseScreen(length, tempPath);

        }

        // ACTION_IMAGE_CAPTURE started without an output URI returns a small bitmap in the "data"
        // extra rather than a file.
        if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");

            // open Image Crop Activity with the captured bitmap
            Intent in = new Intent(Intent.ACTION_VIEW);
            // The explicit class overrides the ACTION_VIEW action for resolution, so CropActivity
            // always receives the launch; the bitmap travels as a Parcelable extra.
            in.setClass(this, CropActivity.class);
            in.putExtra("BitmapImage", bitmap);
            startActivity(in);

        }
    }

    /**
     * Creates an empty uniquely named JPEG in the app's external Pictures directory and records
     * its path in imageFilePath.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        // The name has the form IMG_yyyyMMdd_HHmmss_; createTempFile adds its own digits after the
        // prefix, so two calls in the same second still get distinct files.
        String imageFileName = "IMG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        imageFilePath = image.getAbsolutePath();
        return image;
    }

    /**
     * Inserts the bitmap into the MediaStore image collection under the title "Title" and parses
     * the returned content URI string.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * The order matters. resizeImage writes the copy, then getLastImage sets getSaveCasePath,
     * which is read into the extra on the next line. With no copy written it stays null.
     */
    public void openEraseScreen(float length, String Path) {
        resizeImage(Path);
        getLastImage();
        if (getSaveCasePath == null) {
            Toast.makeText(this, "Image not found", Toast.LENGTH_LONG).show();
            return;
        }

        // The "UriImage" extra carries the absolute file path of the copy, not a content URI.
        Intent i_erasescreen = new Intent(MainActivity.this, AutoCutActivity.class);
        i_erasescreen.putExtra("UriImage", getSaveCasePath);
        startActivity(i_erasescreen);
    }

    /**
     * Compresses the picked file at quality 100 into the case directory. It returns the directory
     * path, not the written file; callers locate the file through getLastImage.
     */
    public String resizeImage(String Path) {
        String directoryPath = Utils.getCaseDirectory(MainActivity.this);
        try {
            compressor = new Compressor.Builder(this)
                    .setQuality(100)
                    .setDestinationDirectoryPath(directoryPath)
                    .build()
                    .compressToFile(new File(Path));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return directoryPath;
    }

    /**
     * Resets getSaveCasePath first, then keeps the path of the last entry listFiles returns. Since
     * clearRootDirectory empties the directory before each copy, that is normally the only file;
     * with several, the last one listed wins.
     */
    public void getLastImage() {

        File parentdir = new File(Utils.getCaseDirectory(MainActivity.this));
        getSaveCasePath = null;

        // If the parent directory exists
        if (parentdir.exists()) {

            // Get a list of existing files in the directory
            File[] existingFiles = parentdir.listFiles();

            for (File file : existingFiles) {
                getSaveCasePath = file.getAbsolutePath();
            }
        }
    }

    /**
     * Deletes every entry directly inside the case directory; subdirectories with content are not
     * removed by File.delete, and delete results are not checked.
     */
    public void clearRootDirectory() {

        File parentdir = new File(Utils.getCaseDirectory(MainActivity.this));

        if (parentdir.exists()) {
            File[] existingFiles = parentdir.listFiles();

            for (File existingFile : existingFiles) {
                existingFile.delete();
            }
        }
    }

    /**
     * Maps a content Uri to a file path through the DATA column of the first row, or null when
     * the provider answers no such row. managedQuery ties the cursor's lifetime to this activity.
     */
    public String getPath(Uri uri) {
        // The projection asks only for the DATA column, which holds a file path when the provider
        // exposes one.
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        if (cursor == null) {
            return null;
        }
        int column_index = cursor
                .getColumnIndex(MediaStore.Images.Media.DATA);
        if (column_index < 0 || !cursor.moveToFirst()) {
            return null;
        }
        return cursor.getString(column_index);
    }


    /**
     * Shared ImageLoader singleton, configured in initImageLoader and handed to CreationAdapter.
     */
    ImageLoader imgLoader;
    RecyclerView rv_gallery;
    RecyclerView rv_cool, rv_beach, rv_nature, rv_road, rv_random, rv_space, rv_trend;
    /**
     * Static and public, so the list and adapter outlive this activity instance and are reachable
     * from other classes.
     */
    public static ArrayList<String> imglist = new ArrayList<>();
    public static CreationAdapter creationAdapter;
    ImageView img_no_found, img_setting;


    /**
     * Must run after setContentView, since it looks up views, and after initImageLoader, since the
     * gallery adapter needs imgLoader.
     */
    private void initView() {
        img_no_found = findViewById(R.id.img_no_found);
        rv_gallery = findViewById(R.id.rv_gallery);
        GetImagesFromSdcard();

    }

    /**
     * Scans the external Multi Photo Blender folder into Glob.filelist and rebuilds the gallery
     * strip. The work is posted to the main-thread handler, so it runs after onCreate returns.
     */
    public void GetImagesFromSdcard() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Clearing first means repeated scans replace the list instead of appending
                // duplicates.
                Glob.filelist.clear();
                // Without both storage permissions the folder is not read, the list stays empty,
                // and the no-found image is shown.
                if (canReadWritePermission()) {

                    File dir = new File(
                            Environment.getExternalStorageDirectory().getAbsolutePath() + DIRECTORY);
                    // list() returns null when the folder does not exist or cannot be read; that
                    // case is treated like an empty folder.
                    String[] filelist = dir.list();

                    if (filelist != null && filelist.length > 0) {
                        for (String fileName : filelist) {
                            // Concatenating the File with "/" yields a full path; for a file
                            // "a.jpg" this gives the folder path followed by "/a.jpg".
                            Glob.filelist.add(dir + "/" + fileName);
                        }
                    }

                }
                // The adapter is built even for an empty list, so the strip is always attached
                // before visibility is decided.
                setGalleryAdpater();
                // Decided once the scan has filled the list.
                if (Glob.filelist.size() <= 0) {
                    img_no_found.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Creates a fresh CreationAdapter over Glob.filelist on every scan, stores it in the static
     * field, and attaches it with a horizontal layout and the default item animator.
     */
    public void setGalleryAdpater() {
        if (Glob.filelist.size() >= 0) {
            creationAdapter = new CreationAdapter(MainActivity.this, Glob.filelist, imgLoader);
            rv_gallery.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            rv_gallery.setItemAnimator(new DefaultItemAnimator());
            rv_gallery.setAdapter(creationAdapter);
            creationAdapter.setClickListener(new CreationAdapter.GalleryPhotoItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(MainActivity.this, AlbumItem.class);
                    intent.putExtra("position", position);
                    // Every third creation is ad-gated: positions 0, 3, 6… go through LoadAd for
                    // free users, while 1, 2, 4, 5 open AlbumItem directly.
                    if (position % 3 == 0) {
                        if (!getPrefForInAPPPurchase("inApp")) {
                            LoadAd(intent);
                        } else {
                            startActivity(intent);
                        }
                    } else {
                        startActivity(intent);
                    }

                }
            });
        } else {
            img_no_found.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True only if both WRITE and READ external storage are granted on API 23 and above; below 23
     * these were granted at install, so it returns true.
     */
    public boolean canReadWritePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    private Global mGlobal;

    /**
     * Configures the global ImageLoader with in-memory and on-disc caching; resetViewBeforeLoading
     * clears each image view before its new image loads, so recycled items don't briefly show an
     * old picture.
     */
    private void initImageLoader() {
        imgLoader = ImageLoader.getInstance();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                this).defaultDisplayImageOptions(
                new DisplayImageOptions.Builder().cacheInMemory(true)
                        .cacheOnDisc(true).resetViewBeforeLoading(true).build())
                .build();
        imgLoader.init(config);

    }

    /**
     * Back opens StartActivity and finishes this one, so this screen leaves the back stack instead
     * of the usual back navigation.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(MainActivity.this,
                StartActivity.class);
        startActivity(intent);
        finish();
    }

}
