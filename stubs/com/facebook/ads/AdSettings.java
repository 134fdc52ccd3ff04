// Stand-in for the Audience Network SDK: not the real library; ads never fill.
package com.facebook.ads;

public class AdSettings {
    /** Test devices change nothing here: no request ever fills. */
    public static void addTestDevice(String deviceIdHash) {
    }
}
