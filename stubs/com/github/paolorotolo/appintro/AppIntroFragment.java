// Stand-in for the AppIntro library: not the real library; a small slide page written for this app.
package com.github.paolorotolo.appintro;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/** One slide: title, image and description on a background colour. */
public class AppIntroFragment extends Fragment {

    public static AppIntroFragment newInstance(String title, String description, int imageDrawable, int bgColor) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("desc", description);
        args.putInt("drawable", imageDrawable);
        args.putInt("bg_color", bgColor);
        AppIntroFragment slide = new AppIntroFragment();
        slide.setArguments(args);
        return slide;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = requireArguments();
        LinearLayout page = new LinearLayout(getContext());
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER);
        page.setBackgroundColor(args.getInt("bg_color"));
        page.addView(text(args.getString("title"), 28));
        ImageView image = new ImageView(getContext());
        image.setImageResource(args.getInt("drawable"));
        image.setAdjustViewBounds(true);
        page.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0, 1f));
        page.addView(text(args.getString("desc"), 16));
        return page;
    }

    private TextView text(String s, int sp) {
        TextView tv = new TextView(getContext());
        tv.setText(s);
        tv.setTextSize(sp);
        // Text is always white at fixed sizes here; the library's other newInstance overloads take
        // title and description colours, which this stub does not offer.
        tv.setTextColor(Color.WHITE);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(32, 32, 32, 32);
        return tv;
    }
}
