// Stand-in for CameraX CameraCaptureResult: the 3A states of one capture.
package camerax;

public interface CameraCaptureResult {
    /** Auto-focus state. */
    AfState getAfState();

    /** Auto-exposure state. */
    AeState getAeState();

    /** Auto-white-balance state. */
    AwbState getAwbState();
}
