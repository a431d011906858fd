// Stand-in for CameraX CameraCaptureResultImageInfo: frame info carrying the capture result.
package camerax;

import app.scan.ImageInfo;

public final class CaptureResultImageInfo implements ImageInfo {
    public final CameraCaptureResult captureResult;
    public final int rotationDegrees;

    public CaptureResultImageInfo(CameraCaptureResult captureResult, int rotationDegrees) {
        this.captureResult = captureResult;
        this.rotationDegrees = rotationDegrees;
    }

    /**
     * Returns the stored rotation; the CameraX class returns 0.
     */
    @Override
    public int getRotationDegrees() {
        return rotationDegrees;
    }
}
