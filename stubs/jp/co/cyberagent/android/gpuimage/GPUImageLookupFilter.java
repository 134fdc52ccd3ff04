// Stand-in for the GPUImage library: not the real library; the lookup filter applied in software (no OpenGL here).
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

/**
 * Colour lookup through a 512x512 table of 8x8 tiles, each 64x64: blue picks the tile, red the
 * column and green the row in it (nearest cell); alpha is kept.
 */
public class GPUImageLookupFilter {
    private Bitmap lookup;

    public void setBitmap(Bitmap bitmap) {
        lookup = bitmap;
    }

    Bitmap apply(Bitmap image) {
        int w = image.getWidth(), h = image.getHeight();
        int[] px = new int[w * h];
        image.getPixels(px, 0, w, 0, 0, w, h);
        if (lookup != null) {
            int[] lut = new int[512 * 512];
            lookup.getPixels(lut, 0, 512, 0, 0, 512, 512);
            for (int i = 0; i < px.length; i++) {
                int c = px[i];
                int r = cell(c >> 16), g = cell(c >> 8), b = cell(c);
                int x = (b % 8) * 64 + r, y = (b / 8) * 64 + g;
                px[i] = (c & 0xFF000000) | (lut[y * 512 + x] & 0x00FFFFFF);
            }
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(px, 0, w, 0, 0, w, h);
        return out;
    }

    private static int cell(int channel) {
        return ((channel & 0xFF) * 63 + 127) / 255;
    }
}
