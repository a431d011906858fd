// Stand-in for camera2-pipe ZslControlImpl: owns the ring buffer of zero-shutter-lag frames.
package camerax;

public final class ZslControl {
    public final FrameRingBuffer ringBuffer;

    public ZslControl(FrameRingBuffer ringBuffer) {
        this.ringBuffer = ringBuffer;
    }
}
