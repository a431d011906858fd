// Stand-in for CameraX ImageProxy.toBitmap: the frame's Y plane as a grey bitmap.
package camerax;

import android.graphics.Bitmap;
import android.media.Image;

import app.scan.SettableImageProxy;

import java.nio.ByteBuffer;

public final class ImageBitmaps {
    public static Bitmap toBitmap(SettableImageProxy frame) {
        Image image = frame.proxy.getImage();
        // Reads only the Y plane, so the result is grey, unlike CameraX's colour toBitmap.
        Image.Plane y = image.getPlanes()[0];
        ByteBuffer buffer = y.getBuffer();
        int w = image.getWidth(), h = image.getHeight(), stride = y.getRowStride();
        int[] argb = new int[w * h];
        for (int row = 0; row < h; row++) {
            for (int col = 0; col < w; col++) {
                int grey = buffer.get(row * stride + col) & 0xFF;
                argb[row * w + col] = 0xFF000000 | grey * 0x010101;
            }
        }
        return Bitmap.createBitmap(argb, w, h, Bitmap.Config.ARGB_8888);
    }
}
