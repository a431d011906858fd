// Stand-in for Guava's ListenableFuture as CameraX names it; a() is addListener.
package Q1;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Executor;

public interface a_2 extends ListenableFuture {
    /** Runs the listener on the executor once the future is done. */
    default void a(Runnable listener, Executor executor) {
        addListener(listener, executor);
    }
}
