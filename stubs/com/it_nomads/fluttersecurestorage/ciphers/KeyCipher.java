// Stand-in for the secure-storage plugin's key-store key cipher: an AES key under an alias wraps the data key.
package com.it_nomads.fluttersecurestorage.ciphers;

import android.content.Context;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Map;
import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public final class KeyCipher {
    // Stands in for the Android KeyStore: alias -> key, for this process.
    public static final Map<String, SecretKey> keys = new HashMap<>();

    public final String alias;

    public KeyCipher(String alias) {
        this.alias = alias;
    }

    // A cipher ready for the prompt that wraps the data key (AESWrap) with the alias's key, made on first use.
    public Cipher getCipher(Context context) throws GeneralSecurityException {
        return getCipher(context, Cipher.ENCRYPT_MODE);
    }

    // The same for the given mode: ENCRYPT_MODE wraps the data key, DECRYPT_MODE unwraps it.
    public Cipher getCipher(Context context, int mode) throws GeneralSecurityException {
        SecretKey key;
        synchronized (keys) {
            key = keys.get(alias);
            if (key == null) {
                KeyGenerator generator = KeyGenerator.getInstance("AES");
                generator.init(256);
                key = generator.generateKey();
                keys.put(alias, key);
            }
        }
        Cipher cipher = Cipher.getInstance("AESWrap");
        cipher.init(mode, key);
        return cipher;
    }

    public void deleteKey() {
        synchronized (keys) {
            keys.remove(alias);
        }
    }
}
