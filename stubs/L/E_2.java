// Stand-in for CameraX CameraInternal: a camera that can be released.
package L;

import com.google.common.util.concurrent.ListenableFuture;

public interface E_2 {
    /** Releases the camera; the future completes when the release is done. */
    ListenableFuture release();
}
