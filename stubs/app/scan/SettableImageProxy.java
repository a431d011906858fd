// Stand-in for CameraX SettableImageProxy: a camera frame with its info, over the proxy that owns the image.
package app.scan;

// Not final, so a caller can watch the frame being closed.
public class SettableImageProxy {
    public final ImageInfo imageInfo;
    public final MediaImageProxy proxy;

    public SettableImageProxy(MediaImageProxy proxy, ImageInfo info) {
        this.proxy = proxy;
        this.imageInfo = info;
    }

    /** Closes the frame and with it the image. */
    public void close() {
        proxy.close();
    }
}
