/*
 * Full-screen viewer for one image from the shared Glob.filelist, opened with a "position" extra
 * that picks the starting page. A ViewPager over the same list lets the user swipe, and a text
 * view shows each page's file modification time. Share, delete and set-wallpaper buttons all act
 * on the page the pager shows when tapped. Deleting removes the file and its list entry and then
 * refreshes both the pager and, when it exists, ActivityAlbum's static grid adapter, so both
 * screens stay in step with the list.
 */
package photo.effecttech.photoblend.photoblender.Activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;


import java.io.File;
import java.io.IOException;
import java.util.Date;

import photo.effecttech.photoblend.photoblender.Ad.Common_Bannerad;
import photo.effecttech.photoblend.photoblender.Adapters.PagerDataAdapter;
import photo.effecttech.photoblend.photoblender.R;
import photo.effecttech.photoblend.photoblender.util.Glob;

public class AlbumItem extends Activity {
    TextView date;
    ImageView imgDelete;
    ImageView imgSetAs;
    ImageView imgShare;
    ViewPager viewPager;

    public boolean getPrefForInAPPPurchase(String key) {
        return getSharedPreferences("inAppPurchase", 0).getBoolean(key, false);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.item_album_fullscreen);
        // Defaults to 0; the list must be non-empty and the index in range, or the get calls below
        // throw IndexOutOfBoundsException.
        final int position = getIntent().getIntExtra("position", 0);
        if (!getPrefForInAPPPurchase("inApp")) {
            new Common_Bannerad().loadbannerad(AlbumItem.this, findViewById(R.id.native_banner_ad_container));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                StrictMode.class.getMethod("disableDeathOnFileUriExposure").invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.imgDelete = findViewById(R.id.imgDelete);
        this.imgShare = findViewById(R.id.imgShare);
        this.imgSetAs = findViewById(R.id.imgSetAs);
        ((ImageView) findViewById(R.id.imgDisplay)).setImageURI(Uri.parse(Glob.filelist.get(position)));
        this.viewPager = findViewById(R.id.viewPager);
        this.viewPager.setAdapter(new PagerDataAdapter(getApplicationContext(), Glob.filelist));
        // Setting the current item here happens before the listener is attached, so the starting
        // date is set by hand further down.
        this.viewPager.setCurrentItem(position);
        this.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // date is assigned later in onCreate, but this callback only fires on swipes,
                // which happen after onCreate. lastModified returns 0 for a missing file, giving
                // the 1970 epoch date.
                date.setText(new Date(new File(Glob.filelist.get(position)).lastModified()).toString());
            }
        });
        this.imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the page shown now, not the starting position, since the user may have
                // swiped.
                int currentItem = viewPager.getCurrentItem();
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                // The text extra pairs the app name with a store link built from this package
                // name.
                intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + " Create By : https://play.google.com/store/apps/details?id=" + getPackageName());
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(Glob.filelist.get(currentItem))));
                startActivity(Intent.createChooser(intent, "Share Image using"));
            }
        });
        // Set here for the starting page; the page listener sets it for each page swiped to.
        Date modifiedDate = new Date(new File(Glob.filelist.get(this.viewPager.getCurrentItem())).lastModified());
        this.date = findViewById(R.id.date);
        this.date.setText(modifiedDate.toString());
        this.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Captured when the dialog opens; it must be final for the inner listener, and it
                // is the index removed from the list on confirm.
                final int currentItem = viewPager.getCurrentItem();
                final Dialog dialog = new Dialog(AlbumItem.this);
                // The transparent background lets the dialog layout's own shape show.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.item_album_delete_confirmation);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCanceledOnTouchOutside(true);
                dialog.findViewById(R.id.delete_yes).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        File file = new File(Glob.filelist.get(currentItem));
                        // When the file exists the app returns to the album and finishes this
                        // screen, but the steps below still run in this click.
                        if (file.exists()) {
                            file.delete();
                            Toast.makeText(getApplicationContext(), "Delete Image Successfully", Toast.LENGTH_LONG).show();
                            // Back to the album already open below, if any, rather than a second one.
                            startActivity(new Intent(AlbumItem.this, ActivityAlbum.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            finish();
                        }
                        // The entry is removed whether or not the file existed, keeping the list
                        // in step with what is on disk.
                        Glob.filelist.remove(currentItem);
                        viewPager.getAdapter().notifyDataSetChanged();
                        // Asks the media scanner to rescan the path so the system media index
                        // drops the deleted image.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                        // The static adapter is there only once ActivityAlbum has been opened.
                        if (ActivityAlbum.mGalleryPhotoAdapter != null) {
                            ActivityAlbum.mGalleryPhotoAdapter.notifyDataSetChanged();
                        }
                        // Only reached with an empty list after the last image is removed, e.g.
                        // from a list of one.
                        if (Glob.filelist.size() == 0) {
                            Toast.makeText(getApplicationContext(), "No Image Found..", Toast.LENGTH_LONG).show();
                        }
                        dialog.dismiss();
                    }
                });
                dialog.findViewById(R.id.delete_no).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        this.imgSetAs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the path of the page shown at tap time.
                setWallpaper(Glob.filelist.get(viewPager.getCurrentItem()));
            }
        });
    }

    /**
     * Decodes the full file at 4 bytes per pixel, e.g. 4000x3000 needs 48,000,000 bytes, and hands
     * the bitmap to WallpaperManager. A failed decode is turned into an IOException so it shares
     * the failure toast with setBitmap errors.
     */
    public void setWallpaper(String path) {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int heightPixels = displayMetrics.heightPixels;
        int widthPixels = displayMetrics.widthPixels;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                throw new IOException("Cannot decode " + path);
            }
            wallpaperManager.setBitmap(bitmap);
            // Suggests half the screen size, e.g. a 1080x2340 display gives 540x1170.
            wallpaperManager.suggestDesiredDimensions(widthPixels / 2, heightPixels / 2);
            // Reached only if the file decoded and setBitmap did not throw IOException.
            Toast.makeText(getApplicationContext(), "Wallpaper Set Sucessfully", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Wallpaper not set", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
