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
    public final CameraPresenceProvider presenceProvider;
    /** Rotation provider, created on first use. */
    public final LazyRotation rotationProvider;
    /** The camera repository. */
    public final CameraRepository cameraRepository;
    /** Executor that finishes the shutdown. */
    public final Executor executor;

    public CameraX(Context context, CameraPresenceProvider presenceProvider, CameraRepository cameraRepository, Executor executor) {
        this.presenceProvider = presenceProvider;
        this.rotationProvider = new LazyRotation(LazyKt.lazy(() -> new RotationProvider(context)));
        this.cameraRepository = cameraRepository;
        this.executor = executor;
    }

    /** A kotlin Lazy of the RotationProvider. */
    public static final class LazyRotation {
        public final Lazy lazy;

        public LazyRotation(Lazy lazy) {
            this.lazy = lazy;
        }

        /** Whether the provider was created. */
        public boolean isInitialized() {
            return lazy.isInitialized();
        }

        public Object getValue() {
            return lazy.getValue();
        }
    }
}
