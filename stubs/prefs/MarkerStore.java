// Stand-in for the secure-storage plugin's marker store: algorithm, migration and backup markers in preferences.
package prefs;

import android.content.SharedPreferences;

public final class MarkerStore {
    public static final String KEY_ALGORITHM = "keyCipherAlgorithm";
    public static final String STORAGE_ALGORITHM = "storageCipherAlgorithm";
    // Set while a migration runs; removed when it finishes.
    public static final String MIGRATING = "migrationInProgress";
    // Followed by the preferences name: set while a backup of that file exists.
    public static final String BACKUP = "backup:";

    public final SharedPreferences preferences;

    public MarkerStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }
}
