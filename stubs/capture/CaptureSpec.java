// Stand-in for CameraX CaptureNode.In: the node's size, formats, edges and the surfaces the camera fills.
package capture;

import android.util.Size;

import app.scan.SizedSurface;
import edges.Edge;

import java.util.ArrayList;

public final class CaptureSpec {
    public final Size size;
    public final int inputFormat;
    public final ArrayList<Integer> formats;
    public final boolean useAdapter;
    public final Edge mainEdge;
    /** The edge that carries capture errors. */
    public final Edge postviewEdge;
    /** Each surface starts null and is set at most once by the node. */
    public SizedSurface surface;
    public SizedSurface secondarySurface;
    /** The postview surface; this node never sets it. */
    public SizedSurface extraSurface;

    public CaptureSpec(Size size, int inputFormat, ArrayList<Integer> formats, boolean useAdapter, Edge mainEdge, Edge postviewEdge) {
        this.size = size;
        this.inputFormat = inputFormat;
        this.formats = formats;
        this.useAdapter = useAdapter;
        this.mainEdge = mainEdge;
        this.postviewEdge = postviewEdge;
    }
}
