/*
 * Runs the photo editing screen. It shows a bitmap taken from a static field of
 * DoubleExposureCropActivity or DoubleExposureActivity, and lets the user apply lookup-table
 * colour effects on background tasks, pick an overlay picture, shift brightness through a colour
 * matrix, mirror the image, and stack sticker or text bitmaps as StickerView children of
 * rl_sticker. The tool buttons share one rule: each hides the other panels before toggling its
 * own, and each first clears the sticker edit state held in mCurrentView. Saving snapshots
 * rl_sticker to a JPEG on external storage, registers it with the media scanner, and opens
 * ShareViewActivity, passing through an interstitial ad unless the in-app purchase flag is set.
 */
package photo.effecttech.photoblend.photoblender.Activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrixColorFilter;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.ExecutionException;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;

import photo.effecttech.photoblend.photoblender.Ad.FBPreLoadAds;
import photo.effecttech.photoblend.photoblender.Adapters.EffectAdapterWithRecy;
import photo.effecttech.photoblend.photoblender.Adapters.EmojiAdapter;
import photo.effecttech.photoblend.photoblender.Adapters.StickerAdapter;
import photo.effecttech.photoblend.photoblender.R;
import photo.effecttech.photoblend.photoblender.StickerView.StickerView;
import photo.effecttech.photoblend.photoblender.StickerView.EmojiObject;
import photo.effecttech.photoblend.photoblender.Text.TextActivity1;
import photo.effecttech.photoblend.photoblender.util.Constant;
import photo.effecttech.photoblend.photoblender.util.Glob;
import photo.effecttech.photoblend.photoblender.util.ItemClickSupport;
import photo.effecttech.photoblend.photoblender.util.RecyclerTouchListener;
import photo.effecttech.photoblend.photoblender.util.Utils;

public class ImageEditingActivity extends Activity {
    /**
     * Set in onCreate to the running instance, so the screen can be reached statically; it keeps
     * pointing at the most recently created instance until another onCreate replaces it.
     */
    public static Activity imageEditingAcvitity;
    ImageView overlay_img;
    /**
     * A single lookup filter is created once in initView and shared by both filter tasks; each
     * task swaps its lookup bitmap before running, so only the latest chosen effect is ever
     * applied.
     */
    public GPUImageLookupFilter filter;
    Dialog dialogSticker;
    /**
     * Static lists rebuilt from the assets "overlay" folder in initView. objects3 holds one
     * EmojiObject per asset file and emoji_selection3 holds the same paths in the same order for
     * the overlay adapter. Both are cleared first, so recreating the activity does not duplicate
     * entries.
     */
    public static ArrayList<EmojiObject> objects3 = new ArrayList<EmojiObject>();
    public static ArrayList<String> emoji_selection3 = new ArrayList<String>();
    private EmojiObject emojiObject;
    public GPUImage gpuImage;
    /**
     * Result of the most recent filter task, shared by both task classes. When a task throws, it
     * returns this value unchanged, so the last good result (or null before any) is what reaches
     * onPostExecute.
     */
    public Bitmap filtered_img;
    ImageView img_editing_image, img_save, img_back;
    RelativeLayout rl_effect_on_image, rl_overlay_on_image;
    RelativeLayout rl_sticker, rl_effect, rl_brithness, rl_seek_bar, rl_text, rl_sticker_emoji, rl_flip, rl_overlay;
    RecyclerView recyclerView, recyclerViewOverlay, recyclerViewStickwer;
    SeekBar seebar;
    StickerAdapter stickerAdapter;
    RelativeLayout.LayoutParams params;
    /**
     * Drawable ids shown by the sticker dialog's second tab (love_2); the tapped grid position
     * indexes this list through stickwerArray.
     */
    int[] b_stickwer = {R.drawable.emoji_1, R.drawable.emoji_2, R.drawable.emoji_3, R.drawable.emoji_4, R.drawable.emoji_5, R.drawable.emoji_6,
            R.drawable.emoji_7, R.drawable.emoji_8, R.drawable.emoji_9, R.drawable.emoji_10, R.drawable.emoji_11, R.drawable.emoji_12,
            R.drawable.emoji_13, R.drawable.emoji_14, R.drawable.emoji_15, R.drawable.emoji_16, R.drawable.emoji_17, R.drawable.emoji_18,
            R.drawable.emoji_19, R.drawable.emoji_20, R.drawable.hart_16, R.drawable.hart_17, R.drawable.hart_18, R.drawable.hart_19, R.drawable.hart_20,
            R.drawable.hart_21, R.drawable.hart_22, R.drawable.hart_23, R.drawable.hart_24};
    /**
     * Counts effect taps and wraps back to 0 when it reaches 3, so it cycles 0, 1, 2.
     */
    int check = 0;
    /**
     * Drawable ids shown by the sticker dialog's third tab (love_3).
     */
    int[] emoji = {R.drawable.stick_1, R.drawable.stick_2, R.drawable.stick_3, R.drawable.stick_4, R.drawable.stick_5, R.drawable.stick_6,
            R.drawable.stick_7, R.drawable.stick_8, R.drawable.stick_9, R.drawable.stick_10, R.drawable.stick_11, R.drawable.stick_12,
            R.drawable.stick_13, R.drawable.stick_14, R.drawable.stick_15, R.drawable.stick_16, R.drawable.hart_1, R.drawable.hart_2, R.drawable.hart_3,
            R.drawable.hart_4, R.drawable.hart_5, R.drawable.hart_6, R.drawable.hart_7, R.drawable.hart_8, R.drawable.hart_9, R.drawable.hart_10,
            R.drawable.hart_11, R.drawable.hart_12, R.drawable.hart_13, R.drawable.hart_14, R.drawable.hart_15};
    /**
     * Parallel lists filled by loadLookupFilters: index i holds the lookup PNG asset path and its
     * thumbnail id, and the effect list position is used directly as that index.
     */
    public ArrayList<String> filters_lookup_res = new ArrayList<String>();
    public ArrayList<Integer> filters_res = new ArrayList<Integer>();

