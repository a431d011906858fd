// Stand-in for CameraX CameraInternal: a camera that can be released.
package L;

public interface E_2 {
    /** Releases the camera; the future completes when the release is done. */
    Q1.a_2 release();
}
