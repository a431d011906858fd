// Stand-in for CameraX Edge: the link between two pipeline nodes; holds the consumer at its far end.
package edges;

public final class Edge {
    /** An app.scan.ImageConsumer or a capture.ImageHandler. */
    public Object consumer;
}