    /**
     * True while the image is unmirrored; rl_flip toggles it together with the view's Y rotation.
     */
    public boolean flagForFlip = true;

    /**
     * Folder under the external storage root used by the no-argument saveImage; it is created on
     * first save if missing.
     */
    private static final String DIRECTORY = "/Multi Photo Blender";

    /**
     * Hands activityToOpen to FBPreLoadAds to show an interstitial before the share screen. Every
     * callback in this listener only writes a log line, so what happens to the intent after the ad
     * is left to FBPreLoadAds.
     */
    public void LoadAd(final Intent activityToOpen) {
        new FBPreLoadAds()
                .ShowIntertistialWithIntentAds(
                        ImageEditingActivity.this,
                        activityToOpen,
                        new FBPreLoadAds.OnIntertistialAdsListner() {
                            @Override
                            public void onAdsDismissed() {
                                Log.w("msg",
                                        "Interstitial ad dismissed.");
                            }

                            @Override
                            public void onAdsLoaded() {
                                Log.w("msg",
                                        "Interstitial ad displayed.");
                            }

                            @Override
                            public void onAdsFailedToLoad(int i) {
                                Log.e("msg",
                                        "Interstitial ad failed to load: "
                                                + i);

                            }

                            @Override
                            public void onAllEmpty() {
                                Log.e(
                                        "msg",
                                        "Interstitial ad failed to load!");
                            }

                            @Override
                            public void onAdClicked() {
                                Log.w("msg",
                                        "Interstitial ad clicked!");

                            }

                            @Override
                            public void onLoggingImpression() {
                                Log.w("msg",
                                        "Interstitial ad impression logged!");

                            }
                        });

    }

    /**
     * The sticker currently in edit mode, or null until the first sticker is added. mViews holds
     * every sticker added to rl_sticker, and the delete callback removes a sticker from both the
     * list and the layout.
     */
    public StickerView mCurrentView;
    public ArrayList<View> mViews = new ArrayList<>();

    /**
     * Row-major 4x5 color matrix, starting as the identity. Only the RGB offsets are ever
     * rewritten, in place, by setBrightness. So each new value replaces the last offset instead
     * of adding to it.
     */
    public float[] mainMatrix = new float[]{1, 0, 0, 0, 0,
            0, 1, 0, 0, 0,
            0, 0, 1, 0, 0,
            0, 0, 0, 1, 0};


