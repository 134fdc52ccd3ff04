// Stand-in for the Audience Network SDK: not the real library; ads never fill.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    /** Nothing to set up: the stand-in has no ad network to reach. */
    public static void initialize(Context context) {
    }
}
