/*
 * Tests for a TaskDispatcher used as a parameter builder and for one used as a serialization
 * registry. As a builder, slots primary to quaternary hold, in order, key size, IV size, tag size
 * and variant for AES-GCM and GCM-SIV, or parameters, AES key, HMAC key and id for AES-CTR-HMAC
 * keys, or key size, tag size, hash type and variant for HMAC. Builds throw
 * GeneralSecurityException naming the first missing or invalid value.
 */
package app.core.util;

import static aead.AeadVariant.*;
import static mac.HashType.*;
import static org.junit.Assert.*;

import aead.*;
import java.security.*;
import java.util.*;
import mac.*;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import secrets.*;
import serial.*;

public class TinkBuildersTest {
    /**
     * Returns the message of the GeneralSecurityException that r must throw.
     */
    static String msg(ThrowingRunnable r) { return assertThrows(GeneralSecurityException.class, r).getMessage(); }

    /**
     * Sets the slots directly, bypassing the setters and their checks.
     */
    static TaskDispatcher td(Object p, Object s, Object t, Object q) {
        var d = new TaskDispatcher(7, false);
        d.primary = p; d.secondary = s; d.tertiary = t; d.quaternary = q;
        return d;
    }

    @Test public void aesGcmAndSivParams() throws Exception {
        var d = td(null, null, null, STANDARD);
        d.setAesKeySize(32);
        // The defaults are a 12-byte IV and a 16-byte tag, and both AES builders read the same
        // slots.
        d.setDefaultIvSize(); d.setDefaultTagSize();
        var g = d.buildAesGcmParams();
        var s = d.buildAesGcmSivParams();
        assertEquals(List.of(32, 12, 16, STANDARD, 32, 12, 16, STANDARD), List.of(g.keySizeBytes, g.ivSizeBytes,
                g.tagSizeBytes, g.variant, s.keySizeBytes, s.ivSizeBytes, s.tagSizeBytes, s.variant));
    }

    static void both(TaskDispatcher d, String m) {
        assertEquals(m, msg(d::buildAesGcmParams));
        assertEquals(m, msg(d::buildAesGcmSivParams));
    }

    @Test public void aesGcmRules() throws Exception {
        var d = td(null, null, 16, null);
        both(d, "Key size is not set");
        d.setAesKeySize(16); d.setAesKeySize(24);
        // 16 and 24 are accepted and 20 is rejected, so the key size stays 24.
        assertThrows(InvalidAlgorithmParameterException.class, () -> d.setAesKeySize(20));
        // The two builders check in different orders: GCM checks the IV before the variant,
        // GCM-SIV the variant before the IV.
        assertEquals("IV size is not set", msg(d::buildAesGcmParams));
        assertEquals("Variant is not set", msg(d::buildAesGcmSivParams));
        d.setIvSize(16);
        // 13 is rejected and 16 is kept.
        msg(() -> d.setIvSize(13));
        assertEquals(List.of(24, 16), List.of(d.primary, d.secondary));
        assertEquals("Variant is not set", msg(d::buildAesGcmParams));
        d.quaternary = NO_PREFIX; d.secondary = null;
        assertEquals("IV size is not set", msg(d::buildAesGcmSivParams));
        d.secondary = 12; d.tertiary = null;
        both(d, "Tag size is not set");
    }

    static SecretBytes sb(int n) { return new SecretBytes(new byte[n]); }

