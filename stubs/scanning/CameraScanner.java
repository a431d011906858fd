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
    public Camera i;
    /** Detection speed. */
    public DetectionSpeed u;
    /** Error callback: gets a message. */
    public ErrorCallback d;
    /** Result callback: gets the list of barcode values of a frame. */
    public Function1 c;
    /** True while a NORMAL-speed frame is pending. */
    public boolean n;
    /** Milliseconds after which n is cleared. */
    public long v;
    /** Whether frames are colour-inverted before scanning. */
    public boolean t;
    public final InputImageFactory g_2 = new InputImageFactory();
    public BarcodeScanner l;

    /** Releases a frame once: the first call closes it and recycles the bitmap in the ref. */
    public static void a(AtomicBoolean released, Ref.ObjectRef bitmap, SettableImageProxy frame) {
        if (!released.compareAndSet(false, true)) return;
        frame.close();
        if (bitmap.element != null) ((Bitmap) bitmap.element).recycle();
    }
}
