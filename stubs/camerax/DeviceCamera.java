// Stand-in for a camera device behind CameraX CameraInternal: release asks the device to close, done when it reports closed.
package camerax;

import com.google.common.util.concurrent.ListenableFuture;

import futures.ResultCompleter;

public final class DeviceCamera implements CameraInternal {
    /** True once release() asked the device to close. */
    public volatile boolean closeRequested;
    private final ResultCompleter closed = new ResultCompleter();

    @Override
    public ListenableFuture release() {
        closeRequested = true;
        return closed.future;
    }

    /** Called by the device (or a test) when it has closed; completes the release future. */
    public void onClosed() {
        closed.resolve(null);
    }
}
