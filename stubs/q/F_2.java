// Stand-in for camera2-pipe PipeCameraPresenceSource: fetches the camera ids in its coroutine scope.
package q;

import android.hardware.camera2.CameraManager;

import kotlinx.coroutines.CoroutineScope;

public final class F_2 {
    /** Scope the fetches run in. */
    public final CoroutineScope g_2;
    /** Source of the camera ids. */
    public final CameraManager manager;

    public F_2(CoroutineScope scope, CameraManager manager) {
        this.g_2 = scope;
        this.manager = manager;
    }
}
