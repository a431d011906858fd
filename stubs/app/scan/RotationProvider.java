// Stand-in for CameraX RotationProvider: turns device orientation into a display rotation for its listeners.
package app.scan;

import android.content.Context;
import android.view.OrientationEventListener;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.function.IntConsumer;

public final class RotationProvider {
    /** Guards listeners and rotation. */
    public final Object lock = new Object();
    /** Orientation sensor listener. */
    public final OrientationEventListener orientationListener;
    /** Rotation listeners and the executors they run on. */
    public final Map<IntConsumer, Executor> listeners = new HashMap<>();
    /** Last rotation (Surface.ROTATION_*), -1 when unknown. */
    public int rotation = -1;

    public RotationProvider(Context context) {
        // The orientation listener is never enabled here, unlike CameraX's RotationProvider, which
        // enables it when the first listener is added.
        orientationListener = new OrientationEventListener(context) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (orientation == ORIENTATION_UNKNOWN) return;
                // Nearest quarter turn; turning the device clockwise turns the display the other way.
                int rotation = (4 - Math.round(orientation / 90f) % 4) % 4;
                synchronized (lock) {
                    if (rotation == RotationProvider.this.rotation) return;
                    RotationProvider.this.rotation = rotation;
                    for (Map.Entry<IntConsumer, Executor> entry : listeners.entrySet()) {
                        entry.getValue().execute(() -> entry.getKey().accept(rotation));
                    }
                }
            }
        };
    }
}
