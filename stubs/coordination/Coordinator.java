// Stand-in for CameraX CameraCoordinator (marker: only passed along here).
package coordination;

public interface Coordinator {
}
