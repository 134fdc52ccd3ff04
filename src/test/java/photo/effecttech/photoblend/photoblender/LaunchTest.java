/*
 * Robolectric tests of the first screens: the manifest's launcher, its permission request, the
 * hand-off to StartActivity and, unless stored as seen, the intro. The first test starts
 * SegmentServer and points VideoMotionClient at it. It then builds each activity from the intent
 * the previous one started, saving a PNG of each screen, and its finally block stops the server
 * even when an assertion fails. The helpers skip intents that have no component, search the view
 * tree for shown text, and draw the decor view into a bitmap.
 */
package photo.effecttech.photoblend.photoblender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import photo.effecttech.photoblend.photoblender.Activities.IntroActivity;
import photo.effecttech.photoblend.photoblender.Activities.SplashActivity;
import photo.effecttech.photoblend.photoblender.Activities.StartActivity;
import photo.effecttech.photoblend.photoblender.service.VideoMotionClient;
import photo.effecttech.photoblend.photoblender.util.Constant;
import segmentserver.SegmentServer;

/**
 * Jobs 1 and 2; {@link #launchReachesStartAfterPermissions} is also the README's start command: it
 * launches the manifest's launcher with the background-removal stand-in running and saves a
 * screenshot of each screen it reaches under target/screenshots.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {

    @Test
    public void launchReachesStartAfterPermissions() throws Exception {
        HttpServer server = SegmentServer.start(0);
        // The port the server is bound to is read from its address, so BASE_URL follows whatever
        // port start(0) gave.
        VideoMotionClient.BASE_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        try {
            Context app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
            // The activity is built from the launch intent's class name rather than a class
            // literal, so the activity that runs is the one the manifest names; setup() drives
            // create, start and resume.
            Activity splash = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
            screenshot(splash, "splash");
            // By the end of setup the splash has created its interstitial, and it must still
            // report not loaded.
            assertTrue(SplashActivity.FBinterstitialAd != null && !SplashActivity.FBinterstitialAd.isAdLoaded());

            // After 3 s the splash asks, on the main thread, for the storage and wallpaper permissions.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
            assertEquals(3, asked.length);
            // A null here means only the permission request was recorded and no screen was started
            // yet.
            assertNull(started(splash));

            // The request code is read back from the shadow, and 0 is PERMISSION_GRANTED, so all
            // three permissions are granted.
            splash.onRequestPermissionsResult(shadowOf(splash).getLastRequestedPermission().requestCode,
                    asked, new int[]{0, 0, 0});
            Intent next = started(splash);
            assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(splash.isFinishing());

            StartActivity start = Robolectric.buildActivity(StartActivity.class, next).setup().get();
            screenshot(start, "start");
            // Preferences are fresh in this test, so StartActivity starts the intro at once.
            Intent intro = shadowOf(start).getNextStartedActivity();
            assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());
            screenshot(Robolectric.buildActivity(IntroActivity.class, intro).setup().get(), "intro");
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void permissionDeniedStaysOnSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The result is passed in directly rather than waiting the three seconds; the -1
        // (PERMISSION_DENIED) in the middle must keep the splash open and start nothing.
        splash.onRequestPermissionsResult(143, new String[]{"a", "b", "c"}, new int[]{0, -1, 0});
        assertNull(started(splash));
        assertFalse(splash.isFinishing());
    }

    @Test
    public void introSkipOrDoneIsStoredAndNotShownAgain() {
        for (String button : new String[]{"Skip", "Done"}) {
            Context app = RuntimeEnvironment.getApplication();
            // Clearing before each pass keeps the Skip pass's stored flag from reaching the Done
            // pass.
            app.getSharedPreferences(Constant.MyPREFERENCES, 0).edit().clear().commit();
            IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
            View next = find(intro.getWindow().getDecorView(), "Next");
            // find only returns shown views, so Done is reached by clicking Next five times first,
            // idling after each click so the posted page change runs.
            if (button.equals("Done")) {
                for (int i = 0; i < 5; i++) {
                    next.performClick();
                    shadowOf(Looper.getMainLooper()).idle();
                }
            }
            find(intro.getWindow().getDecorView(), button).performClick();
            assertTrue(intro.isFinishing());
            assertFalse(app.getSharedPreferences(Constant.MyPREFERENCES, 0).getBoolean("AppIntro", true));
            // A new StartActivity must not start the intro once the flag is stored.
            StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
            assertNull(shadowOf(start).getNextStartedActivity());
        }
    }

    /** The next activity started, past the permission requests. */
    private static Intent started(Activity activity) {
        Intent intent;
        do {
            // Each call pops one intent; intents with no component, such as the permission
            // request, are skipped until an activity intent or null comes up.
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    private static View find(View view, String text) {
        // isShown leaves out views that are hidden themselves or sit in hidden parents, so a
        // button with the same label on a page that is not shown is not matched.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            // The search is depth-first in child order, and the first shown match is returned.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void screenshot(Activity activity, String name) throws Exception {
        // Idling first lets posted layout work run before the decor view is measured and drawn.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // The bitmap is sized from the laid-out decor view; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screenshots/" + name + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
