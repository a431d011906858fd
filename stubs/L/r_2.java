// Stand-in for CameraX CameraCaptureMetaData.AeState.
package L;

public enum r_2 {
    UNKNOWN, INACTIVE, SEARCHING, FLASH_REQUIRED, CONVERGED, LOCKED
}
