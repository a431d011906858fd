// Stand-in for CameraX Logger: debug and warning logs through android.util.Log.
package camerax;

import android.util.Log;

public final class Logger {
    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    /** Whether error logs of the camera pipe ("CXCP") are on. */
    public static boolean isErrorEnabled() {
        return Log.isLoggable("CXCP", Log.ERROR);
    }
}
