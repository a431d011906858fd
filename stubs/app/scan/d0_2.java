// Stand-in for CameraX ImageInfo: metadata of one camera frame.
package app.scan;

public interface d0_2 {
    /** Rotation of the frame in degrees. */
    int d();
}
