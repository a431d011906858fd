// Stand-in for CameraX SurfaceOutputImpl: keeps the completer of its close future.
package camerax;

public final class SurfaceOutput {
    public futures.ResultCompleter completer;
}
