// Stand-in for CameraX ImageProxy: one camera frame that must be closed after use.
package app.scan;

public interface j0_2 extends AutoCloseable {
    /** The frame's image info. */
    d0_2 f();

    @Override
    void close();
}
