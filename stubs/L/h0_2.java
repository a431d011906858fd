// Stand-in for CameraX ImageReaderProxy.OnImageAvailableListener: told when a reader has a new image.
package L;

public interface h0_2 {
    void b(i0_2 reader);
}
