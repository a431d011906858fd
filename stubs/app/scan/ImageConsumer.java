// Stand-in for CameraX CaptureNode::onRequestAvailable, the consumer of the node's main edge (kind 4: adapter mode).
package app.scan;

import pipeline.NodeState;

public final class ImageConsumer {
    public final int kind;
    public final NodeState node;

    public ImageConsumer(int kind, NodeState node) {
        this.kind = kind;
        this.node = node;
    }
}
