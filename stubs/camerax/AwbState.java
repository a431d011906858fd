// Stand-in for CameraX CameraCaptureMetaData.AwbState.
package camerax;

public enum AwbState {
    UNKNOWN, INACTIVE, METERING, CONVERGED, LOCKED
}
