// Stand-in for CameraX's camera presence monitor: retries presence fetches while the camera list stays the same.
package camera;

import android.os.Handler;
import android.os.Looper;

import camerax.CameraPresenceSource;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public final class CameraPresenceProvider {
    private static final long REFRESH_DELAY_MS = 500;

    /** Runs the refresh rounds. */
    public final Executor executor;
    /** Whether monitoring is on. */
    public final AtomicBoolean monitoring = new AtomicBoolean();
    /** The camera list as last seen. */
    public volatile List currentCameras;
    /** Presence fetcher, or null. */
    public final CameraPresenceSource observer;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public CameraPresenceProvider(Executor executor, List currentCameras, CameraPresenceSource observer) {
        this.executor = executor;
        this.currentCameras = currentCameras;
        this.observer = observer;
    }

    /** Posts a refresh round for the cameras, delayed on the main looper, while attempts remain. */
    public void scheduleRefresh(int attemptsLeft, List cameras) {
        if (attemptsLeft > 0) {
            handler.postDelayed(new RefreshTask(this, cameras, attemptsLeft, 0), REFRESH_DELAY_MS);
        }
    }

    /** Stops monitoring (CameraX shutdown); refresh rounds still pending then end. */
    public void stopMonitoring() {
        monitoring.set(false);
    }
}