    /**
     * Read from the previous screens' static fields when the activity is constructed. Filters
     * always run on these untouched bitmaps, so choosing a new effect replaces the previous one
     * instead of stacking on it. Brightness and mirroring are applied to the view itself, so they
     * survive effect changes.
     */
    public Bitmap original_img = DoubleExposureCropActivity.bitmap1;
    /**
     * Source used when DoubleExposureCropActivity.bitmap1 is null, matching the choice made for
     * the initial image in initView.
     */
    public Bitmap original_img_direct = DoubleExposureActivity.bitmap1;

    ImageLoader imageLoader;

    /**
     * Saves whatever rl_sticker currently draws as a JPEG at quality 100, named by the current
     * time in milliseconds, in DIRECTORY. Any exception is printed and swallowed, so a failed save
     * shows no toast and opens no share screen. The return value is always " ", whether or not the
     * file was written.
     */
    public String saveImage() throws InterruptedException {
        rl_sticker.setDrawingCacheEnabled(true);
        // Destroying the old cache before building it forces a fresh capture; otherwise a cache
        // from an earlier save could be written again without the latest edits.
        rl_sticker.destroyDrawingCache();
        rl_sticker.buildDrawingCache();
        Bitmap bitmap = rl_sticker.getDrawingCache();

        File folder = new File(Environment.getExternalStorageDirectory() + DIRECTORY);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        try {
            File image = new File(folder, Calendar.getInstance().getTimeInMillis() + ".jpg");
            image.createNewFile();
            FileOutputStream fos = new FileOutputStream(image);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            // Both the MediaScannerConnection request and the ACTION_MEDIA_SCANNER_SCAN_FILE
            // broadcast target the same file path, so gallery apps can list the new picture.
            MediaScannerConnection.scanFile(ImageEditingActivity.this, new String[]{image.getPath()}, new String[]{"image/jpeg"}, null);
            Log.d("Tagpath", folder.toString());
            fos.flush();

            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(image);
            mediaScanIntent.setData(contentUri);
            ImageEditingActivity.this.sendBroadcast(mediaScanIntent);
            fos.close();
            Toast.makeText(ImageEditingActivity.this, "Image saved Successfully.", Toast.LENGTH_SHORT).show();
            final Intent activityToOpen = new Intent(ImageEditingActivity.this, ShareViewActivity.class);
            // ShareViewActivity receives the saved file's absolute path under the "Urisaved"
            // extra.
            activityToOpen.putExtra("Urisaved", image.toString());
            // When the "inApp" flag is false (including when it was never stored), the share
            // screen goes through LoadAd; otherwise it starts directly.
            if (!getPrefForInAPPPurchase("inApp"))
                LoadAd(activityToOpen);
            else
                startActivity(activityToOpen);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return " ";
    }

    /**
     * Reads a boolean from the private "inAppPurchase" preferences file and returns false when the
     * key is absent.
     */
    public boolean getPrefForInAPPPurchase(String key_value) {
        SharedPreferences prfs = getSharedPreferences("inAppPurchase",
                MODE_PRIVATE);
        return prfs.getBoolean(key_value, false);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fullscreen flags are set before setContentView so the layout is measured without the
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.image_enditing_layout);

        imageEditingAcvitity = this;

        initView();
    }

