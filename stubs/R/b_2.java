// Stand-in for CameraX CameraCaptureResultImageInfo: frame info carrying the capture result.
package R;

public final class b_2 implements app.scan.d0_2 {
    public final L.v_2 a;
    public final int rotationDegrees;

    public b_2(L.v_2 a, int rotationDegrees) {
        this.a = a;
        this.rotationDegrees = rotationDegrees;
    }

    @Override
    public int d() {
        return rotationDegrees;
    }
}
