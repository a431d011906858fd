// Stand-in for CameraX ArrayRingBuffer of frames (also a bare target of the stray-image listener).
package camerax;

import app.scan.ImageProxy;

import java.util.ArrayDeque;

public final class FrameRingBuffer {
    /** Frames, newest first. */
    public final ArrayDeque<ImageProxy> frames = new ArrayDeque<>();
    /** Guards frames. */
    public final Object lock = new Object();
    /** Remove callback, or null. */
    public final RingBufferRemoveCallback removeCallback;

    public FrameRingBuffer(RingBufferRemoveCallback removeCallback) {
        this.removeCallback = removeCallback;
    }

    /** Removes and returns the oldest frame, or null when empty. */
    public Object dequeue() {
        synchronized (lock) {
            return frames.pollLast();
        }
    }
}
