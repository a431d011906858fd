// Stand-in for CameraX SurfaceOutputImpl: keeps the completer of its close future.
package V;

public final class m_2 {
    public futures.ResultCompleter f0;
}
