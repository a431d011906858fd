// Stand-in for CameraX SafeCloseImageReaderProxy: closes a reader without pulling frames from under a user.
package app.scan;

import camera.ImageSource;

public final class SafeCloseReader {
    public final ImageSource reader;

    public SafeCloseReader(ImageSource reader) {
        this.reader = reader;
    }

    /**
     * Closes the reader. It runs on the main thread, where the node's listener acquires and closes
     * each frame within one call, so no frame of this reader is held at this point.
     */
    public void safeClose() {
        // Closes at once, without CameraX's wait for outstanding frames to be closed.
        reader.close();
    }
}
