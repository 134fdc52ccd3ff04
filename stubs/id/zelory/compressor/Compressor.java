// Stand-in for the Compressor library: not the real library; a small JPEG re-encoder written for this app.
package id.zelory.compressor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Writes the picture as a JPEG of the set quality into the destination folder, same file name. */
public class Compressor {
    private final int quality;
    private final String destinationDirectoryPath;

    private Compressor(Builder builder) {
        quality = builder.quality;
        destinationDirectoryPath = builder.destinationDirectoryPath;
    }

    public File compressToFile(File file) throws IOException {
        Bitmap bitmap;
        try (InputStream in = new FileInputStream(file)) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        if (bitmap == null) {
            throw new IOException("Not a picture: " + file);
        }
        File dir = new File(destinationDirectoryPath);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        File out = new File(dir, file.getName());
        try (OutputStream os = new FileOutputStream(out)) {
            // The picture is written at its full size here; the Compressor library also scales it
            // down to fit a maximum width and height before encoding.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
        }
        return out;
    }

    public static class Builder {
        private int quality = 80;
        private String destinationDirectoryPath;

        public Builder(Context context) {
            destinationDirectoryPath = context.getCacheDir().getPath() + File.separator + "images";
        }

        public Builder setQuality(int quality) {
            this.quality = quality;
            return this;
        }

        public Builder setDestinationDirectoryPath(String destinationDirectoryPath) {
            this.destinationDirectoryPath = destinationDirectoryPath;
            return this;
        }

        public Compressor build() {
            return new Compressor(this);
        }
    }
}
