// Stand-in for CameraX CameraXExecutors.directExecutor: runs each task on the calling thread.
package I1;

import com.google.common.util.concurrent.MoreExecutors;

import java.util.concurrent.Executor;

public final class d0_2 {
    public static Executor a() {
        return MoreExecutors.directExecutor();
    }
}
