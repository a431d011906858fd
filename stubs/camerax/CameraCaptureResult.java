// Stand-in for CameraX CameraCaptureResult: the 3A states of one capture.
package camerax;

public interface CameraCaptureResult {
    /** Auto-focus state. */
    AfState f();

    /** Auto-exposure state. */
    AeState d();

    /** Auto-white-balance state. */
    AwbState e();
}
