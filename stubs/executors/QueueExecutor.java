// Stand-in for the CameraX io executor: runs tasks on a pool of background threads.
package executors;

import com.google.common.util.concurrent.ThreadFactoryBuilder;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class QueueExecutor implements Executor {
    private final ExecutorService pool =
            Executors.newCachedThreadPool(new ThreadFactoryBuilder().setDaemon(true).setNameFormat("camera-io-%d").build());

    @Override
    public void execute(Runnable task) {
        pool.execute(task);
    }
}
