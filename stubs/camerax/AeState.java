// Stand-in for CameraX CameraCaptureMetaData.AeState.
package camerax;

public enum AeState {
    UNKNOWN, INACTIVE, SEARCHING, FLASH_REQUIRED, CONVERGED, LOCKED
}
