// Stand-in for DataStore's initial-read block: runs the pending migrations, then saves and returns the result.
package persist;

import app.core.util.TaskDispatcher;

import java.io.IOException;
import java.util.List;

public final class InitAction {
    public final PersistentStore store;
    public final TaskDispatcher dispatcher;

    // The third argument is the continuation slot of a compiled suspend block; it is always null here.
    public InitAction(PersistentStore store, TaskDispatcher dispatcher, Object continuation) {
        this.store = store;
        this.dispatcher = dispatcher;
    }

    // Called under the write lock. The migrations in dispatcher.tertiary run in order over the
    // state read from the file; the result is written back and the list is dropped so they run once.
    public StoreState invoke() throws IOException {
        StoreState state = PersistentStore.readState(store, true);
        for (Object migration : (List<?>) dispatcher.tertiary) {
            state = ((StoreMigration) migration).migrate(state);
        }
        // The state is written even when it is unchanged; DataStore writes only when an update
        // gives a different value.
        store.writeState(state);
        dispatcher.tertiary = null;
        return state;
    }
}
