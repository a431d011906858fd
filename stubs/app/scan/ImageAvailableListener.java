// Stand-in for the OnImageAvailableListener of CameraX CaptureNode (kind 4).
package app.scan;

import android.media.Image;
import android.util.Log;

import camera.ImageSource;
import pipeline.NodeState;

public final class ImageAvailableListener {
    public final int kind;
    public final NodeState node;

    public ImageAvailableListener(int kind, NodeState node) {
        this.kind = kind;
        this.node = node;
    }

    /**
     * Takes the newest frame. The node has no current request, so the frame is logged and closed.
     * A reader that is closed or at its image limit throws IllegalStateException; that is swallowed.
     */
    public void onImageAvailable(ImageSource reader) {
        try {
            Image image = reader.acquireLatestImage();
            Log.d("CaptureNode", "Image available with no current request, image is null: " + (image == null));
            if (image != null) image.close();
        } catch (IllegalStateException ignored) {
        }
    }
}
