// Stand-in for CameraX CameraCaptureMetaData.AwbState.
package L;

public enum t_2 {
    UNKNOWN, INACTIVE, METERING, CONVERGED, LOCKED
}
