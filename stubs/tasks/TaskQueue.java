// Stand-in for Flutter's BinaryMessenger.TaskQueue: the executor a channel's handler runs on.
package tasks;

import java.util.concurrent.Executor;

public final class TaskQueue {
    public final Executor executor;

    public TaskQueue(Executor executor) {
        this.executor = executor;
    }
}
