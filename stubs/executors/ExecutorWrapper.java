// Stand-in for CameraX SequentialExecutor: runs the given executor's tasks one at a time, in order.
package executors;

import com.google.common.util.concurrent.MoreExecutors;

import java.util.concurrent.Executor;

public final class ExecutorWrapper implements Executor {
    private final Executor sequential;

    public ExecutorWrapper(Executor executor) {
        sequential = MoreExecutors.newSequentialExecutor(executor);
    }

    @Override
    public void execute(Runnable task) {
        sequential.execute(task);
    }
}
