// Stand-in for the scanner plugin's camera scanner: the state analyzeImage and setZoom read.
package v2;

import android.graphics.Bitmap;

import app.scan.B0_2;

import com.google.mlkit.vision.barcode.BarcodeScanner;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

public final class v_2 {
    /** Bound camera, null while stopped. */
    public b0.b_2 i;
    /** Detection speed. */
    public w2.c_2 u;
    /** Error callback: gets a message. */
    public x_2 d;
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
    public static void a(AtomicBoolean released, Ref.ObjectRef bitmap, B0_2 frame) {
        if (!released.compareAndSet(false, true)) return;
        frame.close();
        if (bitmap.element != null) ((Bitmap) bitmap.element).recycle();
    }
}
