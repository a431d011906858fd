// Stand-in for the reader::safeClose lambdas of CameraX CaptureNode.release (kind 0 main, 1 postview, 2 secondary).
package capture;

import app.scan.SafeCloseReader;

public final class ReaderCloser implements Runnable {
    public final SafeCloseReader reader;
    public final int kind;

    public ReaderCloser(SafeCloseReader reader, int kind) {
        this.reader = reader;
        this.kind = kind;
    }

    /** Safe-closes the reader; there is none to close for the postview (kind 1). */
    @Override
    public void run() {
        if (reader != null) reader.safeClose();
    }
}
