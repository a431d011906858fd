// Stand-in for the secure-storage plugin's storage cipher: b encrypts, d decrypts, c forgets the stored key.
package com.it_nomads.fluttersecurestorage.ciphers;

import android.content.Context;

public interface StorageCipher {
    byte[] b(byte[] bs) throws Exception;

    void c(Context context);

    byte[] d(byte[] bs) throws Exception;
}
