// Stand-in for CameraX CameraCaptureResultImageInfo: frame info carrying the capture result.
package camerax;

import app.scan.ImageInfo;

public final class CaptureResultImageInfo implements ImageInfo {
    public final CameraCaptureResult a;
    public final int rotationDegrees;

    public CaptureResultImageInfo(CameraCaptureResult a, int rotationDegrees) {
        this.a = a;
        this.rotationDegrees = rotationDegrees;
    }

    @Override
    public int d() {
        return rotationDegrees;
    }
}
