/*
 * Turns typed text into an image file. Done trims the input, draws it in white on a transparent
 * bitmap just big enough for it, and writes a PNG to the cache folder. The path goes back under
 * Constant.text_path. Empty text or a failed write gives RESULT_CANCELED.
 */
package photo.effecttech.photoblend.photoblender.Text;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;

import photo.effecttech.photoblend.photoblender.R;
import photo.effecttech.photoblend.photoblender.util.Constant;

/**
 * Text entry: Done draws the typed text on a transparent bitmap sized to it, saves it as PNG in
 * the cache folder and returns its path under Constant.text_path. Empty text returns RESULT_CANCELED.
 */
public class TextActivity1 extends Activity {
    EditText edt_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text1);
        edt_text = findViewById(R.id.text1_edit);
        findViewById(R.id.text1_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means text of only spaces counts as empty.
                String path = saveText(edt_text.getText().toString().trim());
                if (path == null) {
                    setResult(RESULT_CANCELED);
                } else {
                    setResult(RESULT_OK, new Intent().putExtra(Constant.text_path, path));
                }
                finish();
            }
        });
    }

    private String saveText(String text) {
        // A null here is what makes onClick return RESULT_CANCELED.
        if (text.length() == 0) return null;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        // 48 dp, so the text has the same physical size on every density.
        paint.setTextSize(48 * getResources().getDisplayMetrics().density);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Example: ascent -40 and descent 10 give a height of 50. Math.max keeps the height at
        // least 1, and the +1 keeps the width at least 1, since createBitmap needs both above
        // zero.
        Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(paint.measureText(text)) + 1,
                Math.max(1, (int) Math.ceil(fm.descent - fm.ascent)), Bitmap.Config.ARGB_8888);
        // Drawing the baseline at -ascent puts the top of the tallest glyphs at row 0.
        new Canvas(bitmap).drawText(text, 0, -fm.ascent, paint);
        // The time in the name gives each save its own file.
        File file = new File(getCacheDir(), "text_" + System.currentTimeMillis() + ".png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            return file.getPath();
        } catch (Exception e) {
            // Any write failure returns null, which the caller reports as cancelled.
            e.printStackTrace();
            return null;
        }
    }
}
