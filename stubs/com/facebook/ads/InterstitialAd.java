// Stand-in for the Audience Network SDK: not the real library; ads never fill.
package com.facebook.ads;

import android.content.Context;

import java.util.EnumSet;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;
    private boolean destroyed;

    public InterstitialAd(Context context, String placementId) {
    }

    public InterstitialLoadAdConfig buildLoadAdConfig() {
        return new InterstitialLoadAdConfig();
    }

    /**
     * Unlike the Audience Network SDK, which requests an ad over the network, this always posts a
     * no-fill onError to the listener, or to none once destroyed.
     */
    public void loadAd() {
        AdError.postNoFill(this, new AdError.ListenerSource() {
            @Override
            public AdListener listener() {
                return destroyed ? null : listener;
            }
        });
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        loadAd();
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean isAdInvalidated() {
        return true;
    }

    /** Nothing is loaded, so nothing is shown. */
    public boolean show() {
        return false;
    }

    public void destroy() {
        destroyed = true;
    }

    /** Built config; building it sets the ad's listener. */
    public class InterstitialLoadAdConfig {
        private InterstitialAdListener adListener;

        public InterstitialLoadAdConfig withAdListener(InterstitialAdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public InterstitialLoadAdConfig withCacheFlags(EnumSet<CacheFlag> cacheFlags) {
            return this;
        }

        public InterstitialLoadAdConfig build() {
            listener = adListener;
            return this;
        }
    }
}
