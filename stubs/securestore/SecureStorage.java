// Stand-in for the secure-storage plugin's core: context, options, ciphers, markers and the biometric prompt.
package securestore;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import com.it_nomads.fluttersecurestorage.ciphers.StorageCipher;
import com.it_nomads.fluttersecurestorage.ciphers.StorageCipherFactory;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import javax.crypto.Cipher;
import prefs.MarkerStore;

public final class SecureStorage {
    // Preference key under which the wrapped data key is kept (the same key TaskDispatcher type 13 uses).
    public static final String KEY_PREFERENCE = "BVGhpcyBpcyB0aGUga2V5IGZvciBhIHNlY3VyZSBzdG9yYWdlIEFFUyBLZXkK";

    public final Context context;
    public final StorageOptions options;
    public final StorageCipherFactory cipherFactory;
    public StorageCipher storageCipher;
    // The prompt in flight: it never answers by itself; the user (a test) answers pendingCallback.
    public StorageCallback pendingCallback;

    public SecureStorage(Context context, StorageOptions options) {
        this.context = context;
        this.options = options;
        cipherFactory = new StorageCipherFactory(options);
    }

    // Shows the prompt for the cipher: keeps the request until the user answers it.
    public void authenticate(Cipher cipher, StorageCallback callback) {
        pendingCallback = callback;
    }

    // Stores every entry of the map (name -> plain text) encrypted with the cipher, as Base64.
    public static void encryptAll(Map<?, ?> map, SharedPreferences preferences, StorageCipher cipher) throws Exception {
        SharedPreferences.Editor editor = preferences.edit();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            byte[] plain = ((String) entry.getValue()).getBytes(StandardCharsets.UTF_8);
            editor.putString((String) entry.getKey(), Base64.encodeToString(cipher.encrypt(plain), Base64.DEFAULT));
        }
        editor.apply();
    }

    // Records the algorithms the options name as the ones the stored data now uses.
    public void updateAlgorithmMarkers(MarkerStore markers) {
        markers.preferences.edit()
                .putString(MarkerStore.KEY_ALGORITHM, String.valueOf(options.values.get("keyCipherAlgorithm")))
                .putString(MarkerStore.STORAGE_ALGORITHM, String.valueOf(options.values.get("storageCipherAlgorithm")))
                .apply();
    }

    public static void finishMigration(MarkerStore markers) {
        markers.preferences.edit().remove(MarkerStore.MIGRATING).apply();
    }

    // Deletes every stored value (the wrapped data key stays), so the empty store matches the current
    // algorithms; then reports success.
    public void deleteAll(MarkerStore markers, StorageCallback callback) {
        SharedPreferences preferences = context.getSharedPreferences(options.preferencesName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        for (String key : preferences.getAll().keySet()) {
            if (!key.equals(KEY_PREFERENCE)) {
                editor.remove(key);
            }
        }
        editor.apply();
        updateAlgorithmMarkers(markers);
        callback.onSuccess(null);
    }
}
