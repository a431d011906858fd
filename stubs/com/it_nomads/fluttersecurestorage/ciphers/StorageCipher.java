// Stand-in for the secure-storage plugin's storage cipher: encrypts, decrypts, and forgets its stored key.
package com.it_nomads.fluttersecurestorage.ciphers;

import android.content.Context;

public interface StorageCipher {
    byte[] encrypt(byte[] bs) throws Exception;

    void deleteKey(Context context);

    byte[] decrypt(byte[] bs) throws Exception;
}
