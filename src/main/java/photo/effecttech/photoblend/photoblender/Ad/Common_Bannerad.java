/*
 * Loads one native banner ad through the Facebook Audience Network SDK and, on success, inflates
 * native_banner_ad_unit into the caller's NativeAdLayout. It then binds the advertiser name,
 * social context, icon, call-to-action button and AdChoices view. loadbannerad stores the context
 * in con and the ad in nativeBannerAd; bannerShowAd reads both fields, so it depends on
 * loadbannerad having run first. A load error hides the container, while a successful load fills
 * it without changing its visibility.
 */
package photo.effecttech.photoblend.photoblender.Ad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import java.util.ArrayList;
import java.util.List;

import photo.effecttech.photoblend.photoblender.R;

public class Common_Bannerad {


    private static final String TAG = "Common_Bannerad";
    private LinearLayout adViewBanner;
    Context con;
    /**
     * Overwritten on each loadbannerad call. onAdLoaded compares the delivered ad against this
     * field.
     */
    public NativeBannerAd nativeBannerAd;


    public void loadbannerad(Context context, NativeAdLayout nativeAdLayout) {
        con = context;
        // The placement id comes from the NATIVE_BANNER_FB string resource.
        nativeBannerAd = new NativeBannerAd(con, con.getResources().getString(R.string.NATIVE_BANNER_FB));

        // MediaCacheFlag.ALL asks the SDK to cache all of the ad's media before reporting the
        // load.
        nativeBannerAd.loadAd(
                nativeBannerAd.buildLoadAdConfig()
                        .withMediaCacheFlag(NativeAdBase.MediaCacheFlag.ALL)
                        .withAdListener(new NativeAdListener() {
                            @Override
                            public void onMediaDownloaded(Ad ad) {

                            }

                            @Override
                            public void onError(com.facebook.ads.Ad ad, AdError adError) {
                                // Any load failure removes the container from layout, and nothing
                                // in this class makes it visible again.
                                nativeAdLayout.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAdLoaded(com.facebook.ads.Ad ad) {
                                // Ignores callbacks for an ad that is no longer current. For
                                // example, if loadbannerad runs twice and the first request
                                // finishes after the field was replaced, that first result is
                                // dropped.
                                if (nativeBannerAd == null || nativeBannerAd != ad) {
                                    return;
                                }
                                // Inflate Native Banner Ad into Container
                                bannerShowAd(nativeBannerAd, nativeAdLayout);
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

    public void bannerShowAd(NativeBannerAd nativeBannerAd, NativeAdLayout nativeAdLayout) {
        // Releases views bound by any earlier registration before the new unit is bound.
        nativeBannerAd.unregisterView();
        // Inflated with attachToRoot false so that nativeAdLayout's layout params apply, then
        // added explicitly. Each call appends another unit to the container.
        adViewBanner = (LinearLayout) LayoutInflater.from(con).inflate(R.layout.native_banner_ad_unit, nativeAdLayout, false);
        nativeAdLayout.addView(adViewBanner);

        // Add the AdChoices icon
        RelativeLayout adChoicesContainer = adViewBanner.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(con, nativeBannerAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        // Create native UI using the ad metadata.
        TextView nativeAdTitle = adViewBanner.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adViewBanner.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adViewBanner.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adViewBanner.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(this.nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the row when the ad has no call
        // to action.
        nativeAdCallToAction.setVisibility(
                this.nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(this.nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(this.nativeBannerAd.getAdSocialContext());
        // Only the call-to-action button goes into this list; the title and social text are not
        // registered as clickable.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdCallToAction);

        MediaView nativeAdIconView = adViewBanner.findViewById(R.id.native_icon_view);
        ImageView nativeAdIconImageView = adViewBanner.findViewById(R.id.image_view_icon_view);
        // The SDK's MediaView shows the icon, and the plain ImageView placeholder is removed from
        // layout.
        nativeAdIconView.setVisibility(View.VISIBLE);
        nativeAdIconImageView.setVisibility(View.GONE);

        // Register the CTA button to listen for clicks.
        this.nativeBannerAd.registerViewForInteraction(
                nativeAdLayout, nativeAdIconView, clickableViews);

        sponsoredLabel.setText(R.string.sponsored);
    }
}
