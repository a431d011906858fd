// Stand-in for datatransport DefaultScheduler: holds what it needs to schedule events for backends.
package scheduling;

import backends.BackendRegistry;
import persistence.EventStore;

import java.util.concurrent.Executor;

/**
 * Only holds dependencies; datatransport DefaultScheduler also has a schedule method.
 */
public final class EventDispatcher {
    public final Executor executor;
    public final BackendRegistry backendRegistry;
    public final WorkScheduler workScheduler;
    public final EventStore eventStore;

    public EventDispatcher(Executor executor, BackendRegistry backendRegistry, WorkScheduler workScheduler, EventStore eventStore) {
        this.executor = executor;
        this.backendRegistry = backendRegistry;
        this.workScheduler = workScheduler;
        this.eventStore = eventStore;
    }
}
