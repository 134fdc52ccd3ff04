/*
 * Runs a six-slide walkthrough of the app's steps, built from AppIntro fragments that each carry a
 * title, text, image and background color, with the skip button shown. Skipping and finishing both
 * store AppIntro as false in the Constant.MyPREFERENCES file and then close the screen.
 */
package photo.effecttech.photoblend.photoblender.Activities;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.github.paolorotolo.appintro.AppIntro;
import com.github.paolorotolo.appintro.AppIntroFragment;

import photo.effecttech.photoblend.photoblender.R;
import photo.effecttech.photoblend.photoblender.util.Constant;

public class IntroActivity extends AppIntro {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        addSlide(AppIntroFragment.newInstance("STEP 1", "Get Image From Your Storage.", R.drawable.use1, Color.parseColor("#e91e63")));
        addSlide(AppIntroFragment.newInstance("STEP 2", "Crop & Auto Cut Image.", R.drawable.use2, Color.parseColor("#4caf50")));
        addSlide(AppIntroFragment.newInstance("STEP 3", "Edit One or More Image & Create Multiple Blending on Pic", R.drawable.use3, Color.parseColor("#00bcd4")));
        addSlide(AppIntroFragment.newInstance("STEP 4", "Choose Your Favorite Background.", R.drawable.use4, Color.parseColor("#9c27b0")));
        addSlide(AppIntroFragment.newInstance("STEP 5", "Apply Filter of Your Blending Pictures", R.drawable.use5, Color.parseColor("#032aa1")));
        addSlide(AppIntroFragment.newInstance("STEP 6", "Add Magic Effect On Your Pictures....\n\n !! ENJOY THE APP!!", R.drawable.use6, Color.parseColor("#7f3e98")));

        showSkipButton(true);


    }

    @Override
    public void onSkipPressed(Fragment currentFragment) {
        // commit writes synchronously, so the flag is on disk before finish() runs. Done repeats
        // these same steps, so either way out stores the same value.
        SharedPreferences.Editor editor =
                getSharedPreferences(Constant.MyPREFERENCES, MODE_PRIVATE).edit();
        editor.putBoolean("AppIntro", false);
        editor.commit();
        finish();
    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        SharedPreferences.Editor editor =
                getSharedPreferences(Constant.MyPREFERENCES, MODE_PRIVATE).edit();
        editor.putBoolean("AppIntro", false);
        editor.commit();
        finish();
    }

    /**
     * Slide changes need no handling here.
     */
    @Override
    public void onSlideChanged(Fragment oldFragment, Fragment newFragment) {
    }
}
