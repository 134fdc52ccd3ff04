/*
 * Static helpers with no shared state apart from the public effect_thumb table. Each method takes
 * a Context and answers from a system service, from the app's private files folder or from the
 * bundled assets.
 */
package photo.effecttech.photoblend.photoblender.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import photo.effecttech.photoblend.photoblender.R;

public class Utils {

    /**
     * Thumbnails of the 21 lookup effects; index i goes with "lookupFliter/amatorka_i.png".
     */
    public static int[] effect_thumb = {R.drawable.effect_0, R.drawable.effect_1, R.drawable.effect_2,
            R.drawable.effect_3, R.drawable.effect_4, R.drawable.effect_5, R.drawable.effect_6,
            R.drawable.effect_7, R.drawable.effect_8, R.drawable.effect_9, R.drawable.effect_10,
            R.drawable.effect_11, R.drawable.effect_12, R.drawable.effect_13, R.drawable.effect_14,
            R.drawable.effect_15, R.drawable.effect_16, R.drawable.effect_17, R.drawable.effect_18,
            R.drawable.effect_19, R.drawable.effect_20};

    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both count as offline, so the method
        // returns false rather than throwing.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Private folder that holds the compressed copy of the picked picture. Created if missing.
     */
    public static String getCaseDirectory(Context context) {
        File dir = new File(context.getFilesDir(), "case");
        // The mkdirs result is ignored because it is false when the folder already exists, which
        // is the usual case after the first call.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * Decodes an asset, e.g. "lookupFliter/amatorka_3.png"; null if it cannot be read.
     */
    public static Bitmap getBitmapFromAsset(Context context, String path) {
        // try-with-resources closes the asset stream on both the return path and the error path.
        try (InputStream in = context.getAssets().open(path)) {
            // decodeStream returns null rather than throwing when the bytes are not a decodable
            // image, so a null result can mean either a read failure or a bad image.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
