/*
 * Drives repeated camera-presence refreshes for a CameraPresenceProvider. Mode 0 only hands the
 * work to the provider's executor as a mode 1 task. Mode 1 checks that monitoring is still on and
 * that the camera list it was created for is still current. It then triggers the observer and
 * schedules the next attempt with one fewer attempt left.
 */
package camera;

import app.scan.MultiCallback;

import camerax.CameraPresenceSource;
import camerax.Logger;

import futures.CallbackToFutureAdapter;

import java.util.List;

public final class RefreshTask implements Runnable {
    public final int mode;
    public final CameraPresenceProvider provider;
    /**
     * The camera list the refresh was scheduled for; mode 1 compares it with the provider's
     * current list to detect stale tasks.
     */
    public final Object cameras;
    public final int attemptsLeft;

    public RefreshTask(CameraPresenceProvider provider, List cameras, int attemptsLeft, int mode) {
        this.mode = mode;
        this.provider = provider;
        this.cameras = cameras;
        this.attemptsLeft = attemptsLeft;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                // Re-posts itself on the provider's executor in mode 1.
                CameraPresenceProvider cameraPresenceProvider = this.provider;
                List list = (List) this.cameras;
                cameraPresenceProvider.executor.execute(new RefreshTask(cameraPresenceProvider, list, this.attemptsLeft, 1));
                return;
            default:
                CameraPresenceProvider presenceProvider = this.provider;
                Object expected = this.cameras;
                int attemptsLeft = this.attemptsLeft;
                // If monitoring stopped or the camera list changed since scheduling, the task does
                // nothing and schedules no further attempt.
                if (presenceProvider.monitoring.get() && presenceProvider.currentCameras.equals(expected)) {
                    Logger.debug("CameraPresencePrvdr", "Triggering refresh. Attempts left: " + attemptsLeft);
                    CameraPresenceSource presenceObserver = presenceProvider.observer;
                    if (presenceObserver != null) {
                        CallbackToFutureAdapter.getFuture(new MultiCallback(15, presenceObserver));
                    }
                    // Example: a task with attemptsLeft 3 logs "Attempts left: 3" and schedules
                    // the next refresh with 2.
                    attemptsLeft--;
                    presenceProvider.scheduleRefresh(attemptsLeft, (List) expected);
                }
                return;
        }
    }
}
