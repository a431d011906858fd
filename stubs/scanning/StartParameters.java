// Stand-in for the scanner plugin's start parameters.
package scanning;

public final class StartParameters {
    public final long textureId;
    public final double width;
    public final double height;
    public final boolean torchOn;
    public final int cameraCount;

    public StartParameters(long textureId, double width, double height, boolean torchOn, int cameraCount) {
        this.textureId = textureId;
        this.width = width;
        this.height = height;
        this.torchOn = torchOn;
        this.cameraCount = cameraCount;
    }
}
