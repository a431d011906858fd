// Stand-in for CameraX ImmediateSurface: a surface with its size and format, and a future for its end.
package app.scan;

import android.util.Size;
import android.view.Surface;

import com.google.common.util.concurrent.AbstractFuture;
import com.google.common.util.concurrent.ListenableFuture;

public final class SizedSurface {
    public final Surface surface;
    public final Size size;
    public final int format;
    /** Completes (with null) once the surface is closed; nothing else holds it in use here. */
    public final ListenableFuture terminationFuture;
    private final Termination termination = new Termination();

    public SizedSurface(Surface surface, Size size, int format) {
        this.surface = surface;
        this.size = size;
        this.format = format;
        terminationFuture = termination;
    }

    /** Marks the surface closed; a second call changes nothing. */
    public void close() {
        termination.end();
    }

    private static final class Termination extends AbstractFuture {
        void end() {
            set(null);
        }
    }
}
