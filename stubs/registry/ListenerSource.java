// Stand-in for a library listener source: keeps the set of registered listeners.
package registry;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class ListenerSource {
    public final Set<Listener> listeners = new CopyOnWriteArraySet<>();

    public void register(Listener listener) {
        listeners.add(listener);
    }

    public void unregister(Listener listener) {
        listeners.remove(listener);
    }
}