    @Test public void aesCtrHmacKeyAndRules() throws Exception {
        // The key is AES-CTR-HMAC with a 16-byte AES key, a 32-byte HMAC key and id 0x01020304.
        var d = td(new AesCtrHmacParameters(16, 32, STANDARD), sb(16), sb(32), 0x01020304);
        var k = d.buildAesCtrHmacParams();
        // A STANDARD prefix is byte 1 followed by the id in big-endian order.
        assertArrayEquals(new byte[] {1, 1, 2, 3, 4}, k.outputPrefix.array);
        assertEquals(List.of(d.secondary, d.tertiary, 0x01020304), List.of(k.aesKey, k.hmacKey, k.idRequirement));
        // Below, each step makes one value wrong.
        ThrowingRunnable b = d::buildAesCtrHmacParams;
        d.primary = null; msg(b);
        d.primary = new AesCtrHmacParameters(16, 32, LEGACY); d.quaternary = 7;
        // A LEGACY prefix starts with 0, so id 7 gives 0,0,0,0,7.
        assertArrayEquals(new byte[] {0, 0, 0, 0, 7}, d.buildAesCtrHmacParams().outputPrefix.array);
        // Each key in turn is made missing or one byte shorter than the parameters require, and
        // the valid keys are restored before the next round.
        for (var x : new SecretBytes[] {null, sb(15)}) {
            d.secondary = x; msg(b);
            d.secondary = sb(16); d.tertiary = x == null ? null : sb(31); msg(b);
            d.tertiary = sb(32);
        }
        // A prefixed variant requires an id, and NO_PREFIX gives an empty prefix but rejects an
        // id.
        d.quaternary = null; msg(b);
        d.primary = new AesCtrHmacParameters(16, 32, NO_PREFIX);
        assertEquals(0, d.buildAesCtrHmacParams().outputPrefix.array.length);
        d.quaternary = 7; msg(b);
    }

    @Test public void hmacParamsAndRules() throws Exception {
        var d = td(null, null, null, null);
        ThrowingRunnable b = d::buildHmacParams;
        // Checks run in order: key size, tag size, hash type, variant.
        assertEquals("key size is not set", msg(b));
        d.primary = 8;
        assertEquals("tag size is not set", msg(b));
        d.secondary = 9;
        assertEquals("hash type is not set", msg(b));
        d.tertiary = SHA1;
        assertEquals("variant is not set", msg(b));
        d.quaternary = HmacVariant.LEGACY;
        assertTrue(msg(b).startsWith("Invalid key size"));
        // This still fails: key size 16 passes in the loop below, so the rejection comes from tag
        // size 9.
        d.primary = 16; msg(b);
        // The largest allowed tag size for each hash type, indexed by ordinal, and one more fails.
        int[] max = {20, 28, 32, 48, 64};
        for (var h : HashType.values()) {
            d.tertiary = h;
            d.secondary = max[h.ordinal()] + 1; msg(b);
            d.secondary = max[h.ordinal()];
            var p = d.buildHmacParams();
            assertEquals(List.of(16, d.secondary, h, d.quaternary), List.of(p.keySizeBytes, p.tagSizeBytes, p.hashType, p.variant));
        }
    }

    static Object[] entries(int id, Class<?> c) {
        var b = new Bytes(new byte[] {(byte) id});
        // Builds the four registry entries for one id and class: key parser, key serializer,
        // parameters parser, parameters serializer.
        return new Object[] {new KeyParser(b), new KeySerializer(c), new ParametersParser(b), new ParametersSerializer(c)};
    }

    static void reg(TaskDispatcher d, Object[] e) throws Exception {
        d.registerPrimaryParser((KeyParser) e[0]);
        d.registerPrimarySerializer((KeySerializer) e[1]);
        d.registerSecondaryParser((ParametersParser) e[2]);
        d.registerSecondarySerializer((ParametersSerializer) e[3]);
    }

    static Set<?> map(TaskDispatcher d, int i) {
        // Selects the map that holds entry kind i in a registry-backed builder: secondary,
        // primary, quaternary, tertiary.
        return Set.copyOf(((Map<?, ?>) new Object[] {d.secondary, d.primary, d.quaternary, d.tertiary}[i]).values());
    }

    @Test public void registry() throws Exception {
        var b = new TaskDispatcher(10);
        var e = entries(1, Object.class);
        reg(b, e);
        var d = new TaskDispatcher(new SerializationRegistry((Map) b.primary, (Map) b.secondary, (Map) b.tertiary, (Map) b.quaternary));
        // Registering the same objects again is accepted.
        reg(d, e);
        for (int i = 0; i < 4; i++) {
            var x = e.clone(); x[i] = entries(1, Object.class)[i];
            // A different object under an already-used id or class is rejected for every entry
            // kind.
            assertThrows(GeneralSecurityException.class, () -> reg(d, x));
        }
        var n = entries(2, String.class);
        reg(d, n);
        // Entries for a new id and class are added beside the existing ones.
        for (int i = 0; i < 4; i++) assertEquals(Set.of(e[i], n[i]), map(d, i));
    }
}
