// Stand-in for CameraX ImageReaderProxy: a camera image reader seen through its surface.
package camera;

import android.media.Image;
import android.view.Surface;

import app.scan.ImageAvailableListener;

import java.util.concurrent.Executor;

public interface ImageSource {
    /** The surface the camera draws frames into. */
    Surface getSurface();

    /** Calls the listener on the executor each time a frame arrives. */
    void setListener(ImageAvailableListener listener, Executor executor);

    /** The newest frame (older ones are dropped), or null; throws IllegalStateException once closed. */
    Image acquireLatestImage();

    void close();
}
