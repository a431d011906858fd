// Stand-in for a library listener type: what a ListenerSource keeps registered.
package registry;

public interface Listener {
}
