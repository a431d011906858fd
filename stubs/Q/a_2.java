// Stand-in for CameraX AsyncFunction: maps an input to a future.
package Q;

import com.google.common.util.concurrent.ListenableFuture;

public interface a_2 {
    ListenableFuture apply(Object input);
}
