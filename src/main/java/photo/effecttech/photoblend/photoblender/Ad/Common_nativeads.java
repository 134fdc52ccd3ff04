/*
 * Requests a full native ad through the Facebook Audience Network SDK, but only when a network is
 * available. On load, it inflates native_ad_unit into the given NativeAdLayout, binds the text,
 * icon, media and AdChoices view, and registers the tappable parts with the SDK. loadnative and
 * loadnative1 differ only in that loadnative also stores the activity. Both assign con first,
 * because isOnline and inflateAd read it. With no network nothing is requested and the container
 * keeps its current visibility; media playback events are only logged.
 */
package photo.effecttech.photoblend.photoblender.Ad;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.MediaViewListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;
import java.util.List;

import photo.effecttech.photoblend.photoblender.R;

public class Common_nativeads {

    private static final String TAG = "Name";
    LinearLayout adView;
    NativeAd nativeAd;
    /**
     * Kept as a field and given the logging listener from getMediaViewListener.
     */
    private MediaView nativeAdMedia;
    Context con;
    AppCompatActivity appCompatActivity;

    /**
     * Reads con, so both load methods assign it before calling this. Returns true only when an
     * active network exists and is connected or connecting.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    public void loadnative(AppCompatActivity context, NativeAdLayout nativeAdLayout) {
        con = context;
        appCompatActivity = context;
        if (isOnline()) {
            // The placement id comes from the NATIVE_FB_AD string resource. The new NativeAd
            // replaces any earlier one held in the field.
            nativeAd = new NativeAd(con, con.getResources().getString(R.string.NATIVE_FB_AD));
            nativeAd.loadAd(
                    nativeAd.buildLoadAdConfig()
                            .withMediaCacheFlag(NativeAdBase.MediaCacheFlag.ALL)
                            .withAdListener(new NativeAdListener() {
                                @Override
                                public void onMediaDownloaded(Ad ad) {
                                }

                                @Override
                                public void onError(com.facebook.ads.Ad ad, AdError adError) {
                                    // Errors are only logged; unlike the banner class, the
                                    // container's visibility is left unchanged here.
                                    Log.e("error", adError.getErrorMessage() + "::");
                                }

                                @Override
                                public void onAdLoaded(com.facebook.ads.Ad ad) {
                                    // Drops callbacks from an ad that a later load has already
                                    // replaced in the field. Only the newest request gets
                                    // inflated.
                                    if (nativeAd == null || nativeAd != ad) {
                                        return;
                                    }
                                    Log.e("load", "::");
                                    // Inflate Native Ad into Container
                                    nativeAdLayout.setVisibility(View.VISIBLE);
                                    inflateAd(nativeAd, nativeAdLayout);
                                }

                                @Override
                                public void onAdClicked(com.facebook.ads.Ad ad) {
                                }

                                @Override
                                public void onLoggingImpression(com.facebook.ads.Ad ad) {
                                }
                            })
                            .build());
        }


    }


    /**
     * Same flow as loadnative, but it accepts any Context and does not touch appCompatActivity.
     */
    public void loadnative1(Context context, NativeAdLayout nativeAdLayout) {
        con = context;

        if (isOnline()) {
            nativeAd = new NativeAd(con, con.getResources().getString(R.string.NATIVE_FB_AD));
            nativeAd.loadAd(
                    nativeAd.buildLoadAdConfig()
                            .withMediaCacheFlag(NativeAdBase.MediaCacheFlag.ALL)
                            .withAdListener(new NativeAdListener() {
                                @Override
                                public void onMediaDownloaded(Ad ad) {
                                }

                                @Override
                                public void onError(com.facebook.ads.Ad ad, AdError adError) {
                                    Log.e("error", adError.getErrorMessage() + "::");
                                }

                                @Override
                                public void onAdLoaded(com.facebook.ads.Ad ad) {
                                    if (nativeAd == null || nativeAd != ad) {
                                        return;
                                    }
                                    Log.e("load", "::");
                                    // Inflate Native Ad into Container
                                    nativeAdLayout.setVisibility(View.VISIBLE);
                                    inflateAd(nativeAd, nativeAdLayout);
                                }

                                @Override
                                public void onAdClicked(com.facebook.ads.Ad ad) {
                                }

                                @Override
                                public void onLoggingImpression(com.facebook.ads.Ad ad) {
                                }
                            })
                            .build());
        }


    }

