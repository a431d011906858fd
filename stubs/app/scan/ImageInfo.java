// Stand-in for CameraX ImageInfo: metadata of one camera frame.
package app.scan;

public interface ImageInfo {
    /** Rotation of the frame in degrees. */
    int getRotationDegrees();
}
