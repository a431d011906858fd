// Stand-in for the scanner plugin's bitmap inversion: a new bitmap with inverted colours.
package scanning;

import android.graphics.Bitmap;

public final class BitmapInverter {
    public static Bitmap invert(Bitmap source) {
        int w = source.getWidth(), h = source.getHeight();
        int[] argb = new int[w * h];
        source.getPixels(argb, 0, w, 0, 0, w, h);
        // Flips red, green and blue; alpha stays.
        for (int i = 0; i < argb.length; i++) argb[i] ^= 0x00FFFFFF;
        return Bitmap.createBitmap(argb, w, h, Bitmap.Config.ARGB_8888);
    }
}
