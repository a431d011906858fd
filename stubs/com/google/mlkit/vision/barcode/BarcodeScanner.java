// Stand-in for ML Kit BarcodeScanner: decodes the image's pixels with ZXing.
package com.google.mlkit.vision.barcode;

import android.graphics.Bitmap;
import android.media.Image;

import com.google.android.gms.tasks.SettableTask;
import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public final class BarcodeScanner {
    private volatile boolean closed;

    /** Returns a SettableTask settled with the barcodes found (empty when none), or failed with the decoder's error. */
    public Task process(InputImage image) {
        SettableTask task = new SettableTask();
        if (closed) {
            task.setException(new IllegalStateException("BarcodeScanner is closed"));
            return task;
        }
        // Decoding runs on the calling thread, and the task is settled before it is returned, so
        // listeners added later are dispatched at once; ML Kit detects in the background.
        try {
            Result[] found;
            try {
                found = new GenericMultipleBarcodeReader(new MultiFormatReader())
                        .decodeMultiple(new BinaryBitmap(new HybridBinarizer(luminance(image))));
            } catch (NotFoundException none) {
                found = new Result[0];
            }
            List<Barcode> barcodes = new ArrayList<>();
            for (Result r : found) barcodes.add(new Barcode(r.getText()));
            task.setResult(barcodes);
        } catch (Exception e) {
            task.setException(e);
        }
        return task;
    }

    public void close() {
        closed = true;
    }

    // A bitmap's pixels, or the Y (grey) plane of a camera image.
    private static LuminanceSource luminance(InputImage image) {
        if (image.bitmap != null) {
            Bitmap bitmap = image.bitmap;
            int w = bitmap.getWidth(), h = bitmap.getHeight();
            int[] argb = new int[w * h];
            bitmap.getPixels(argb, 0, w, 0, 0, w, h);
            return new RGBLuminanceSource(w, h, argb);
        }
        Image media = image.mediaImage;
        Image.Plane y = media.getPlanes()[0];
        int w = media.getWidth(), h = media.getHeight(), stride = y.getRowStride();
        ByteBuffer buffer = y.getBuffer().duplicate();
        buffer.rewind();
        byte[] data = new byte[stride * h];
        buffer.get(data, 0, Math.min(data.length, buffer.remaining()));
        return new PlanarYUVLuminanceSource(data, stride, h, 0, 0, w, h, false);
    }
}
