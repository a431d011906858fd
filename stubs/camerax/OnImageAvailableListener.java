// Stand-in for CameraX ImageReaderProxy.OnImageAvailableListener: told when a reader has a new image.
package camerax;

public interface OnImageAvailableListener {
    void onImageAvailable(ImageReaderProxy reader);
}
