// Stand-in for datatransport BackendRegistry: the transport backends by name.
package backends;

public interface BackendRegistry {
}
