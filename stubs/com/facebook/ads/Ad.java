// Stand-in for the Audience Network SDK: not the real library; ads never fill.
package com.facebook.ads;

/** Any ad object handed back to listeners. */
public interface Ad {
}
