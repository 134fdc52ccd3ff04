// Stand-in for the Audience Network SDK: not the real library; ads never fill.
package com.facebook.ads;

/** Callbacks shared by interstitial and native ad listeners. */
public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
