/*
 * Robolectric tests for encrypted SharedPreferences storage. One TaskDispatcher variant is a
 * per-preferences storage cipher whose data key is kept wrapped under a preference key. Other
 * variants, selected by the trailing int, are the completion callbacks for biometric migration
 * (17), key relocation (18) and data migration (16). The tests check what each outcome leaves in
 * the preferences, the markers and KeyCipher.keys, and what reaches the StorageCallback.
 */
package app.core.util;

import static org.junit.Assert.*;

import android.content.*;
import android.util.Base64;
import callbacks.Relay;
import com.it_nomads.fluttersecurestorage.ciphers.KeyCipher;
import java.util.*;
import javax.crypto.*;
import javax.crypto.spec.SecretKeySpec;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import prefs.MarkerStore;
import securestore.*;

@RunWith(RobolectricTestRunner.class)
public class SecureStorageTest {
    static final String KEY = SecureStorage.KEY_PREFERENCE, MIG = MarkerStore.MIGRATING;
    static final int ENC = Cipher.ENCRYPT_MODE, DEC = Cipher.DECRYPT_MODE;
    final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Counts successes and keeps the last error.
     */
    static class Rec implements StorageCallback {
        int ok; Exception err;
        public void onSuccess(Object r) { ok++; }
        public void onError(Exception e) { err = e; }
    }

    /**
     * Uses one fixed AES key for every instance, so an ENCRYPT_MODE cipher wraps a data key that a
     * DECRYPT_MODE cipher can later unwrap.
     */
    static Cipher kc(int mode) throws Exception {
        var c = Cipher.getInstance("AES");
        c.init(mode, new SecretKeySpec(new byte[16], "AES"));
        return c;
    }

    /**
     * Each flag is stored as the string "true" beside the preferences name.
     */
    static StorageOptions opts(String name, String... flags) {
        Map<String, Object> m = new HashMap<>(Map.of("sharedPreferencesName", name));
        for (var f : flags) m.put(f, "true");
        return new StorageOptions(m);
    }

    /**
     * ENC is used where a new data key may be created and wrapped, DEC where an existing stored
     * key is unwrapped.
     */
    TaskDispatcher sc(String name, int mode) throws Exception { return new TaskDispatcher(ctx, kc(mode), opts(name)); }

    SharedPreferences sp(String n) { return ctx.getSharedPreferences(n, 0); }

    @Test public void roundTrip() throws Exception {
        var a = sc("rt", ENC);
        byte[] p = new byte[2], ct = a.encrypt(p);
        // A 2-byte plaintext gives 30 bytes, which fits a 12-byte IV, 2 ciphertext bytes and a
        // 16-byte tag.
        assertEquals(30, ct.length);
        // Each call uses a fresh IV, so equal plaintexts give different ciphertexts.
        assertFalse(Arrays.equals(ct, a.encrypt(p)));
        // The stored value is the Base64 of the wrapped key, and unwrapping it yields 32 bytes.
        assertEquals(32, kc(DEC).doFinal(Base64.decode(sp("rt").getString(KEY, null), 0)).length);
        assertArrayEquals(p, sc("rt", DEC).decrypt(ct));
        byte[] nc = new TaskDispatcher(ctx, null, opts("nc")).encrypt(p); // the key-store key wraps, then unwraps
        assertArrayEquals(p, new TaskDispatcher(ctx, null, opts("nc")).decrypt(nc));
    }

    @Test public void tamperWrongKeyAndReset() throws Exception {
        var a = sc("tk", ENC);
        byte[] ct = a.encrypt(new byte[3]), bad = ct.clone();
        // Byte 20 lies inside the tag, so the flip makes authentication fail.
        bad[20] ^= 1;
        assertThrows(AEADBadTagException.class, () -> a.decrypt(bad));
        // Another preferences name gets its own data key, so the same ciphertext fails there.
        assertThrows(AEADBadTagException.class, () -> sc("tk2", ENC).decrypt(ct));
        // Once the stored key is deleted, a new instance creates a fresh key, and the old
        // ciphertext no longer authenticates.
        a.deleteKey(ctx);
        assertThrows(AEADBadTagException.class, () -> sc("tk", ENC).decrypt(ct));
    }

