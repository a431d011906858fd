// Stand-in for CameraX Threads.checkMainThread: throws unless called on the main looper's thread.
package helpers;

import android.os.Looper;

public final class MainThread {
    public static void check() {
        Preconditions.checkState("Not in application's main thread", Looper.getMainLooper().isCurrentThread());
    }
}
