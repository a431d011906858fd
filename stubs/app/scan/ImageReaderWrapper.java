// Stand-in for CameraX MetadataImageReader: an ImageSource that makes and owns its image reader.
package app.scan;

import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import camera.ImageSource;
import helpers.ImageReaders;

import java.util.concurrent.Executor;

public final class ImageReaderWrapper implements ImageSource {
    public final ImageReader imageReader;

    public ImageReaderWrapper(int width, int height, int format, int maxImages) {
        imageReader = ImageReaders.create(width, height, format, maxImages);
    }

    @Override
    public Surface getSurface() {
        return imageReader.getSurface();
    }

    @Override
    public void setListener(ImageAvailableListener listener, Executor executor) {
        imageReader.setOnImageAvailableListener(r -> executor.execute(() -> listener.onImageAvailable(this)),
                new Handler(Looper.getMainLooper()));
    }

    /**
     * Returns the reader's raw Image with no capture result attached, unlike CameraX
     * MetadataImageReader, which pairs each frame with its capture metadata.
     */
    @Override
    public Image acquireLatestImage() {
        return imageReader.acquireLatestImage();
    }

    @Override
    public void close() {
        imageReader.close();
    }
}
