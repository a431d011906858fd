// Stand-in for CameraX CaptureNode::sendCaptureError, the consumer of the node's error edge.
package capture;

import pipeline.NodeState;

public final class ImageHandler {
    public final int kind;
    public final NodeState node;

    public ImageHandler(int kind, NodeState node) {
        this.kind = kind;
        this.node = node;
    }
}
