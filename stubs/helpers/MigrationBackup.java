// Stand-in for the secure-storage plugin's pre-migration backup: copies of the data entries under a key prefix.
package helpers;

import android.content.SharedPreferences;
import prefs.MarkerStore;

public final class MigrationBackup {
    // Removes the backup entries (keys starting with backupName) and the marker saying the file has a backup.
    public static void delete(SharedPreferences preferences, String backupName, MarkerStore markers,
                              String sharedPreferencesName) {
        SharedPreferences.Editor editor = preferences.edit();
        for (String key : preferences.getAll().keySet()) {
            if (key.startsWith(backupName)) {
                editor.remove(key);
            }
        }
        editor.apply();
        markers.preferences.edit().remove(MarkerStore.BACKUP + sharedPreferencesName).apply();
    }
}
