// Stand-in for the capture-progress callback of CameraX CaptureNode (kind 1); handed to ReaderListeners.attach.
package app.scan;

import pipeline.NodeState;

public final class ReaderCallback {
    public final int kind;
    public final NodeState node;

    public ReaderCallback(int kind, NodeState node) {
        this.kind = kind;
        this.node = node;
    }
}
