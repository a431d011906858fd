// Stand-in for CameraX RotationProvider: turns device orientation into a display rotation for its listeners.
package app.scan;

import android.content.Context;
import android.view.OrientationEventListener;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.function.IntConsumer;

public final class RotationProvider {
    /** Guards c and d. */
    public final Object a = new Object();
    /** Orientation sensor listener. */
    public final OrientationEventListener b;
    /** Rotation listeners and the executors they run on. */
    public final Map<IntConsumer, Executor> c = new HashMap<>();
    /** Last rotation (Surface.ROTATION_*), -1 when unknown. */
    public int d = -1;

    public RotationProvider(Context context) {
        b = new OrientationEventListener(context) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (orientation == ORIENTATION_UNKNOWN) return;
                // Nearest quarter turn; turning the device clockwise turns the display the other way.
                int rotation = (4 - Math.round(orientation / 90f) % 4) % 4;
                synchronized (a) {
                    if (rotation == d) return;
                    d = rotation;
                    for (Map.Entry<IntConsumer, Executor> entry : c.entrySet()) {
                        entry.getValue().execute(() -> entry.getKey().accept(rotation));
                    }
                }
            }
        };
    }
}
