// Stand-in for CameraX ImageReaderProxy: a reader of camera frames.
package L;

public interface i0_2 {
    /** The newest frame, dropping older ones, or null; throws IllegalStateException if no more can be acquired. */
    app.scan.j0_2 acquireLatestImage();
}
