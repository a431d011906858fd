// Stand-in for the scanner plugin's camera scanner: the state analyzeImage and setZoom read.
package scanning;

import android.graphics.Bitmap;

import app.scan.SettableImageProxy;

import camerax.Camera;

import com.google.mlkit.vision.barcode.BarcodeScanner;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

public final class CameraScanner {
    /** Bound camera, null while stopped. */
    public Camera camera;
    /** Detection speed. */
    public DetectionSpeed detectionSpeed;
    /** Error callback: gets a message. */
    public ErrorCallback errorCallback;
    /** Result callback: gets the list of barcode values of a frame. */
    public Function1 resultCallback;
    /** True while a NORMAL-speed frame is pending. */
    public boolean framePending;
    /** Milliseconds after which framePending is cleared. */
    public long frameTimeoutMs;
    /** Whether frames are colour-inverted before scanning. */
    public boolean invertImage;
    public final InputImageFactory inputImageFactory = new InputImageFactory();
    public BarcodeScanner barcodeScanner;

    /** Releases a frame once: the first call closes it and recycles the bitmap in the ref. */
    public static void releaseFrame(AtomicBoolean released, Ref.ObjectRef bitmap, SettableImageProxy frame) {
        if (!released.compareAndSet(false, true)) return;
        frame.close();
        if (bitmap.element != null) ((Bitmap) bitmap.element).recycle();
    }
}
