// Stand-in for CameraX ImageProxy: one camera frame that must be closed after use.
package app.scan;

public interface ImageProxy extends AutoCloseable {
    /** The frame's image info. */
    ImageInfo getImageInfo();

    @Override
    void close();
}
