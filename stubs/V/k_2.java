// Stand-in for CameraX SurfaceEdge.SettableSurface: keeps the completer of its settable-surface future.
package V;

public final class k_2 {
    public futures.ResultCompleter o;
}
