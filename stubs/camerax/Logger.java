// Stand-in for CameraX Logger: debug and warning logs through android.util.Log.
package camerax;

import android.util.Log;

public final class Logger {
    public static void a(String tag, String message) {
        Log.d(tag, message);
    }

    public static void k(String tag, String message) {
        Log.w(tag, message);
    }

    /** Whether error logs of the camera pipe ("CXCP") are on. */
    public static boolean f() {
        return Log.isLoggable("CXCP", Log.ERROR);
    }
}
