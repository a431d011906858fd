// Stand-in for CameraX ArrayRingBuffer of frames (also a bare target of the stray-image listener).
package E;

import app.scan.j0_2;

import java.util.ArrayDeque;

public final class k_2 {
    /** Frames, newest first. */
    public final ArrayDeque<j0_2> V = new ArrayDeque<>();
    /** Guards V. */
    public final Object W = new Object();
    /** Remove callback, or null. */
    public final Z.c_2 X;

    public k_2(Z.c_2 removeCallback) {
        this.X = removeCallback;
    }

    /** Removes and returns the oldest frame, or null when empty. */
    public Object L() {
        synchronized (W) {
            return V.pollLast();
        }
    }
}
