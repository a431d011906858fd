// Stand-in for the secure-storage plugin's migration state, carried across the second biometric prompt.
package securestore;

import android.content.SharedPreferences;
import prefs.MarkerStore;

public final class MigrationSession {
    public final StorageCallback callback;
    public final SecureStorage storage;
    public final MarkerStore markers;
    // The data file the migration rewrites.
    public final SharedPreferences preferences;
    // Key prefix of the backup entries kept in the data file while the migration runs.
    public final String backupName;

    public MigrationSession(StorageCallback callback, SecureStorage storage, MarkerStore markers,
                            SharedPreferences preferences, String backupName) {
        this.callback = callback;
        this.storage = storage;
        this.markers = markers;
        this.preferences = preferences;
        this.backupName = backupName;
    }
}
