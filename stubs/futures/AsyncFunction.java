// Stand-in for CameraX AsyncFunction: maps an input to a future.
package futures;

import com.google.common.util.concurrent.ListenableFuture;

public interface AsyncFunction {
    ListenableFuture apply(Object input);
}
