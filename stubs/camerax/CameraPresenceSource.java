// Stand-in for camera2-pipe PipeCameraPresenceSource: fetches the camera ids in its coroutine scope.
package camerax;

import android.hardware.camera2.CameraManager;

import kotlinx.coroutines.CoroutineScope;

public final class CameraPresenceSource {
    /** Scope the fetches run in. */
    public final CoroutineScope scope;
    /** Source of the camera ids. */
    public final CameraManager manager;

    public CameraPresenceSource(CoroutineScope scope, CameraManager manager) {
        this.scope = scope;
        this.manager = manager;
    }
}