    private void inflateAd(NativeAd nativeAd, NativeAdLayout nativeAdLayout) {
        // Releases views bound by an earlier registerViewForInteraction before new ones are bound.
        nativeAd.unregisterView();

        LayoutInflater inflater = LayoutInflater.from(con);
        // Inflated with attachToRoot false so the container's layout params apply, then added
        // explicitly. Each load appends another unit.
        adView = (LinearLayout) inflater.inflate(R.layout.native_ad_unit, nativeAdLayout, false);
        nativeAdLayout.addView(adView);

        // Add the AdChoices icon
        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        // The AdChoices view is built from the ad and its container, then placed first in a
        // cleared ad_choices_container.
        AdOptionsView adOptionsView = new AdOptionsView(con, nativeAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        Log.d(TAG, "Aspect ratio of ad: " + nativeAd.getAspectRatio());


        MediaView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // MediaView that plays the video asset of the ad.
        nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        // Playback events from the media view go to the listener that only logs them.
        nativeAdMedia.setListener(getMediaViewListener());

        // Setting the Text.
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        // INVISIBLE keeps the button's space when the ad offers no call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        sponsoredLabel.setText(R.string.sponsored);

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // Icon, media and button are the only tappable parts; title, body and labels stay out of
        // the list.
        clickableViews.add(nativeAdIcon);
        clickableViews.add(nativeAdMedia);
        clickableViews.add(nativeAdCallToAction);

        // Register the icon, media and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(
                nativeAdLayout, nativeAdMedia, nativeAdIcon, clickableViews);

        // Optional: tag views
        NativeAdBase.NativeComponentTag.tagView(nativeAdIcon, NativeAdBase.NativeComponentTag.AD_ICON);
        // Each tag marks a view with its ad component role for the SDK; the media view and the
        // sponsored label are left untagged.
        NativeAdBase.NativeComponentTag.tagView(nativeAdTitle, NativeAdBase.NativeComponentTag.AD_TITLE);
        NativeAdBase.NativeComponentTag.tagView(nativeAdBody, NativeAdBase.NativeComponentTag.AD_BODY);
        NativeAdBase.NativeComponentTag.tagView(nativeAdSocialContext, NativeAdBase.NativeComponentTag.AD_SOCIAL_CONTEXT);
        NativeAdBase.NativeComponentTag.tagView(nativeAdCallToAction, NativeAdBase.NativeComponentTag.AD_CALL_TO_ACTION);
    }

    /**
     * Static, so it holds no reference to an instance. Each callback writes one info log under TAG
     * with the event name, or the new volume for volume changes.
     */
    private static MediaViewListener getMediaViewListener() {
        return new MediaViewListener() {

            @Override
            public void onVolumeChange(MediaView mediaView, float volume) {
                Log.i(TAG, "MediaViewEvent: Volume " + volume);
            }

            @Override
            public void onPause(MediaView mediaView) {
                Log.i(TAG, "MediaViewEvent: Paused");
            }

            @Override
            public void onPlay(MediaView mediaView) {
                Log.i(TAG, "MediaViewEvent: Play");
            }

            @Override
            public void onFullscreenBackground(MediaView mediaView) {
                Log.i(TAG, "MediaViewEvent: FullscreenBackground");
            }

            @Override
            public void onFullscreenForeground(MediaView mediaView) {
                Log.i(TAG, "MediaViewEvent: FullscreenForeground");
            }

            @Override
            public void onExitFullscreen(MediaView mediaView) {
                Log.i(TAG, "MediaViewEvent: ExitFullscreen");
            }

            @Override
            public void onEnterFullscreen(MediaView mediaView) {
                Log.i(TAG, "MediaViewEvent: EnterFullscreen");
            }

            @Override
            public void onComplete(MediaView mediaView) {
                Log.i(TAG, "MediaViewEvent: Completed");
            }
        };
    }
}
