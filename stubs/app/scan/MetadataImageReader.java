// Stand-in for CameraX MetadataImageReader's image side: counts frames that arrive and takes them from the reader.
package app.scan;

import camerax.ImageReaderProxy;

import java.util.ArrayDeque;

public final class MetadataImageReader {
    /** Guards pendingImages and acquired. */
    public final Object lock = new Object();
    /** Frames announced by the reader and not acquired yet. */
    public int pendingImages;
    /** Acquired frames waiting for their capture metadata, oldest first. */
    public final ArrayDeque<ImageProxy> acquired = new ArrayDeque<>();

    /** Takes the newest frame; the older ones the reader dropped are no longer waiting. */
    public void acquireLatest(ImageReaderProxy reader) {
        synchronized (lock) {
            ImageProxy image = reader.acquireLatestImage();
            if (image != null) {
                pendingImages = 0;
                acquired.addLast(image);
            }
        }
    }
}
