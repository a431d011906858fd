// Stand-in for CameraX CameraRepository: the cameras by id, and their shared deinit future.
package camerax;

import com.google.common.util.concurrent.ListenableFuture;

import futures.ResultCompleter;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

public final class CameraRepository {
    /** Guards every field below. */
    public final Object lock = new Object();
    /** Cameras by id. */
    public final Map<String, CameraInternal> cameras = new LinkedHashMap<>();
    /** Cameras whose release is still running. */
    public final Collection<CameraInternal> releasingCameras = new HashSet<>();
    /** The deinit future while cameras are releasing, else null. */
    public ListenableFuture deinitFuture;
    /** Completer of deinitFuture. */
    public ResultCompleter deinitCompleter;
}
