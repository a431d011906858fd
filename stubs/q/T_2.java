// Stand-in for camera2-pipe ZslControlImpl: owns the ring buffer of zero-shutter-lag frames.
package q;

public final class T_2 {
    public final E.k_2 c;

    public T_2(E.k_2 c) {
        this.c = c;
    }
}
