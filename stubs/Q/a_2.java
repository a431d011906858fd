// Stand-in for CameraX AsyncFunction: maps an input to a future.
package Q;

public interface a_2 {
    Q1.a_2 apply(Object input);
}
