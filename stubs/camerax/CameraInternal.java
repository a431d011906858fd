// Stand-in for CameraX CameraInternal: a camera that can be released.
package camerax;

import com.google.common.util.concurrent.ListenableFuture;

public interface CameraInternal {
    /** Releases the camera; the future completes when the release is done. */
    ListenableFuture release();
}
