// Stand-in for camera2-pipe Threads: the Handler (and so the thread) camera callbacks run on.
package threading;

import android.os.Handler;

public final class CameraThreads {
    public final Handler handler;

    public CameraThreads(Handler handler) {
        this.handler = handler;
    }
}
