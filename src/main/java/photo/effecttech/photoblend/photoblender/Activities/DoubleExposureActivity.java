package photo.effecttech.photoblend.photoblender.Activities;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

import photo.effecttech.photoblend.photoblender.R;

/**
 * Lays a photo picked from the gallery over DirectBGCoolActivity.bitmap2 with the opacity of the
 * bar. Next passes the blend to ImageEditingActivity through the static bitmap1.
 */
public class DoubleExposureActivity extends AppCompatActivity {
    public static Bitmap bitmap1;
    /** The gallery photo; null until one is picked. */
    Bitmap picked;
    ImageView de_preview;
    SeekBar de_opacity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_double_exposure);
        de_preview = findViewById(R.id.de_preview);
        de_opacity = findViewById(R.id.de_opacity);
        de_opacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                de_preview.setImageBitmap(blend());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        findViewById(R.id.de_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same picker as MainActivity, under the same request code 2.
                Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                galleryIntent.setType("image/*");
                startActivityForResult(Intent.createChooser(galleryIntent, "Select Photo"), 2);
            }
        });
        findViewById(R.id.de_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                store(blend());
                startActivity(new Intent(DoubleExposureActivity.this, ImageEditingActivity.class));
            }
        });
        de_preview.setImageBitmap(blend());
    }

    /** The picture the blend is sized to and drawn first. */
    protected Bitmap base() {
        return DirectBGCoolActivity.bitmap2;
    }

    /** The picture drawn over the base with the bar's opacity. */
    protected Bitmap over() {
        return picked;
    }

    /** The editor prefers DoubleExposureCropActivity.bitmap1, so that one is cleared. */
    protected void store(Bitmap blend) {
        bitmap1 = blend;
        DoubleExposureCropActivity.bitmap1 = null;
    }

    /** Until both pictures are there, the one present shows alone. */
    Bitmap blend() {
        Bitmap base = base(), over = over();
        if (base == null) return over;
        Bitmap out = Bitmap.createBitmap(base.getWidth(), base.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawBitmap(base, 0, 0, null);
        if (over != null) {
            Matrix matrix = new Matrix();
            matrix.setRectToRect(new RectF(0, 0, over.getWidth(), over.getHeight()),
                    new RectF(0, 0, base.getWidth(), base.getHeight()), Matrix.ScaleToFit.CENTER);
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            paint.setAlpha(de_opacity.getProgress());
            canvas.drawBitmap(over, matrix, paint);
        }
        return out;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 2 && data != null && data.getData() != null) {
            Bitmap bitmap = BitmapFactory.decodeFile(getPath(data.getData()));
            if (bitmap != null) {
                picked = bitmap;
                de_preview.setImageBitmap(blend());
            }
        }
    }

    /** Maps a content Uri to a file path through the DATA column, as MainActivity does. */
    public String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }
}
