// Stand-in for CameraX RingBuffer.OnRemoveCallback: when a ring buffer has one, its evicted frames are closed.
package Z;

public interface c_2 {
}
