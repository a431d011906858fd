// Stand-in for CameraX FutureChain: a chainable view of a future (Guava FluentFuture does the work).
package futures;

import com.google.common.util.concurrent.FluentFuture;
import com.google.common.util.concurrent.ListenableFuture;

public final class FutureChain {
    public static FluentFuture<?> from(ListenableFuture<?> future) {
        return FluentFuture.from(future);
    }
}
