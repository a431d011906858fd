// Stand-in for CameraX UseCaseConfigFactory (marker: only passed along here).
package coordination;

public interface ConfigFactory {
}
