// Stand-in for CameraX CameraControl: controls of a bound camera (L.b_2 implements it).
package L;

public interface B_2 {
}
