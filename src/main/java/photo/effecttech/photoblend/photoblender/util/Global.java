/*
 * Application subclass that stores itself in a static field from its constructor, so getInstance
 * returns the running app object once the platform has created it. onCreate installs multidex,
 * initialises the ad network SDK and builds the shared preferences wrapper. It also holds static
 * media-selection limits and counts, plus per-instance bitmaps, a colour and a position behind
 * plain accessors.
 */
package photo.effecttech.photoblend.photoblender.util;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.multidex.MultiDex;

import com.facebook.ads.AudienceNetworkAds;

public class Global extends Application {
    Global global;

    private static Global Instance;
    public Global() {
        Instance = this;
    }

    /**
     * Returns null if called before the platform constructs the application.
     */
    public static Global getInstance() {
        synchronized (Global.class) {
            return Instance;
        }
    }

    public static AccountProvider accountProvider;
    /**
     * Colour defaults to red and position to zero until their setters run.
     */
    private int position = 0, color = Color.RED;
    public static int SELECTED_MEDIA_COUNT;
    Bitmap image, images;
    public static Bitmap photoartbit_final;
    public static Context context;

    /**
     * Defaults to 8; setSelectionLimit replaces it for the whole process.
     */
    public static int MAX_MEDIA_LIMIT = 8;

    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);
        AudienceNetworkAds.initialize(this);
        accountProvider = AccountProvider.sharedClass(this);

    }

    public static void setSelectionLimit(int selectionLimit) {
        Global.MAX_MEDIA_LIMIT = selectionLimit;
    }

    public static void setSelectedMediaCount(int selectedMediaCount) {
        Global.SELECTED_MEDIA_COUNT = selectedMediaCount;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public Bitmap getImages() {
        return images;
    }

    public void setImages(Bitmap images) {
        this.images = images;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
