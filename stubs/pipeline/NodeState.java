// Stand-in for CameraX CaptureNode: the capture node's inputs and its image readers.
package pipeline;

import app.scan.SafeCloseReader;
import capture.CaptureSpec;

public final class NodeState {
    public final int kind;
    /** The node's input; set once. */
    public CaptureSpec spec;
    public SafeCloseReader mainReader;
    /** Set only when two formats are captured. */
    public SafeCloseReader secondaryReader;

    /** The flag is not used by this kind. */
    public NodeState(int kind, boolean flag) {
        this.kind = kind;
    }
}
