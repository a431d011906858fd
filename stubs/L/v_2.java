// Stand-in for CameraX CameraCaptureResult: the 3A states of one capture.
package L;

public interface v_2 {
    /** Auto-focus state. */
    s_2 f();

    /** Auto-exposure state. */
    r_2 d();

    /** Auto-white-balance state. */
    t_2 e();
}
