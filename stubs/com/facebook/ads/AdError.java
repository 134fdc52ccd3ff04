// Stand-in for the Audience Network SDK: not the real library; ads never fill.
package com.facebook.ads;

public class AdError {
    public static final int NO_FILL_ERROR_CODE = 1001;

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /** Answers a load: posted on the main looper, as a network answer would arrive; always "no fill". */
    static void postNoFill(final Ad ad, final ListenerSource source) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdListener listener = source.listener();
                if (listener != null) {
                    listener.onError(ad, new AdError(NO_FILL_ERROR_CODE, "No fill"));
                }
            }
        });
    }

    /** The listener is read when the answer arrives, so one set after loadAd() still hears it. */
    interface ListenerSource {
        AdListener listener();
    }
}
