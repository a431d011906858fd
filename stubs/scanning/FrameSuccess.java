// Stand-in for the scanner plugin's success handler of a live frame: publishes the values, then releases the frame.
package scanning;

import app.scan.SettableImageProxy;

import com.google.mlkit.vision.common.InputImage;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.internal.Ref;

public final class FrameSuccess {
    public final CameraScanner scanner;
    public final SettableImageProxy frame;
    public final AtomicBoolean released;
    public final Ref.ObjectRef bitmap;

    /** The image is not kept: no scan window is applied here. */
    public FrameSuccess(CameraScanner scanner, SettableImageProxy frame, InputImage image, AtomicBoolean released, Ref.ObjectRef bitmap) {
        this.scanner = scanner;
        this.frame = frame;
        this.released = released;
        this.bitmap = bitmap;
    }

    public void onSuccess(Object barcodes) {
        new BarcodeSuccess(scanner).onSuccess(barcodes);
        CameraScanner.releaseFrame(released, bitmap, frame);
    }
}
