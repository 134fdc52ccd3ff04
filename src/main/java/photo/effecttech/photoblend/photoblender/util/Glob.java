/*
 * Process-wide static state: a final-image slot, the app's display name, a string list and ad
 * settings.
 */
package photo.effecttech.photoblend.photoblender.util;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class Glob {


    public static Bitmap saveFinal;
    public static String app_name = "Love Photo Blender";
    public static ArrayList<String> filelist= new ArrayList<>();
    public static boolean ADS_STATUS = true;
    public static String ADS_TYPE = "admob";

}
