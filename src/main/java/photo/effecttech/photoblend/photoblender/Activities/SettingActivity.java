/*
 * Settings screen that keeps two switches, notification and image resolution, in the private
 * "appData" preferences through a static SharedPreferences field and static helpers that any code
 * with a Context can call. The helpers work only once initPrefs has set that field; before then,
 * reads give the default and writes are skipped. onCreate restores both switch images from the
 * stored flags and shows a fixed save path and the app version. onClick flips a switch and stores
 * its new value, and clickSetting handles the rows, opening the store page, share and email
 * intents or other activities, or forwarding a row click to a switch.
 */
package photo.effecttech.photoblend.photoblender.Activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.File;

import photo.effecttech.photoblend.photoblender.R;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Switch images; their drawable, switchon or switchoff, is the only on-screen sign of each
     * setting's state.
     */
    public ImageView notificationSwitch, resolutionSwitch;
    public TextView resolutionText, appVersionText;

    /**
     * notificationOn mirrors the notification switch as shown and is the inverse of the stored
     * "notificatoin_enabled" flag.
     */
    public boolean notificationOn = true, resolutionFlag = false;

    /**
     * Static and shared by every caller of the helpers below; it stays null until initPrefs gets a
     * non-null Context, and after that all of them use the "appData" file.
     */
    public static SharedPreferences prefs;

    public static void initPrefs(Context context) {

        // A null Context leaves prefs as it was, so a later call must supply one.
        if (null != context)
            prefs = context.getSharedPreferences("appData", Context.MODE_PRIVATE);
    }

    // Function to write boolean value in SharedPreferences
    public static void savePrefBoolean(Context context, String key, boolean value) {

        // When prefs is still null, this call only initializes it and does not write the value, so
        // callers run initPrefs first, as onCreate does.
        if (null != prefs) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(key, value);
            editor.apply();
        } else
            initPrefs(context);
    }

    // Function to read boolean value from SharedPreferences
    public static boolean getPrefBoolean(Context context, String key) {

        // An absent key reads as false, and a call made before prefs is set returns false even if
        // true is stored, though it sets prefs for the next call.
        if (null != prefs) {
            return prefs.getBoolean(key, false);
        } else {
            initPrefs(context);
            return false;
        }
    }

    // Function to read boolean value from SharedPreferences with def Value
    public static boolean getPrefBooleanWithDefault(Context context, String key, Boolean defValue) {

        // defValue is unboxed to boolean on both paths, so it must not be null.
        if (null != prefs) {
            return prefs.getBoolean(key, defValue);
        } else {
            initPrefs(context);
            return defValue;
        }
    }

    // Function to concate two strings in once
    public static String concatStrings(StringBuilder path, String str, String str1) {
        // Appends to the caller's builder, which keeps the added text: a builder holding "/sdcard"
        // with File.separator and "Multi Photo Blender" gives "/sdcard/Multi Photo Blender".
        path.append(str);
        path.append(str1);
        return path.toString();
    }

    // Function to check internet connectivity
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which yields false;
        // otherwise the result follows isConnected.
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnected();
    }

    @Override
    public void onCreate(Bundle bundle) {

        super.onCreate(bundle);

        setContentView(R.layout.setting_activity);

        Toolbar toolbar = findViewById(R.id.toolbar);

        notificationSwitch = findViewById(R.id.switchnotificationimg);
        resolutionSwitch = findViewById(R.id.switchresolution);

        appVersionText = findViewById(R.id.txt_appversion);
        resolutionText = findViewById(R.id.txtresolution);

        notificationSwitch.setOnClickListener(this);
        resolutionSwitch.setOnClickListener(this);

        // The save folder is only shown as text; it is built from the external storage root and is
        // not created or checked here.
        TextView saveText = findViewById(R.id.savepath);
        StringBuilder sd = new StringBuilder();
        sd.append(Environment.getExternalStorageDirectory());
        final File dest = new File(concatStrings(sd, File.separator, "Multi Photo Blender"));
        saveText.setText(dest.getAbsolutePath());

        // prefs is set before the first read, so the stored switch states are read back and the
        // saves in onClick are not dropped. The stored flag maps inversely: true shows switchoff
        // and sets notificationOn to false. The key is stored data, so its spelling must stay as it is.
        initPrefs(getApplicationContext());
        if (getPrefBoolean(getApplicationContext(), "notificatoin_enabled")) {

            //If Notification Enabled.
            notificationSwitch.setImageResource(R.drawable.switchoff);
            notificationOn = false;
        } else {

            //If Notification Disabled.
            notificationSwitch.setImageResource(R.drawable.switchon);
            notificationOn = true;
        }

        // A stored true for "IsResolution" shows switchon with the high resolution label, and
        // false or absent shows switchoff with the regular label; onClick keeps the same pairing.
        if (getPrefBoolean(getApplicationContext(), "IsResolution")) {

            //If High Resolution Enabled.
            resolutionSwitch.setImageResource(R.drawable.switchon);
            resolutionText.setText(getString(R.string.high_resolution));

        } else {

            //If High Resolution Disabled.
            resolutionSwitch.setImageResource(R.drawable.switchoff);
            resolutionText.setText(getString(R.string.regular_resolution));
        }

        // Flag 0 asks for no extra package details and only versionName is used; if the lookup
        // fails, the version text keeps whatever the layout set.
        PackageManager packageManager = this.getPackageManager();
        try {

            /* Get App Version name. */
            String appVersion = packageManager.getPackageInfo(getPackageName(), 0).versionName;
            appVersionText.setText(appVersion);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    // Function to Turn Notification or Resolution On or Off and Save in Shared Preference
    @Override
    public void onClick(View v) {
        // Each case writes the preference and updates the matching image together, so the stored
        // flag and the shown switch stay in step.
        switch (v.getId()) {

            case R.id.switchnotificationimg:

                try {
                    // The toggle goes by the in-memory notificationOn, not by storage. Trace:
                    // stored false gives notificationOn true and switchon; a click stores true and
                    // shows switchoff; reopening the screen reads true and again shows switchoff.
                    if (this.notificationOn) {

                        //On Notification Button Clicked.
                        savePrefBoolean(getApplicationContext(), "notificatoin_enabled", true);

                        this.notificationOn = false;
                        this.notificationSwitch.setImageResource(R.drawable.switchoff);

                    } else {

                        //Off Notification Button Clicked.
                        savePrefBoolean(getApplicationContext(), "notificatoin_enabled", false);

                        this.notificationOn = true;
                        this.notificationSwitch.setImageResource(R.drawable.switchon);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }

                break;

            case R.id.switchresolution:

                // The resolution toggle reads the stored flag on every click, so the preference
                // file, not a field, decides the next state.
                if (getPrefBoolean(getApplicationContext(), "IsResolution")) {

                    //Switch On Button Clicked.
                    resolutionSwitch.setImageResource(R.drawable.switchoff);
                    resolutionText.setText(getString(R.string.regular_resolution));

                    savePrefBoolean(getApplicationContext(), "IsResolution", false);

                } else {

                    //Switch Off Button Clicked.
                    resolutionSwitch.setImageResource(R.drawable.switchon);
                    resolutionText.setText(getString(R.string.high_resolution));

                    savePrefBoolean(getApplicationContext(), "IsResolution", true);
                }
                break;
        }
    }

    // Function for showing user click on row of list
    public void clickSetting(View view) {

        // Each row is told apart by its view id; return and break end the method alike, since
        // nothing follows the switch.
        int lId = view.getId();

        switch (lId) {

            case R.id.ll_version:

                // The store page opens only while a network is active; otherwise a no-connection
                // toast is shown and nothing starts.
                if (isNetworkConnected(getApplicationContext())) {

                    try {

                        // The details URL ends with this app's package name, so it points at the
                        // app's own store listing.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));

                    } catch (ActivityNotFoundException e) {

                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.actvity_not_found), Toast.LENGTH_LONG).show();
                    }
                } else {

                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_connection), Toast.LENGTH_LONG).show();
                }

                return;

            case R.id.ll_shareapp:

                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.share_subject));
                    // The share text is the share_messgae string with the package name appended
                    // directly, with no separator added here.
                    shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_messgae) + getPackageName());
                    startActivity(Intent.createChooser(shareIntent, "Share Using"));

                } catch (Exception ex) {
                    // Any Exception while building or starting the chooser shows the not-found
                    // toast instead.
                    Toast.makeText(this, R.string.actvity_not_found, Toast.LENGTH_LONG).show();
                    break;
                }
                return;

            case R.id.ll_feedback:

                try {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("message/rfc822");
                    i.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@mail.example"});
                    i.putExtra(Intent.EXTRA_SUBJECT, "Multi Photo Blender Photo Editor Feedback");
                    i.putExtra(Intent.EXTRA_TEXT, "");
                    // setPackage limits the intent to com.google.android.gm; if that app is not
                    // installed, startActivity throws ActivityNotFoundException and the no-email
                    // toast is shown.
                    i.setPackage("com.google.android.gm");
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, getString(R.string.no_email_app), Toast.LENGTH_LONG).show();
                }
                return;

            case R.id.ll_howtouse:

                startActivity(new Intent(this, HowtoUseActivity.class));

                return;

            case R.id.ll_aboutus:

                startActivity(new Intent(getApplicationContext(), AboutUsActivity.class));

                return;

            case R.id.ll_contactus:

                // This is the same email intent as the feedback row apart from its subject and
                // body text, with the same package limit and fallback toast.
                try {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("message/rfc822");
                    i.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@mail.example"});
                    i.putExtra(Intent.EXTRA_SUBJECT, "Multi Photo Blender Photo Editor Contact");
                    i.putExtra(Intent.EXTRA_TEXT, "Do not change Device Id :- ");
                    i.setPackage("com.google.android.gm");

                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, getString(R.string.no_email_app), Toast.LENGTH_LONG).show();
                }
                return;

            case R.id.ll_removeadd:

                startActivity(new Intent(this, RemoveAdsActivity.class));
                return;

            case R.id.ll_resolution:

                // performClick sends the click to the listener set in onCreate, which is onClick,
                // so this row toggles resolution the same way a tap on the switch does.
                resolutionSwitch.performClick();
                return;

            case R.id.rwnotification:

                // The notification row toggles only while a network is active; offline, the toast
                // appears and the stored flag is left unchanged.
                if (isNetworkConnected(getApplicationContext())) {

                    notificationSwitch.performClick();

                } else {

                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_connection), Toast.LENGTH_LONG).show();
                }
                break;

            // This is the same toggle as the switchresolution case in onClick, reached only when
            // clickSetting itself is given the switch view.
            case R.id.switchresolution:

                //Switch On Button Clicked.
                if (getPrefBoolean(getApplicationContext(), "IsResolution")) {

                    resolutionSwitch.setImageResource(R.drawable.switchoff);
                    resolutionText.setText(getString(R.string.regular_resolution));

                    savePrefBoolean(getApplicationContext(), "IsResolution", false);

                } else {
                    //Switch Off Button Clicked.
                    resolutionSwitch.setImageResource(R.drawable.switchon);
                    resolutionText.setText(getString(R.string.high_resolution));

                    savePrefBoolean(getApplicationContext(), "IsResolution", true);
                }
                break;
        }
    }

}
