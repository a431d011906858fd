// Stand-in for CameraX AndroidImageProxy and a camera's android.media.Image: a grey (Y8) frame from the camera device.
package app.scan;

import android.graphics.ImageFormat;
import android.media.Image;

import java.nio.ByteBuffer;

public final class MediaImageProxy {
    /** The camera image; null for a frame without one. */
    public final Image image;

    public MediaImageProxy(Image image) {
        this.image = image;
    }

    public Image getImage() {
        return image;
    }

    public void close() {
        if (image != null) image.close();
    }

    /** A camera image with one Y plane of width x height bytes, row after row. */
    public static final class Gray extends Image {
        private final int width;
        private final int height;
        private final Plane y;

        public Gray(int width, int height, ByteBuffer pixels) {
            this.width = width;
            this.height = height;
            this.y = new Plane() {
                @Override public int getRowStride() { return width; }
                @Override public int getPixelStride() { return 1; }
                @Override public ByteBuffer getBuffer() { return pixels; }
            };
            mIsImageValid = true;
        }

        /**
         * Once closed, format, size and timestamp still answer here, unlike a camera's Image,
         * which throws IllegalStateException.
         */
        @Override public int getFormat() { return ImageFormat.Y8; }
        @Override public int getWidth() { return width; }
        @Override public int getHeight() { return height; }
        // No capture clock, no transform and the default scaling mode.
        @Override public long getTimestamp() { return 0; }
        @Override public int getTransform() { return 0; }
        @Override public int getScalingMode() { return 0; }

        @Override
        public Plane[] getPlanes() {
            throwISEIfImageIsInvalid();
            return new Plane[] {y};
        }

        @Override
        public void close() {
            mIsImageValid = false;
        }
    }
}
