// Stand-in for the secure-storage plugin's cipher factory: key cipher for the options, data cipher over it.
package com.it_nomads.fluttersecurestorage.ciphers;

import android.content.Context;
import app.core.util.TaskDispatcher;
import javax.crypto.Cipher;
import securestore.StorageOptions;

public final class StorageCipherFactory {
    public final StorageOptions options;

    public StorageCipherFactory(StorageOptions options) {
        this.options = options;
    }

    // The key cipher of the options' storage location: its key-store alias is the preferences name.
    public static KeyCipher keyCipher(Context context, StorageOptions options) {
        return new KeyCipher(options.preferencesName());
    }

    public KeyCipher keyCipher(Context context) {
        return keyCipher(context, options);
    }

    // Key-store backed when the key store holds a key for these options.
    public boolean isKeyStoreBacked() {
        synchronized (KeyCipher.keys) {
            return KeyCipher.keys.containsKey(options.preferencesName());
        }
    }

    // The AES-GCM data cipher whose key is wrapped (or unwrapped) with the authenticated key cipher.
    public StorageCipher createCipher(Context context, Cipher keyCipher) throws Exception {
        return new TaskDispatcher(context, keyCipher, options);
    }
}
