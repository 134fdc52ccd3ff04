/*
 * Lets the user erase parts of a picture whose background a web service has removed, then passes
 * the result on to the crop screen. onCreate binds the views, reads the imageUri path from the
 * intent, shows the original picture in demo, wires the tap handlers and calls init. init sets up
 * drawView and uploads the file through getRemoveBgImage. The returned bitmap goes into both
 * drawView and the static MainActivity.IMAGES, and the edit button later overwrites that static
 * with drawView's current bitmap before the crop screen opens. While spinKitView is visible, every
 * tap handler set in onCreate ignores taps, so it serves as a busy flag.
 */
package photo.effecttech.photoblend.photoblender.Activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.alexvasilkov.gestures.views.interfaces.GestureView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import photo.effecttech.photoblend.photoblender.Ad.FBPreLoadAds;
import photo.effecttech.photoblend.photoblender.R;
import photo.effecttech.photoblend.photoblender.service.EchoService;
import photo.effecttech.photoblend.photoblender.service.ModelClass;
import photo.effecttech.photoblend.photoblender.service.VideoMotionClient;
import photo.effecttech.photoblend.photoblender.util.DrawView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EraserActivity extends BaseActivity {
    private static final float MAX_ZOOM = 4f;
    LinearLayout backGroundChanges;
    ImageView bgColorImage;
    LinearLayout bgColorLayout;
    TextView bgText;
    CardView cvFirst;
    CardView cvSecond;
    CardView cvThird;
    ImageView demo;
    DrawView drawView;
    ImageView editImage;
    LinearLayout editLayout;
    SeekBar eraseSizeSeekBar;
    LinearLayout eraserSizeLayout;
    GestureView gestureView;
    ImageView ivRedo;
    ImageView ivUndo;

    public FrameLayout loaderFrameLayout;
    RelativeLayout relativeLayout;
    ImageView resetImage;
    /**
     * Visible only while the upload is running, between getRemoveBgImage and either of its
     * callbacks.
     */
    RelativeLayout spinKitView;
    String imagePath;
    String stringExtra;
    ImageView zoomImage;

    /**
     * Passes the intent and this activity to the ad helper. The listener here only logs each ad
     * event under the tag msg and never starts the intent itself.
     */
    public void LoadAd(final Intent intent) {
        FBPreLoadAds fbPreLoadAds = new FBPreLoadAds();
        fbPreLoadAds.ShowIntertistialWithIntentAds(this, intent, new FBPreLoadAds.OnIntertistialAdsListner() {
            @Override
            public void onAdsLoaded() {
                Log.w("msg", "Interstitial ad displayed.");

            }

            @Override
            public void onAdsDismissed() {
                Log.w("msg", "Interstitial ad dismissed.");

            }

            @Override
            public void onAdsFailedToLoad(int i) {
                Log.e("msg", "Interstitial ad failed to load: " + i);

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
     * Reads a flag from the inAppPurchase preferences. A missing key yields false, so a user with
     * no stored purchase counts as not having bought. The edit handler passes inApp to choose
     * between starting the crop screen directly and going through LoadAd.
     */
    public boolean getPrefForInAPPPurchase(String str) {
        return getSharedPreferences("inAppPurchase", 0).getBoolean(str, false);
    }


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_erases);

        this.bgColorLayout = findViewById(R.id.ll_bg_color);
        this.eraseSizeSeekBar = findViewById(R.id.strokeBar);
        this.eraserSizeLayout = findViewById(R.id.ll_eraser_size);
        this.ivUndo = findViewById(R.id.iv_undu);
        this.ivRedo = findViewById(R.id.iv_redu);
        this.loaderFrameLayout = findViewById(R.id.loadingModal);
        this.drawView = findViewById(R.id.drawView);
        this.editImage = findViewById(R.id.iv_edit);
        this.editLayout = findViewById(R.id.ll_edit);
        this.spinKitView = findViewById(R.id.rl_spinner);
        this.gestureView = findViewById(R.id.gestureView);
        this.resetImage = findViewById(R.id.iv_reset);
        this.relativeLayout = findViewById(R.id.rl_draw_layout);
        this.zoomImage = findViewById(R.id.iv_zoom);
        this.bgColorImage = findViewById(R.id.iv_bg_color);
        this.backGroundChanges = findViewById(R.id.ll_background_changes);
        this.cvFirst = findViewById(R.id.cv_first);
        this.bgText = findViewById(R.id.tv_bg_text);
        this.cvSecond = findViewById(R.id.cv_second);
        this.cvThird = findViewById(R.id.cv_third);
        // getExtras() is used without a check, so this screen must be started with an imageUri
        // extra that holds a file path. The same path is decoded here for demo and uploaded later
        // by init.
        imagePath = getIntent().getExtras().getString("imageUri");
        demo = findViewById(R.id.demo);
        demo.setImageBitmap(BitmapFactory.decodeFile(imagePath));
        this.bgColorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Greys every icon, then tints only the background option, opens its panel and
                // hides the eraser size bar in its place.
                if (spinKitView.getVisibility() != View.VISIBLE) {
                    selectionRemoveTopIcon();
                    selectionRemoveBottomIcon();
                    bgText.setTextColor(getResources().getColor(R.color.colorThem));
                    bgColorImage.setColorFilter(ContextCompat.getColor(EraserActivity.this, R.color.colorThem));
                    backGroundChanges.setVisibility(View.VISIBLE);
                    eraserSizeLayout.setVisibility(View.GONE);
                }
            }
        });
        this.editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (spinKitView.getVisibility() != View.VISIBLE) {
                    selectionRemoveTopIcon();
                    selectionRemoveBottomIcon();
                    // The crop intent carries no extras, so the edited bitmap travels through this
                    // static field and must be stored before any navigation.
                    MainActivity.IMAGES = drawView.getCurrentBitmap();

                    // Users who own the inApp purchase go straight to cropping. Everyone else has
                    // the crop intent handed to the ad helper.
                    if (getPrefForInAPPPurchase("inApp")) {
                        startActivity(new Intent(EraserActivity.this, DoubleExposureCropActivity.class));
                    } else {
                        LoadAd(new Intent(EraserActivity.this, DoubleExposureCropActivity.class));
                    }

                    Intent intent = new Intent(EraserActivity.this, DoubleExposureCropActivity.class);
                    // The result intent names the crop screen, and this screen then closes.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        this.ivRedo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Redo runs only when drawView reports a non-empty redo history. With an empty
                // history the tap changes nothing, icon colors included.
                if (spinKitView.getVisibility() != View.VISIBLE && !drawView.isRedoEmpty()) {
                    selectionRemoveBottomIcon();
                    selectionRemoveTopIcon();
                    ivRedo.setColorFilter(ContextCompat.getColor(EraserActivity.this, R.color.colorThem));
                    redo();
                }
            }
        });
        this.ivUndo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same as redo, guarded by the undo history instead.
                if (spinKitView.getVisibility() != View.VISIBLE && !drawView.isUndoEmpty()) {
                    selectionRemoveBottomIcon();
                    selectionRemoveTopIcon();
                    ivUndo.setColorFilter(ContextCompat.getColor(EraserActivity.this, R.color.colorThem));
                    undo();
                }
            }
        });
        // init must run after every view above is bound and imagePath is set, because it configures
        // drawView and starts the upload.
        init();
        findViewById(R.id.iv_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restores drawView through resetImage. The reset icon stays tinted until the next
                // tap greys it.
                if (spinKitView.getVisibility() != View.VISIBLE) {
                    selectionRemoveBottomIcon();
                    selectionRemoveTopIcon();
                    resetImage.setColorFilter(ContextCompat.getColor(EraserActivity.this, R.color.colorThem));
                    drawView.resetImage();
                }
            }
        });
        findViewById(R.id.iv_zoom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (spinKitView.getVisibility() != View.VISIBLE) {
                    selectionRemoveBottomIcon();
                    selectionRemoveTopIcon();
                    zoomImage.setColorFilter(ContextCompat.getColor(EraserActivity.this, R.color.colorThem));
                    // The first tap turns zoom on, the next one turns it off and erasing back on.
                    if (!zoomImage.isActivated()) {
                        // ZOOM mode makes the size bar invisible while it keeps its space, and
                        // turns on the gesture view's pan, zoom and double tap.
                        drawView.setAction(DrawView.DrawViewAction.ZOOM);
                        eraserSizeLayout.setVisibility(View.INVISIBLE);
                        zoomImage.setActivated(true);
                        activateGestureView();
                        return;
                    }
                    // Turning zoom off restores ERASE, shows the size bar again and disables
                    // gestures. Whatever zoom level was reached stays as it is.
                    drawView.setAction(DrawView.DrawViewAction.ERASE);
                    eraserSizeLayout.setVisibility(View.VISIBLE);
                    zoomImage.setActivated(false);
                    deactivateGestureView();
                }
            }
        });
        findViewById(R.id.iv_first).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (spinKitView.getVisibility() != View.VISIBLE) {
                    // Each background swatch greys all three cards first and then tints its own,
                    // so after a tap exactly one card shows the theme color. The chosen drawable
                    // is set behind the drawing area.
                    removeBGSelectionCardColor();
                    cvFirst.setCardBackgroundColor(getResources().getColor(R.color.colorThem));
                    relativeLayout.setBackgroundResource(R.drawable.bg);
                }
            }
        });
        findViewById(R.id.iv_second).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (spinKitView.getVisibility() != View.VISIBLE) {
                    removeBGSelectionCardColor();
                    cvSecond.setCardBackgroundColor(getResources().getColor(R.color.colorThem));
                    relativeLayout.setBackgroundResource(R.drawable.black);
                }
            }
        });
        findViewById(R.id.iv_third).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (spinKitView.getVisibility() != View.VISIBLE) {
                    removeBGSelectionCardColor();
                    cvThird.setCardBackgroundColor(getResources().getColor(R.color.colorThem));
                    relativeLayout.setBackgroundResource(R.drawable.white);
                }
            }
        });
    }

    /**
     * Closes both option panels, so neither one is open when the screen comes back.
     */
    @Override
    public void onPause() {
        super.onPause();
        this.backGroundChanges.setVisibility(View.GONE);
        this.eraserSizeLayout.setVisibility(View.GONE);
    }

    /**
     * Must run after the views are bound. The seek bar runs from 0 to 150 and starts at 50, and
     * that starting value becomes the first stroke width.
     */
    public void init() {
        this.eraseSizeSeekBar.setMax(150);
        this.eraseSizeSeekBar.setProgress(50);
        this.drawView.setDrawingCacheEnabled(true);
        this.drawView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        this.drawView.setStrokeWidth(this.eraseSizeSeekBar.getProgress());
        // The width changes only when the finger lifts. Dragging from 50 to 120 keeps strokes at
        // 50 until release, then sets 120. Progress 0 can be reached, which passes a width of 0.
        this.eraseSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                drawView.setStrokeWidth(seekBar.getProgress());
            }
        });
        this.drawView.setLoadingModal(this.loaderFrameLayout);
        this.drawView.setButtons(this.ivUndo, this.ivRedo);
        // The zoom icon starts out tinted, even though zoom stays off until the first tap turns it
        // on.
        this.zoomImage.setColorFilter(ContextCompat.getColor(this, R.color.colorThem));
        // The upload starts from init, so it needs imagePath to be set first.
        getRemoveBgImage(imagePath);
    }

    /**
     * This overload lets super fill the bundle and then clears it, so nothing saved through it is
     * kept for a recreated activity.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle, PersistableBundle persistableBundle) {
        super.onSaveInstanceState(bundle, persistableBundle);
        bundle.clear();
    }

    public void getRemoveBgImage(String path) {
        // Show the spinner before building the request. The tap handlers check its visibility, and
        // both callbacks hide it again, on success or error.
        spinKitView.setVisibility(View.VISIBLE);
        File file = new File(path);
        // The image part streams straight from the file at path, the same path read in onCreate.
        RequestBody imageBody = RequestBody.create(MediaType.parse("image/*"), file);
        RequestBody apiKey = RequestBody.create(MediaType.parse("text/plain"), "YOUR_API_KEY");
        RequestBody apiSecret = RequestBody.create(MediaType.parse("text/plain"), "YOUR_API_SECRET");
        MultipartBody.Part part = null;
        try {
            // The form field is image_file, and the file name is URL-encoded as UTF-8. Every Java
            // platform must support UTF-8, so the catch is not reached in practice.
            part = MultipartBody.Part.createFormData("image_file", URLEncoder.encode(file.getName(), "utf-8"), imageBody);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The call runs asynchronously. On Android, Retrofit delivers both callbacks on the main
        // thread, so they can change views directly.
        VideoMotionClient.getClient(false).create(EchoService.class).getRemoveBgImage(apiKey, apiSecret, part).enqueue(new Callback<ModelClass>() {
            @Override
            public void onResponse(Call<ModelClass> call, Response<ModelClass> response) {
                if (response.body() != null) {
                    // body_image arrives as Base64 text.
                    byte[] decode = Base64.decode(response.body().getBody_image(), Base64.DEFAULT);
                    MainActivity.IMAGES = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                    // The decoded bitmap is shared through MainActivity.IMAGES and also shown by
                    // drawView as the picture to erase.
                    drawView.setBitmap(MainActivity.IMAGES);
                    spinKitView.setVisibility(View.GONE);
                } else {
                    // An error answer carries no body: the same as a failed request.
                    spinKitView.setVisibility(View.GONE);
                    Toast.makeText(EraserActivity.this, "fail", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ModelClass> call, Throwable t) {
                spinKitView.setVisibility(View.GONE);
                Toast.makeText(EraserActivity.this, "fail", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Zoom is capped at 4x, with a temporary over-zoom up to a factor of 2. A zero overscroll
     * distance keeps panning from dragging the image past its edges.
     */
    public void activateGestureView() {
        this.gestureView.getController().getSettings().setMaxZoom(4.0f).setDoubleTapZoom(-1.0f).setPanEnabled(true)
                .setZoomEnabled(true).setDoubleTapEnabled(true).setOverscrollDistance(0.0f, 0.0f)
                .setOverzoomFactor(2.0f);
    }

    /**
     * Turns off pan, zoom and double tap but keeps the limits set in activateGestureView for the
     * next activation.
     */
    public void deactivateGestureView() {
        this.gestureView.getController().getSettings().setPanEnabled(false).setZoomEnabled(false).setDoubleTapEnabled(false);
    }

    /**
     * Greys the four toolbar icons. The handlers call this before tinting the icon that was
     * tapped, so only one stays highlighted.
     */
    public void selectionRemoveTopIcon() {
        this.resetImage.setColorFilter(ContextCompat.getColor(this, R.color.colorGray));
        this.zoomImage.setColorFilter(ContextCompat.getColor(this, R.color.colorGray));
        this.ivUndo.setColorFilter(ContextCompat.getColor(this, R.color.colorGray));
        this.ivRedo.setColorFilter(ContextCompat.getColor(this, R.color.colorGray));

    }

    public void selectionRemoveBottomIcon() {
        this.bgText.setTextColor(getResources().getColor(R.color.colorGray));
        this.bgColorImage.setColorFilter(ContextCompat.getColor(this, R.color.colorGray));

    }

    /**
     * Thin wrappers over drawView. The tap handlers check the history before calling them.
     */
    public void undo() {
        this.drawView.undo();
    }

    public void redo() {
        this.drawView.redo();
    }

    /**
     * Greys all three background cards before the chosen one is tinted.
     */
    public void removeBGSelectionCardColor() {
        this.cvFirst.setCardBackgroundColor(getResources().getColor(R.color.colorGray));
        this.cvSecond.setCardBackgroundColor(getResources().getColor(R.color.colorGray));
        this.cvThird.setCardBackgroundColor(getResources().getColor(R.color.colorGray));
    }
}
