// Stand-in for CameraX RingBuffer.OnRemoveCallback: when a ring buffer has one, its evicted frames are closed.
package camerax;

public interface RingBufferRemoveCallback {
}
