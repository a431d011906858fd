// Stand-in for CameraX NoMetadataImageReader (kind 8): an ImageSource over a plain image reader.
package wrappers;

import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import app.scan.ImageAvailableListener;
import camera.ImageSource;

import java.util.concurrent.Executor;

public final class ReaderAdapter implements ImageSource {
    public final int kind;
    public final ImageReader reader;

    public ReaderAdapter(int kind, ImageReader reader) {
        this.kind = kind;
        this.reader = reader;
    }

    @Override
    public Surface getSurface() {
        return reader.getSurface();
    }

    @Override
    public void setListener(ImageAvailableListener listener, Executor executor) {
        reader.setOnImageAvailableListener(r -> executor.execute(() -> listener.onImageAvailable(this)),
                new Handler(Looper.getMainLooper()));
    }

    @Override
    public Image acquireLatestImage() {
        return reader.acquireLatestImage();
    }

    @Override
    public void close() {
        reader.close();
    }
}
