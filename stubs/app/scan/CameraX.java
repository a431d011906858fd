// Stand-in for CameraX's CameraX object: what its shutdown stops and releases.
package app.scan;

import android.content.Context;

import camera.CameraPresenceProvider;

import camerax.CameraRepository;

import java.util.concurrent.Executor;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class CameraX {
    /** Camera presence monitoring, stopped by shutdown. */
    public final CameraPresenceProvider n;
    /** Rotation provider, created on first use. */
    public final LazyRotation o;
    /** The camera repository. */
    public final CameraRepository a;
    /** Executor that finishes the shutdown. */
    public final Executor d;

    public CameraX(Context context, CameraPresenceProvider n, CameraRepository a, Executor d) {
        this.n = n;
        this.o = new LazyRotation(LazyKt.lazy(() -> new RotationProvider(context)));
        this.a = a;
        this.d = d;
    }

    /** A kotlin Lazy of the RotationProvider. */
    public static final class LazyRotation {
        public final Lazy lazy;

        public LazyRotation(Lazy lazy) {
            this.lazy = lazy;
        }

        /** Whether the provider was created. */
        public boolean a() {
            return lazy.isInitialized();
        }

        public Object getValue() {
            return lazy.getValue();
        }
    }
}
