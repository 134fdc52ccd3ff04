package photo.effecttech.photoblend.photoblender.service;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client for the background-removal service at BASE_URL (by default the
 * stand-in server on this machine). The client is built once and again only when BASE_URL changes.
 */
public class VideoMotionClient {
    public static String BASE_URL = "http://127.0.0.1:8765/";
    private static Retrofit retrofit;

    // The flag is not used: there is one client for every caller.
    public static Retrofit getClient(boolean z) {
        if (retrofit == null || !retrofit.baseUrl().toString().equals(BASE_URL)) {
            // Callbacks are posted to the main thread, as Retrofit does on a device.
            retrofit = new Retrofit.Builder().baseUrl(BASE_URL)
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .addConverterFactory(GsonConverterFactory.create()).build();
        }
        return retrofit;
    }
}
