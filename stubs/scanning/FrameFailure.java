// Stand-in for the scanner plugin's failure handler of a live frame: reports the error, then releases the frame.
package scanning;

import app.scan.SettableImageProxy;

import com.google.android.gms.tasks.OnFailureListener;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.internal.Ref;

public final class FrameFailure implements OnFailureListener {
    public final CameraScanner scanner;
    public final AtomicBoolean released;
    public final Ref.ObjectRef bitmap;
    public final SettableImageProxy frame;

    public FrameFailure(CameraScanner scanner, AtomicBoolean released, Ref.ObjectRef bitmap, SettableImageProxy frame) {
        this.scanner = scanner;
        this.released = released;
        this.bitmap = bitmap;
        this.frame = frame;
    }

    @Override
    public void onFailure(Exception e) {
        String message = e.getLocalizedMessage();
        scanner.errorCallback.onError(message == null ? e.toString() : message);
        CameraScanner.releaseFrame(released, bitmap, frame);
    }
}
