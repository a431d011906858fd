// Stand-in for CameraX ImageReaderProxy: a reader of camera frames.
package camerax;

public interface ImageReaderProxy {
    /** The newest frame, dropping older ones, or null; throws IllegalStateException if no more can be acquired. */
    app.scan.ImageProxy acquireLatestImage();
}
