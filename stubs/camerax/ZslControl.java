// Stand-in for camera2-pipe ZslControlImpl: owns the ring buffer of zero-shutter-lag frames.
package camerax;

public final class ZslControl {
    public final FrameRingBuffer c;

    public ZslControl(FrameRingBuffer c) {
        this.c = c;
    }
}
