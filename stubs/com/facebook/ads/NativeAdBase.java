// Stand-in for the Audience Network SDK: not the real library; ads never fill.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public abstract class NativeAdBase implements Ad {
    private NativeAdListener listener;

    public NativeAdBase(Context context, String placementId) {
    }

    public NativeLoadAdConfig buildLoadAdConfig() {
        return new NativeLoadAdConfig();
    }

    /**
     * Unlike the Audience Network SDK, which requests an ad from its servers, this stub sends no
     * request and hands reporting to AdError.postNoFill, using the listener set by build().
     */
    public void loadAd(NativeLoadAdConfig config) {
        AdError.postNoFill(this, new AdError.ListenerSource() {
            @Override
            public AdListener listener() {
                return listener;
            }
        });
    }

    public void unregisterView() {
    }

    // The ad's texts: none, as no ad ever loads.
    public String getAdCallToAction() {
        return null;
    }

    public boolean hasCallToAction() {
        return false;
    }

    public String getAdvertiserName() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public String getAdBodyText() {
        return null;
    }

    public enum MediaCacheFlag {
        ALL
    }

    public enum NativeComponentTag {
        AD_ICON, AD_TITLE, AD_BODY, AD_SOCIAL_CONTEXT, AD_CALL_TO_ACTION;

        public static void tagView(View view, NativeComponentTag tag) {
            view.setTag(tag);
        }
    }

    /** Built config; building it sets the ad's listener. */
    public class NativeLoadAdConfig {
        private NativeAdListener adListener;

        public NativeLoadAdConfig withMediaCacheFlag(MediaCacheFlag flag) {
            return this;
        }

        public NativeLoadAdConfig withAdListener(NativeAdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public NativeLoadAdConfig build() {
            listener = adListener;
            return this;
        }
    }
}
