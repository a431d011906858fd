// Stand-in for CameraX ArrayRingBuffer of frames (also a bare target of the stray-image listener).
package camerax;

import app.scan.ImageProxy;

import java.util.ArrayDeque;

public final class FrameRingBuffer {
    /** Frames, newest first. */
    public final ArrayDeque<ImageProxy> V = new ArrayDeque<>();
    /** Guards V. */
    public final Object W = new Object();
    /** Remove callback, or null. */
    public final RingBufferRemoveCallback X;

    public FrameRingBuffer(RingBufferRemoveCallback removeCallback) {
        this.X = removeCallback;
    }

    /** Removes and returns the oldest frame, or null when empty. */
    public Object L() {
        synchronized (W) {
            return V.pollLast();
        }
    }
}