    /**
     * Binds every view and wires the tool buttons, the effect and overlay lists, the seek bar and
     * the save and back buttons. It must run after setContentView, since each findViewById depends
     * on the inflated layout.
     */
    private void initView() {
        rl_sticker = findViewById(R.id.rl_sticker);
        rl_effect = findViewById(R.id.rl_effect);
        rl_brithness = findViewById(R.id.rl_brithness);
        rl_text = findViewById(R.id.rl_text);
        rl_sticker_emoji = findViewById(R.id.rl_sticker_emoji);
        rl_flip = findViewById(R.id.rl_flip);
        rl_overlay = findViewById(R.id.rl_overlay);

        initImageLoader();
        // Started before recyclerView is looked up further down. This still works because the
        // task's onPostExecute is posted to the main thread and cannot run until onCreate has
        // returned.
        loadLookupFilters();

        // Created once and reused by every filter task, so the GPU context is not rebuilt on each
        // effect tap.
        filter = new GPUImageLookupFilter();
        gpuImage = new GPUImage(this);

        rl_effect_on_image = findViewById(R.id.rl_effect_on_image);
        rl_overlay_on_image = findViewById(R.id.rl_overlay_on_image);
        rl_seek_bar = findViewById(R.id.rl_seek_bar);
        seebar = findViewById(R.id.seebar);

        overlay_img = findViewById(R.id.overlay_img);
        // Tapping the overlay or the sticker container takes the current sticker out of edit mode.
        overlay_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetFocousofStiker();
            }
        });

        rl_sticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetFocousofStiker();
            }
        });

        img_save = findViewById(R.id.img_save);
        img_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected sticker leaves edit mode before the snapshot is taken. saveImage
                // runs synchronously, so the panels are only hidden after the capture is done.
                resetFocousofStiker();
                try {
                    saveImage();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                rl_effect_on_image.setVisibility(View.INVISIBLE);
                rl_overlay_on_image.setVisibility(View.INVISIBLE);
                rl_seek_bar.setVisibility(View.INVISIBLE);
            }
        });
        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        seebar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The progress is offset by 100 before being passed in, and setBrightness
                // subtracts 255, so the colour offset is progress − 155. For example, 0 gives
                // −155, 155 leaves colours unchanged, and 200 adds 45 to each channel.
                setBrightness(img_editing_image, progress + 100);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        recyclerView = findViewById(R.id.recyclerView);
        // The effect row's position selects the lookup file. The task variant is picked by the
        // same null test on DoubleExposureCropActivity.bitmap1 that chose the image shown at
        // start.
        ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                check++;
                if (check == 3)
                    check = 0;
                if (DoubleExposureCropActivity.bitmap1 != null) {
                    new ApplayFilterFilesTask(position).execute();
                } else {
                    new ApplayFilterFilesDirectTask(position).execute();
                }
            }
        });

        rl_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetFocousofStiker();
                rl_seek_bar.setVisibility(View.INVISIBLE);
                rl_effect_on_image.setVisibility(View.INVISIBLE);
                rl_overlay_on_image.setVisibility(View.INVISIBLE);
                Intent intent = new Intent(ImageEditingActivity.this, TextActivity1.class);
                // The result comes back in onActivityResult, which turns the returned image path
                // into a sticker.
                startActivityForResult(intent, Constant.REQ_CODE_TEXT);
            }
        });

        img_editing_image = findViewById(R.id.img_editing_image);
        if (DoubleExposureCropActivity.bitmap1 != null) {
            img_editing_image.setImageBitmap(DoubleExposureCropActivity.bitmap1);
        } else {
            img_editing_image.setImageBitmap(DoubleExposureActivity.bitmap1);
        }
        // Returning false leaves the touch unconsumed, so clearing the sticker focus does not
        // block any other handling of the event.
        img_editing_image.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                resetFocousofStiker();
                return false;
            }
        });

        rl_sticker_emoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetFocousofStiker();
                rl_seek_bar.setVisibility(View.INVISIBLE);
                rl_effect_on_image.setVisibility(View.INVISIBLE);
                rl_overlay_on_image.setVisibility(View.INVISIBLE);
                loadStickerDialog();
            }
        });
        rl_effect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetFocousofStiker();
                rl_seek_bar.setVisibility(View.INVISIBLE);
                rl_overlay_on_image.setVisibility(View.INVISIBLE);
                // Opening the effect panel hides the seek bar and overlay panel first, so at most
                // one bottom panel is visible; a second tap hides it again.
                if (rl_effect_on_image.getVisibility() == View.INVISIBLE) {
                    rl_effect_on_image.setVisibility(View.VISIBLE);
                } else {
                    rl_effect_on_image.setVisibility(View.INVISIBLE);
                }
            }
        });
        rl_overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetFocousofStiker();
                rl_seek_bar.setVisibility(View.INVISIBLE);
                rl_effect_on_image.setVisibility(View.INVISIBLE);
                if (rl_overlay_on_image.getVisibility() == View.INVISIBLE) {
                    rl_overlay_on_image.setVisibility(View.VISIBLE);
                } else {
                    rl_overlay_on_image.setVisibility(View.INVISIBLE);
                }
            }
        });
        rl_flip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetFocousofStiker();
                rl_seek_bar.setVisibility(View.INVISIBLE);
                rl_effect_on_image.setVisibility(View.INVISIBLE);
                rl_overlay_on_image.setVisibility(View.INVISIBLE);
                // A Y rotation of 180 mirrors the view horizontally, and 360 draws it exactly like
                // 0, so alternating taps flip the image back and forth.
                if (flagForFlip) {
                    img_editing_image.setRotationY(180);
                    flagForFlip = false;
                } else {
                    img_editing_image.setRotationY(360);
                    flagForFlip = true;
                }
            }
        });
        rl_brithness.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetFocousofStiker();
                rl_effect_on_image.setVisibility(View.INVISIBLE);
                rl_overlay_on_image.setVisibility(View.INVISIBLE);
                if (rl_seek_bar.getVisibility() == View.INVISIBLE) {
                    rl_seek_bar.setVisibility(View.VISIBLE);
                } else {
                    rl_seek_bar.setVisibility(View.INVISIBLE);
                }
            }
        });
        recyclerViewOverlay = findViewById(R.id.recyclerViewOverlay);
        AssetManager assetManager = this.getAssets();
        // These lists are static, so they are emptied before refilling; otherwise each new
        // instance would append a second copy of the overlay paths.
        objects3.clear();
        emoji_selection3.clear();
        try {
            // Each file name in the assets "overlay" folder becomes one thumbnail. An IOException
            // leaves the list partly or wholly empty and is only printed.
            String[] files = assetManager.list("overlay");
            for (String name : files) {
                emojiObject = new EmojiObject();
                emojiObject.emoji_path = "overlay/" + name;
                objects3.add(emojiObject);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        for (int i = 0; i < objects3.size(); i++) {
            emoji_selection3.add(objects3.get(i).emoji_path);
        }

        recyclerViewOverlay = findViewById(R.id.recyclerViewOverlay);
        EmojiAdapter emojiAdapter = new EmojiAdapter(emoji_selection3, getApplicationContext());
        LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(ImageEditingActivity.this, LinearLayoutManager.HORIZONTAL, false);
        recyclerViewOverlay.setLayoutManager(horizontalLayoutManagaer);
        recyclerViewOverlay.setAdapter(emojiAdapter);

        params = new RelativeLayout.LayoutParams(-20, -20);

        // The overlay thumbnails come from assets/overlay, but the bitmap shown on tap is
        // ovelay[position], so the nth row of the list maps to the nth entry here; both must stay
        // in the same order and count.
        final int[] ovelay = {R.drawable.overlay_b_1, R.drawable.overlay_b_2, R.drawable.overlay_b_3, R.drawable.overlay_b_4, R.drawable.overlay_b_5,
                R.drawable.overlay_b_6, R.drawable.overlay_b_7, R.drawable.overlay_b_8, R.drawable.overlay_b_9, R.drawable.overlay_b_10,
                R.drawable.overlay_b_11, R.drawable.overlay_b_12, R.drawable.overlay_b_13, R.drawable.overlay_b_14, R.drawable.overlay_b_15,
                R.drawable.overlay_b_16};

        recyclerViewOverlay.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), recyclerViewOverlay, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) throws ExecutionException, InterruptedException {
                // Glide decodes the drawable off the main thread with all disk caching enabled and
                // delivers the bitmap to overlay_img in onResourceReady.
                Glide.with(getApplicationContext())
                        .load(ovelay[position])
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(final Bitmap resource, GlideAnimation glideAnimation) {
                                overlay_img.setImageBitmap(resource);
                            }
                        });
            }

            @Override
            public void onLongClick(View view, int position) {

            }

        }));


    }


    /**
     * Changes brightness by adding the same constant to the red, green and blue outputs of
     * mainMatrix and applying it as a view colour filter. The bitmap itself is unchanged, so
     * filter tasks that replace the bitmap keep the current brightness.
     */
    public void setBrightness(ImageView imageView, int progress) {
        // Shift the RGB offsets of the color matrix to change brightness
        float minus = progress - 255;
        // Indexes 4, 9 and 14 are the last column of rows 0 to 2, which is the constant added to
        // R, G and B. For example, with progress 300 the offset is 45, so a pixel value of 100
        // becomes 145, and results are clamped to 0–255.
        mainMatrix[4] = minus;
        mainMatrix[9] = minus;
        mainMatrix[14] = minus;
        ColorMatrixColorFilter cf = new ColorMatrixColorFilter(mainMatrix);
        imageView.setColorFilter(cf);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // REQ_CODE_TEXT is the request code passed when TextActivity1 is opened from rl_text. A
        // cancelled result or one without extras is ignored.
        if ((requestCode == Constant.REQ_CODE_TEXT) && (resultCode == Activity.RESULT_OK)
                && (data != null) && data.getExtras() != null) {
            // Only a non-empty path under Constant.text_path is used. A file that fails to decode
            // gives null and is skipped, and any exception from decoding or adding the sticker is
            // swallowed.
            if (data.getExtras().containsKey(Constant.text_path)) {
                String textPath = data.getStringExtra(Constant.text_path);

                if (textPath != null
                        && textPath.length() != 0) {
                    try {
                        Bitmap textBitmap = BitmapFactory
                                .decodeFile(textPath);

                        if (textBitmap != null) {
                            System.out.println("RobindecodeFile getHeight is "
                                    + textBitmap.getHeight());
                            System.out.println("RobindecodeFile getHeight is "
                                    + textBitmap.getWidth());

                            initBitmapofStiker(textBitmap);
                        }

                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * Wraps the bitmap in a new StickerView sized to match rl_sticker and centred in it, records
     * it in mViews and makes it the only sticker in edit mode. A null bitmap adds nothing.
     */
    public void initBitmapofStiker(Bitmap pBitmap) {
        if (pBitmap != null) {
            try {
                StickerView stickerView = new StickerView(this);
                stickerView.setBitmap(pBitmap);

                stickerView.setOperationListener(new StickerView.OperationListener() {
                    @Override
                    public void onDeleteClick() {
                        // The delete callback removes the sticker from mViews and the layout but
                        // leaves mCurrentView unchanged, so mCurrentView can still refer to the
                        // removed sticker.
                        mViews.remove(stickerView);
                        rl_sticker.removeView(stickerView);
                    }

                    @Override
                    public void onEdit(StickerView stickerView) {
                        // Moves edit mode from the previous sticker to the touched one.
                        // mCurrentView is already set here, because setCurrentEdit runs as soon as
                        // the sticker is added.
                        mCurrentView.setInEdit(false);
                        mCurrentView = stickerView;
                        mCurrentView.setInEdit(true);
                    }

                    public void onTop(StickerView stickerView) {

                    }
                });
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                        (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                rl_sticker.addView(stickerView, layoutParams);
                mViews.add(stickerView);
                setCurrentEdit(stickerView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears only the edit flag; mCurrentView keeps its reference, so the next sticker edit or add
     * can find it.
     */
    public void resetFocousofStiker() {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
    }

    /**
     * Keeps at most one sticker in edit mode: the previous one is switched off before the new one
     * becomes current.
     */
    private void setCurrentEdit(StickerView stickerView) {
        try {
            if (mCurrentView != null) {
                mCurrentView.setInEdit(false);
            }
            mCurrentView = stickerView;
            stickerView.setInEdit(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new full-screen sticker dialog on each call. It assigns recyclerViewStickwer before
     * love_1 fills it as the default tab, and the three tab buttons refill the same grid.
     */
    public void loadStickerDialog() {
        dialogSticker = new Dialog(ImageEditingActivity.this);
        dialogSticker.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        double y = dm.heightPixels;
        double x = dm.widthPixels;
        dialogSticker.setContentView(R.layout.sticker_dialog_layout);
        // Multiplying by 1.0 gives the dialog the full display width and height in pixels.
        dialogSticker.getWindow().setLayout((int) (x * 1.0), (int) (y * 1.0));
        dialogSticker.setCanceledOnTouchOutside(true);
        dialogSticker.findViewById(R.id.img_back).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Any touch on the dialog's back image dismisses it; returning false leaves the
                // event unconsumed.
                dialogSticker.dismiss();
                return false;
            }
        });

        recyclerViewStickwer = dialogSticker.findViewById(R.id.recyclerView);

        love_1();
        RelativeLayout rl_love_1 = dialogSticker.findViewById(R.id.rl_love_1);
        rl_love_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                love_1();
            }
        });
        RelativeLayout rl_love_2 = dialogSticker.findViewById(R.id.rl_love_2);
        rl_love_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                love_2();
            }
        });
        RelativeLayout rl_love_3 = dialogSticker.findViewById(R.id.rl_love_3);
        rl_love_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                love_3();
            }
        });

        dialogSticker.show();
    }

    /**
     * Holds the drawable ids of whichever sticker tab is shown. Each tab clears and refills it, so
     * the click handlers' position lookup always matches the grid currently on screen.
     */
    ArrayList<Integer> stickwerArray = new ArrayList<>();

    /**
     * Fills stickwerArray from b_stickwer and installs a fresh adapter and a three-column vertical
     * grid in the dialog's list. Tapping an item adds that drawable as a sticker and closes the
     * dialog.
     */
    public void love_2() {
        stickwerArray.clear();
        for (int i : b_stickwer) {
            stickwerArray.add(i);
        }
        stickerAdapter = new StickerAdapter(stickwerArray, imageLoader);
        RecyclerView.LayoutManager mLayoutManger = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        recyclerViewStickwer.setLayoutManager(mLayoutManger);
        recyclerViewStickwer.setItemAnimator(new DefaultItemAnimator());
        recyclerViewStickwer.setAdapter(stickerAdapter);

        ItemClickSupport.addTo(recyclerViewStickwer).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // The drawable is decoded on the main thread at its resource density before
                // becoming a sticker.
                initBitmapofStiker(BitmapFactory.decodeResource(getResources(), stickwerArray.get(position)));
                dialogSticker.dismiss();
            }
        });
    }

    /**
     * Default tab shown when the dialog opens: it uses the love array, with the same grid layout
     * and tap handling as the other two tabs.
     */
    public void love_1() {
        stickwerArray.clear();
        for (int i : love) {
            stickwerArray.add(i);
        }

        stickerAdapter = new StickerAdapter(stickwerArray, imageLoader);
        RecyclerView.LayoutManager mLayoutManger = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        recyclerViewStickwer.setLayoutManager(mLayoutManger);
        recyclerViewStickwer.setItemAnimator(new DefaultItemAnimator());
        recyclerViewStickwer.setAdapter(stickerAdapter);

        ItemClickSupport.addTo(recyclerViewStickwer).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                initBitmapofStiker(BitmapFactory.decodeResource(getResources(), stickwerArray.get(position)));
                dialogSticker.dismiss();
            }
        });
    }

    /**
     * The 23 drawable ids listed by love_1.
     */
    int[] love = {R.drawable.stick_46, R.drawable.stick_47, R.drawable.stick_48, R.drawable.stick_49, R.drawable.stick_50,
            R.drawable.stick_51, R.drawable.stick_52, R.drawable.stick_53, R.drawable.stick_54, R.drawable.stick_55, R.drawable.stick_56,
            R.drawable.stick_57, R.drawable.stick_58, R.drawable.stick_59, R.drawable.stick_61, R.drawable.stick_62, R.drawable.stick_63,
            R.drawable.stick_64, R.drawable.stick_65, R.drawable.stick_66, R.drawable.stick_67, R.drawable.stick_68, R.drawable.stick_69,};

    /**
     * Third tab: it uses the emoji array, with the same grid layout and tap handling as love_1 and
     * love_2.
     */
    public void love_3() {
        stickwerArray.clear();
        for (int i : emoji) {
            stickwerArray.add(i);
        }
        stickerAdapter = new StickerAdapter(stickwerArray, imageLoader);
        RecyclerView.LayoutManager mLayoutManger = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        recyclerViewStickwer.setLayoutManager(mLayoutManger);
        recyclerViewStickwer.setItemAnimator(new DefaultItemAnimator());
        recyclerViewStickwer.setAdapter(stickerAdapter);
        ItemClickSupport.addTo(recyclerViewStickwer).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                initBitmapofStiker(BitmapFactory.decodeResource(getResources(), stickwerArray.get(position)));
                dialogSticker.dismiss();
            }
        });
    }


    /**
     * Initialises the Universal Image Loader singleton with its default configuration. The
     * adapters for effects and stickers receive this instance, so it must run before those
     * adapters are built; failures are printed and leave imageLoader possibly null.
     */
    private void initImageLoader() {

        try {

            ImageLoaderConfiguration config = ImageLoaderConfiguration
                    .createDefault(getApplicationContext());

            imageLoader = ImageLoader.getInstance();

            imageLoader.init(config);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fills the two effect lists on a background thread, then builds the effect adapter on the
     * main thread. Index i pairs Utils.effect_thumb[i] with the asset
     * "lookupFliter/amatorka_i.png"; for example, position 5 loads amatorka_5.png.
     */
    private void loadLookupFilters() {
        new AsyncTask<Void, Void, Void>() {

            public void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            public Void doInBackground(Void... args) {

                try {
                    filters_res.clear();
                    filters_lookup_res.clear();
                    // Exactly 21 effects are listed, so Utils.effect_thumb needs at least 21
                    // entries. An exception stops the loop and leaves the lists partly filled,
                    // while onPostExecute still installs the adapter.
                    for (int i = 0; i < 21; i++) {

                        filters_res.add(Utils.effect_thumb[i]);
                        filters_lookup_res.add("lookupFliter/amatorka_" + i
                                + ".png");
                    }
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }

                return null;
            }

            @Override
            public void onPostExecute(Void result) {
                super.onPostExecute(result);

                EffectAdapterWithRecy effectAdapterWithRecy = new EffectAdapterWithRecy(filters_res, imageLoader);
                // A one-row horizontal grid makes the effect thumbnails scroll sideways.
                recyclerView.setLayoutManager(new GridLayoutManager(ImageEditingActivity.this, 1, GridLayoutManager.HORIZONTAL, false));
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(effectAdapterWithRecy);
            }

        }.execute();
    }


    /**
     * Produces the effect image for one tapped position from original_img. Position 0 returns the
     * unfiltered original. Any other position loads that lookup asset into the shared filter and
     * renders it through GPUImage off the main thread, and onPostExecute shows the result.
     */
    private class ApplayFilterFilesTask extends AsyncTask<Void, Void, Bitmap> {

        /**
         * The default is always overwritten by the constructor.
         */
        int position = 1;

        public ApplayFilterFilesTask(int position) {
            this.position = position;
        }

        public void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        public Bitmap doInBackground(Void... args) {
            try {

                if (position == 0) {
                    filtered_img = original_img;
                } else {
                    // Each run reloads the lookup bitmap into the shared filter, so the filter
                    // always holds the latest effect requested.
                    filter.setBitmap(Utils.getBitmapFromAsset(getApplicationContext(), filters_lookup_res.get(position)));
                    gpuImage.setImage(original_img);
                    gpuImage.setFilter(filter);
                    filtered_img = gpuImage.getBitmapWithFilterApplied();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // If rendering threw, this returns the previous filtered_img, which may be null;
            // onPostExecute skips a null result and leaves the current image on screen.
            return filtered_img;
        }

        @Override
        public void onPostExecute(Bitmap result) {
            super.onPostExecute(result);

            if (result != null) {
                img_editing_image.setImageBitmap(result);
            }
        }

    }

    /**
     * Same steps as ApplayFilterFilesTask but starts from original_img_direct; it is used when
     * DoubleExposureCropActivity.bitmap1 is null.
     */
    private class ApplayFilterFilesDirectTask extends AsyncTask<Void, Void, Bitmap> {

        int position = 1;

        public ApplayFilterFilesDirectTask(int position) {
            this.position = position;
        }

        public void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        public Bitmap doInBackground(Void... args) {
            try {

                if (position == 0) {
                    filtered_img = original_img_direct;
                } else {
                    filter.setBitmap(Utils.getBitmapFromAsset(getApplicationContext(), filters_lookup_res.get(position)));
                    gpuImage.setImage(original_img_direct);
                    gpuImage.setFilter(filter);
                    filtered_img = gpuImage.getBitmapWithFilterApplied();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return filtered_img;
        }

        @Override
        public void onPostExecute(Bitmap result) {
            super.onPostExecute(result);

            if (result != null) {
                img_editing_image.setImageBitmap(result);
            }
        }

    }

    public void saveImage(Bitmap bitmap) {
        File pictureFileDir = Environment.getExternalStorageDirectory();
        File storageDir = new File(pictureFileDir.getAbsolutePath() + "/" + Glob.app_name);
        storageDir.mkdirs();
        // The name has one-second resolution, so two saves in the same second write to the same
        // file and the later one replaces the earlier.
        String date = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String photoFile = date + ".jpg";
        File photo = new File(storageDir, photoFile);
        photo.renameTo(photo);
        String filename = "file://" + pictureFileDir.getAbsolutePath() + "/" + Glob.app_name + "/" + photoFile;

        try
        {
            FileOutputStream out = new FileOutputStream(photo);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

            out.flush();
            out.close();
            // The scan broadcast is sent only after the stream is flushed and closed; if writing
            // fails, the exception is printed and no broadcast is sent.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(filename)));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Delegates to the default handling, which finishes the activity just like img_back.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
