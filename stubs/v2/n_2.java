// Stand-in for the scanner plugin's success handler of a live frame: publishes the values, then releases the frame.
package v2;

import app.scan.B0_2;

import com.google.mlkit.vision.common.InputImage;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.internal.Ref;

public final class n_2 {
    public final v_2 scanner;
    public final B0_2 frame;
    public final AtomicBoolean released;
    public final Ref.ObjectRef bitmap;

    /** The image is not kept: no scan window is applied here. */
    public n_2(v_2 scanner, B0_2 frame, InputImage image, AtomicBoolean released, Ref.ObjectRef bitmap) {
        this.scanner = scanner;
        this.frame = frame;
        this.released = released;
        this.bitmap = bitmap;
    }

    public void g(Object barcodes) {
        new l_2(scanner).g(barcodes);
        v_2.a(released, bitmap, frame);
    }
}
