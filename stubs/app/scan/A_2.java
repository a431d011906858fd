// Stand-in for CameraX's CameraX object: what its shutdown stops and releases.
package app.scan;

import android.content.Context;

import camera.CameraPresenceProvider;

import java.util.concurrent.Executor;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class A_2 {
    /** Camera presence monitoring, stopped by shutdown. */
    public final CameraPresenceProvider n;
    /** Rotation provider, created on first use. */
    public final LazyRotation o;
    /** The camera repository. */
    public final L.O_2 a;
    /** Executor that finishes the shutdown. */
    public final Executor d;

    public A_2(Context context, CameraPresenceProvider n, L.O_2 a, Executor d) {
        this.n = n;
        this.o = new LazyRotation(LazyKt.lazy(() -> new x0_2(context)));
        this.a = a;
        this.d = d;
    }

    /** A kotlin Lazy of the x0_2 rotation provider. */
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
