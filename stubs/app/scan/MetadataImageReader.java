// Stand-in for CameraX MetadataImageReader's image side: counts frames that arrive and takes them from the reader.
package app.scan;

import camerax.ImageReaderProxy;

import java.util.ArrayDeque;

public final class MetadataImageReader {
    /** Guards W and acquired. */
    public final Object U = new Object();
    /** Frames announced by the reader and not acquired yet. */
    public int W;
    /** Acquired frames waiting for their capture metadata, oldest first. */
    public final ArrayDeque<ImageProxy> acquired = new ArrayDeque<>();

    /** Takes the newest frame; the older ones the reader dropped are no longer waiting. */
    public void g(ImageReaderProxy reader) {
        synchronized (U) {
            ImageProxy image = reader.acquireLatestImage();
            if (image != null) {
                W = 0;
                acquired.addLast(image);
            }
        }
    }
}
