// Stand-in for DataStore's file-backed store: its file, its write lock and the state last read.
package persist;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

public final class PersistentStore {
    public final File file;
    public final AtomicReference<StoreState> stateHolder = new AtomicReference<>();
    public final WriteCoordinator coordinator = new WriteCoordinator();

    public PersistentStore(File file) {
        this.file = file;
    }

    public WriteCoordinator coordinator() {
        return coordinator;
    }

    // hasWriteLock says whether the caller holds the write lock; the read is the same either way.
    // A file not written yet reads as empty text.
    public static StoreState readState(PersistentStore store, boolean hasWriteLock) throws IOException {
        if (!store.file.exists()) {
            return new StoreState("");
        }
        return new StoreState(new String(Files.readAllBytes(store.file.toPath()), StandardCharsets.UTF_8));
    }

    public void writeState(StoreState state) throws IOException {
        Files.write(file.toPath(), state.text.getBytes(StandardCharsets.UTF_8));
    }
}
