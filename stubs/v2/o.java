// Stand-in for the scanner plugin's failure handler of a live frame: reports the error, then releases the frame.
package v2;

import app.scan.B0_2;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.internal.Ref;

public final class o implements N1.f_2 {
    public final v_2 scanner;
    public final AtomicBoolean released;
    public final Ref.ObjectRef bitmap;
    public final B0_2 frame;

    public o(v_2 scanner, AtomicBoolean released, Ref.ObjectRef bitmap, B0_2 frame) {
        this.scanner = scanner;
        this.released = released;
        this.bitmap = bitmap;
        this.frame = frame;
    }

    @Override
    public void onFailure(Exception e) {
        String message = e.getLocalizedMessage();
        scanner.d.g(message == null ? e.toString() : message);
        v_2.a(released, bitmap, frame);
    }
}
