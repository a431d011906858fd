// Stand-in for CameraX CameraXExecutors: the shared background executor and the main-thread executor.
package helpers;

import android.os.Handler;
import android.os.Looper;

import executors.QueueExecutor;

import java.util.concurrent.Executor;

public final class CameraExecutors {
    private static final QueueExecutor BACKGROUND = new QueueExecutor();

    public static QueueExecutor background() {
        return BACKGROUND;
    }

    /** Posts each task to the main looper. */
    public static Executor mainThread() {
        return task -> new Handler(Looper.getMainLooper()).post(task);
    }
}
