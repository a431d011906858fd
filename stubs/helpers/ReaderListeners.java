// Stand-in for CameraX CameraCaptureCallbacks.createComboCallback as used for a capture node's reader.
package helpers;

import android.media.ImageReader;

import java.util.ArrayList;
import java.util.List;

public final class ReaderListeners {
    /** The callbacks a capture into this reader reports to: the node's progress callback, then the reader. */
    public static List<Object> attach(Object progressCallback, ImageReader reader) {
        List<Object> combo = new ArrayList<>();
        combo.add(progressCallback);
        combo.add(reader);
        return combo;
    }
}
