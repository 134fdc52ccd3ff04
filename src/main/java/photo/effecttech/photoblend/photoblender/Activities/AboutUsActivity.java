/*
 * Shows the about screen: the version label is filled from the build's VERSION_NAME when the
 * activity is created, and tapping the back view closes it.
 */
package photo.effecttech.photoblend.photoblender.Activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import photo.effecttech.photoblend.photoblender.BuildConfig;
import photo.effecttech.photoblend.photoblender.R;

/**
 * About us: the app's name and version, and a back button.
 */
public class AboutUsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        ((TextView) findViewById(R.id.about_version)).setText("Version " + BuildConfig.VERSION_NAME);
        findViewById(R.id.about_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends only this activity, so the screen that started it shows again.
                finish();
            }
        });
    }
}
