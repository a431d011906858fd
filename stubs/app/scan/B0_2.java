// Stand-in for CameraX SettableImageProxy: a camera frame with its info, over the proxy that owns the image.
package app.scan;

// Not final, so a caller can watch the frame being closed.
public class B0_2 {
    public final d0_2 Y;
    public final MediaImageProxy V;

    public B0_2(MediaImageProxy proxy, d0_2 info) {
        V = proxy;
        Y = info;
    }

    /** Closes the frame and with it the image. */
    public void close() {
        V.close();
    }
}
