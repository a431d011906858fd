// Stand-in for CameraX ImageProxy.toBitmap: the frame's Y plane as a grey bitmap.
package I1;

import android.graphics.Bitmap;
import android.media.Image;

import app.scan.B0_2;

import java.nio.ByteBuffer;

public final class o4 {
    public static Bitmap a(B0_2 frame) {
        Image image = frame.V.o();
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
