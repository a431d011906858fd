// Stand-in for CameraX ProcessingNode: the device quirks its image processing honours.
package capture;

import camera.QuirkSet;

public final class CaptureQuirks {
    public QuirkSet quirks;
    public boolean hasIncorrectJpegMetadata;
}
