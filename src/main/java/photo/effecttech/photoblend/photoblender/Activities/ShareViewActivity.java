package photo.effecttech.photoblend.photoblender.Activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

import photo.effecttech.photoblend.photoblender.R;

/**
 * Shows the picture just saved (extra "Urisaved", a file path) and shares it as an image.
 */
public class ShareViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_view);
        final String path = getIntent().getStringExtra("Urisaved");
        // Same as AlbumItem: lets a file:// Uri be handed to other apps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                // The StrictMode method is looked up by name at run time. Any failure is printed,
                // and the screen still opens.
                StrictMode.class.getMethod("disableDeathOnFileUriExposure").invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (path != null) {
            ((ImageView) findViewById(R.id.share_view_image)).setImageBitmap(BitmapFactory.decodeFile(path));
        }
        findViewById(R.id.share_view_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a path there is nothing to share, so the tap does nothing.
                if (path == null) return;
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
                startActivity(Intent.createChooser(intent, "Share Image using"));
            }
        });
        findViewById(R.id.share_view_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
