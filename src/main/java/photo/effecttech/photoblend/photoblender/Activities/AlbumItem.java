package photo.effecttech.photoblend.photoblender.Activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.NativeAdLayout;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import photo.effecttech.photoblend.photoblender.Ad.Common_Bannerad;
import photo.effecttech.photoblend.photoblender.Adapters.PagerDataAdapter;
import photo.effecttech.photoblend.photoblender.R;
import photo.effecttech.photoblend.photoblender.util.Glob;

/**
 * Full-screen pager over Glob.filelist that starts at the "position" extra. Share, delete and
 * set-wallpaper all act on the page currently shown.
 */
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
        getWindow().setFlags(1024, 1024);
        setContentView(R.layout.item_album_fullscreen);
        // Defaults to 0. It must be a valid index into Glob.filelist, or the lookups below throw.
        final int intExtra = getIntent().getIntExtra("position", 0);
        if (!getPrefForInAPPPurchase("inApp")) {
            new Common_Bannerad().loadbannerad(AlbumItem.this, (NativeAdLayout) findViewById(R.id.native_banner_ad_container));
        }
        if (Build.VERSION.SDK_INT >= 24) {
            try {
                StrictMode.class.getMethod("disableDeathOnFileUriExposure", new Class[0]).invoke(null, new Object[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.imgDelete = (ImageView) findViewById(R.id.imgDelete);
        this.imgShare = (ImageView) findViewById(R.id.imgShare);
        this.imgSetAs = (ImageView) findViewById(R.id.imgSetAs);
        ((ImageView) findViewById(R.id.imgDisplay)).setImageURI(Uri.parse(Glob.filelist.get(intExtra)));
        ViewPager pager = (ViewPager) findViewById(R.id.viewPager);
        this.viewPager = pager;
        pager.setAdapter(new PagerDataAdapter(getApplicationContext(), Glob.filelist));
        this.viewPager.setCurrentItem(intExtra);
        this.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                AlbumItem.this.date.setText(new Date(new File(Glob.filelist.get(position)).lastModified()).toString());
            }
        });
        this.imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int currentItem = AlbumItem.this.viewPager.getCurrentItem();
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("image/*");
                // The share text is the app name plus a Play Store link built from this package
                // name.
                intent.putExtra("android.intent.extra.TEXT", AlbumItem.this.getResources().getString(R.string.app_name) + " Create By : https://play.google.com/store/apps/details?id=" + AlbumItem.this.getPackageName());
                intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(new File(Glob.filelist.get(currentItem))));
                AlbumItem.this.startActivity(Intent.createChooser(intent, "Share Image using"));
            }
        });
        // Set here for the starting page; the page listener sets it for each page swiped to.
        Date modifiedDate = new Date(new File(Glob.filelist.get(this.viewPager.getCurrentItem())).lastModified());
        this.date = (TextView) findViewById(R.id.date);
        this.date.setText(modifiedDate.toString());
        this.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Captured when the dialog opens, so "yes" acts on the page that was shown at that
                // moment.
                final int currentItem = AlbumItem.this.viewPager.getCurrentItem();
                final Dialog dialog = new Dialog(AlbumItem.this);
                // 1 requests no title bar. The transparent background lets the dialog layout's own
                // shape show.
                dialog.requestWindowFeature(1);
                dialog.setContentView(R.layout.item_album_delete_confirmation);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                dialog.setCanceledOnTouchOutside(true);
                ((TextView) dialog.findViewById(R.id.delete_yes)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        File file = new File(Glob.filelist.get(currentItem));
                        // The toast, the return to the album and finish() happen only when the
                        // file still exists. The index is removed from the list either way.
                        if (file.exists()) {
                            file.delete();
                            Toast.makeText(AlbumItem.this.getApplicationContext(), "Delete Image Successfully", 1).show();
                            // Back to the album already open below, if any, rather than a second one.
                            AlbumItem.this.startActivity(new Intent(AlbumItem.this, ActivityAlbum.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            AlbumItem.this.finish();
                        }
                        Glob.filelist.remove(currentItem);
                        AlbumItem.this.viewPager.getAdapter().notifyDataSetChanged();
                        // Asks the media scanner to rescan the path so the media store reflects
                        // the deletion.
                        AlbumItem.this.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(String.valueOf(file)))));
                        // The static adapter is there only once ActivityAlbum has been opened.
                        if (ActivityAlbum.mGalleryPhotoAdapter != null) {
                            ActivityAlbum.mGalleryPhotoAdapter.notifyDataSetChanged();
                        }
                        if (Glob.filelist.size() == 0) {
                            Toast.makeText(AlbumItem.this.getApplicationContext(), "No Image Found..", 1).show();
                        }
                        dialog.dismiss();
                    }
                });
                ((TextView) dialog.findViewById(R.id.delete_no)).setOnClickListener(new View.OnClickListener() {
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
                AlbumItem.this.setWallpaper(Glob.filelist.get(AlbumItem.this.viewPager.getCurrentItem()));
            }
        });
    }

    /**
     * Sets the whole decoded file as the wallpaper, then suggests half the screen size. For
     * example, a 1080x1920 display gives 540x960.
     */
    public void setWallpaper(String path) {
        WallpaperManager instance = WallpaperManager.getInstance(this);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int heightPixels = displayMetrics.heightPixels;
        int widthPixels = displayMetrics.widthPixels;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // ARGB_8888 keeps full colour depth and alpha.
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                throw new IOException("Cannot decode " + path);
            }
            instance.setBitmap(bitmap);
            instance.suggestDesiredDimensions(widthPixels / 2, heightPixels / 2);
            // Reached only if the file decoded and setBitmap did not throw IOException.
            Toast.makeText(getApplicationContext(), "Wallpaper Set Sucessfully", 1).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Wallpaper not set", 1).show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