    @Test public void biometricMigration() throws Exception {
        var st = new SecureStorage(ctx, opts("m17", "useBiometric"));
        var data = sp("m17");
        // The backup marker shows whether a failed migration leaves the data untouched.
        data.edit().putString("backup:m17", "").apply();
        var rec = new Rec();
        var s = new MigrationSession(rec, st, new MarkerStore(data), data, "bak_");
        var map = new HashMap<>(Map.of("a", "1"));
        new TaskDispatcher(Cipher.getInstance("AES"), map, null, s, 17).onSuccess(null); // cipher not initialised
        // A failure reports the error, installs no storage cipher and keeps the backup marker.
        assertTrue(rec.err != null && st.storageCipher == null && data.contains("backup:m17"));
        var t = new TaskDispatcher(st.cipherFactory.keyCipher(ctx).getCipher(ctx), map, sc("o17", ENC), s, 17);
        t.onSuccess(null);
        // The value under "a" is re-encrypted with the new storage cipher and stored as Base64.
        assertEquals("1", new String(st.storageCipher.decrypt(Base64.decode(data.getString("a", null), 0))));
        // Success reports once, writes the algorithm marker, drops the backup, removes the old key
        // from "o17" and leaves no "m17" entry in KeyCipher.keys.
        assertTrue(rec.ok == 1 && data.contains(MarkerStore.KEY_ALGORITHM) && !data.contains("backup:m17") && !sp("o17").contains(KEY) && !KeyCipher.keys.containsKey("m17"));
        var e = new Exception();
        t.onError(e);
        // In this variant, an error reaches the callback wrapped, with the original exception as
        // its cause.
        assertSame(e, rec.err.getCause());
    }

    @Test public void keyRelocation() throws Exception {
        var st = new SecureStorage(ctx, opts("r18"));
        var rec = new Rec();
        var t = new TaskDispatcher(st.options, kc(DEC), new Relay(rec, null, null, 0, false), st, 18);
        t.onSuccess(null);
        // Nothing is stored under "r18_default" yet, so relocation fails at once.
        assertEquals("No biometric app key found to recover", rec.err.getMessage());
        // Encrypting through "r18_default" creates the key that relocation will move.
        byte[] ct = sc("r18_default", ENC).encrypt(new byte[3]);
        t.onSuccess(null);
        // The second attempt waits on a prompt, and success is reported only after the pending
        // callback completes.
        st.pendingCallback.onSuccess(null); // user passes the prompt
        assertEquals(1, rec.ok);
        var unwrap = Cipher.getInstance("AESWrap");
        unwrap.init(DEC, KeyCipher.keys.get("r18"));
        // Unwrapping with the AESWrap key now stored for "r18" still decrypts ciphertext made
        // under "r18_default", so the data key moved intact.
        assertArrayEquals(new byte[3], new TaskDispatcher(ctx, unwrap, st.options).decrypt(ct));
        var e = new Exception();
        t.onError(e);
        // Here the error is passed through as-is, not wrapped as in migration.
        assertSame(e, rec.err);
    }

    @Test public void dataMigrationResult() {
        var mk = sp("mk");
        mk.edit().putString(MIG, "").apply();
        var rec = new Rec();
        var t = new TaskDispatcher(new MarkerStore(mk), rec, "A to B", new SecureStorage(ctx, opts("d1")), 16);
        t.onSuccess(null);
        // Success clears the migrating marker.
        assertTrue(rec.ok == 1 && !mk.contains(MIG));
        mk.edit().putString(MIG, "").apply();
        var e = new Exception();
        t.onError(e);
        // Without resetOnError, the error names the change, keeps the original as cause and leaves
        // the marker set.
        assertEquals("Migration failed after algorithm change (A to B). Enable resetOnError=true or call deleteAll().",
                rec.err.getMessage());
        assertTrue(e == rec.err.getCause() && mk.contains(MIG));
        sp("d2").edit().putString("a", "").apply();
        // With resetOnError, the same error wipes the stored data, clears the marker and reports
        // success instead.
        new TaskDispatcher(new MarkerStore(mk), rec, "", new SecureStorage(ctx, opts("d2", "resetOnError")), 16).onError(e);
        assertTrue(rec.ok == 2 && !sp("d2").contains("a") && !mk.contains(MIG));
    }
}
