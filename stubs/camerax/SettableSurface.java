// Stand-in for CameraX SurfaceEdge.SettableSurface: keeps the completer of its settable-surface future.
package camerax;

public final class SettableSurface {
    public futures.ResultCompleter completer;
}
