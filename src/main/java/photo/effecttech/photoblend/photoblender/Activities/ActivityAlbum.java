/*
 * Lists the images saved in the app's output folder on external storage and shows them in a
 * two-column grid. onCreate optionally loads a banner, sets up the image loader, then finds the
 * views and posts a scan that refills the shared Glob.filelist with full paths and builds the grid
 * adapter over that same list. Tapping a cell opens AlbumItem with the tapped index, which
 * AlbumItem uses to index Glob.filelist, so both screens depend on the list keeping its order. The
 * adapter is also kept in a static field so AlbumItem can refresh the grid after a delete.
 */
package photo.effecttech.photoblend.photoblender.Activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

import photo.effecttech.photoblend.photoblender.Ad.Common_Bannerad;
import photo.effecttech.photoblend.photoblender.Ad.FBPreLoadAds;
import photo.effecttech.photoblend.photoblender.Adapters.GalleryPhotoAdapter;
import photo.effecttech.photoblend.photoblender.R;
import photo.effecttech.photoblend.photoblender.util.Glob;

public class ActivityAlbum extends AppCompatActivity {
    private static final String DIRECTORY = "/Multi Photo Blender";
    /**
     * Static so AlbumItem can call notifyDataSetChanged on it after removing an entry; it stays
     * null until setGalleryAdpater has run at least once.
     */
    public static GalleryPhotoAdapter mGalleryPhotoAdapter;
    ImageLoader imgLoader;
    ImageView img_no_found;
    RecyclerView recyclerView;
    /**
     * Created during construction on the main thread, so runnables posted to it run on the main
     * looper after onCreate returns.
     */
    public Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen is set before the layout is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.album_layout);
        // The "inApp" flag defaults to false, so the banner is loaded unless a purchase has been
        // recorded.
        if (!getPrefForInAPPPurchase("inApp")) {
            new Common_Bannerad().loadbannerad(ActivityAlbum.this, findViewById(R.id.native_banner_ad_container));
        }
        // The loader must be initialised before initView, because the scan it starts builds the
        // adapter with imgLoader.
        initImageLoader();
        initView();
    }

    public boolean getPrefForInAPPPurchase(String key) {
        // Mode 0 is private mode; a missing key reads as false, meaning not purchased.
        return getSharedPreferences("inAppPurchase", 0).getBoolean(key, false);
    }

    private void initView() {
        img_no_found = findViewById(R.id.img_no_found);
        recyclerView = findViewById(R.id.recyclerView);
        GetImagesFromSdcard();
    }

    /**
     * The scan runs on the main thread through the handler, not on a background thread, so a large
     * folder delays the UI.
     */
    public void GetImagesFromSdcard() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Clearing first keeps repeated scans from appending duplicate paths to the shared
                // list.
                Glob.filelist.clear();
                if (canReadWritePermission()) {
                    File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + DIRECTORY);
                    // list() returns null when the folder is missing or unreadable; the list then
                    // stays empty and the no-image view is shown. Entries include subfolders as
                    // well as files.
                    String[] fileNames = file.list();
                    if (fileNames != null && fileNames.length > 0) {
                        for (String fileName : fileNames) {
                            // Builds full paths, e.g. the folder path plus "/" plus "a.jpg";
                            // AlbumItem opens these strings as files.
                            Glob.filelist.add(file + "/" + fileName);
                        }
                    }
                }
                // The adapter is built even when the list is empty, so the grid is present for
                // later refreshes.
                setGalleryAdpater();
                // Decided once the scan has filled the list.
                if (Glob.filelist.size() <= 0) {
                    img_no_found.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void setGalleryAdpater() {
        // The size check is always true, so the method always takes this branch and returns before
        // the line below.
        if (Glob.filelist.size() >= 0) {
            mGalleryPhotoAdapter = new GalleryPhotoAdapter(this, Glob.filelist, imgLoader);
            // Two columns; cell index equals the index into Glob.filelist.
            recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(mGalleryPhotoAdapter);
            mGalleryPhotoAdapter.setClickListener(new GalleryPhotoAdapter.GalleryPhotoItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(ActivityAlbum.this, AlbumItem.class);
                    intent.putExtra("position", position);
                    // Even positions go through the ad path when not purchased: taps on 0, 2, 4
                    // call LoadAd, while 1 and 3 start AlbumItem directly.
                    if (position % 2 == 0) {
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
            return;
        }
        img_no_found.setVisibility(View.VISIBLE);
    }

    /**
     * LoadAd never calls startActivity itself; the intent is handed to
     * ShowIntertistialWithIntentAds together with a listener whose callbacks only write log lines.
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


    public boolean canReadWritePermission() {
        // Before API 23 storage permissions are granted at install time, so no runtime check is
        // needed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // Both storage permissions must be granted.
        return ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    private void initImageLoader() {
        // ImageLoader is a process-wide singleton; the options here cache in memory and on disk
        // and clear each view before loading into it, so recycled grid cells don't show the
        // previous image.
        imgLoader = ImageLoader.getInstance();
        imgLoader.init(new ImageLoaderConfiguration.Builder(this).defaultDisplayImageOptions(new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true).build()).build());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onNavigateUp() {
        // Runs the back handling first, then the default up navigation.
        onBackPressed();
        return super.onNavigateUp();
    }
}
