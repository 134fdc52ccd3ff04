// Stand-in for the Audience Network SDK: not the real library; ads never fill.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Where an ad's icon or media would show; empty, as no ad loads. */
public class MediaView extends FrameLayout {
    private MediaViewListener listener;

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(MediaViewListener listener) {
        this.listener = listener;
    }
}
