/*
 * Robolectric tests for several unrelated pieces that are each reached through a different
 * TaskDispatcher constructor: spannable text with locale, URL and TTS spans; a message channel
 * whose replies feed key-event callbacks; formatted logging and the engine library path; an emoji
 * lookup index built from a flatbuffer; and Version equality and ordering. Each test builds its
 * own objects. The only things shared are the static helpers spans and list.
 */
package app.core.util;

import static org.junit.Assert.*;

import android.text.style.*;
import app.scan.MultiCallback;
import channels.*;
import flatbuf.MetadataList;
import host.KeyEventHandledCallback;
import io.flutter.view.*;
import java.util.*;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import version.Version;

@RunWith(RobolectricTestRunner.class)
public class FlutterPiecesTest {
    /**
     * Lists every span found in the first 9 characters as start, end and payload, each followed by
     * a space. The payload is the locale for a LocaleSpan, the URL for a URLSpan and otherwise the
     * TTS type. For example, a URL "u" over "hello" renders as "05u ".
     */
    static String spans(String text, List<?> list, String tag, String url) {
        var s = new TaskDispatcher(text, list, tag, url, 0).buildSpannable();
        String r = "";
        for (Object x : s.getSpans(0, 9, Object.class)) {
            r += s.getSpanStart(x) + "" + s.getSpanEnd(x) + (x instanceof LocaleSpan ? ((LocaleSpan) x).getLocale()
                    : x instanceof URLSpan ? ((URLSpan) x).getURL() : ((TtsSpan) x).getType()) + " ";
        }
        return r;
    }

    @Test
    public void spannableWholeTextSpans() {
        // Null text yields no spannable even when a tag and a URL are given.
        assertNull(new TaskDispatcher(null, null, "de", "u", 0).buildSpannable());
        // With no attribute list, the URL and the locale tag each cover the whole word, 0 to 5,
        // and the URL span comes first. Empty strings for both give no spans at all.
        assertEquals("05u 05de ", spans("hello", null, "de", "u"));
        assertEquals("", spans("hello", null, "", ""));
    }

    @Test
    public void spannableSpanKinds() {
        // A SPELLOUT attribute becomes a TtsSpan of type android.type.verbatim over 0 to 2, and a
        // locale attribute becomes a LocaleSpan "fr" over 1 to 3.
        assertEquals("02android.type.verbatim 13fr ",
                spans("hello", List.of(new StringAttribute(0, 2, StringAttribute.Kind.SPELLOUT), new LocaleStringAttribute(1, 3, "fr")), null, null));
    }

    @Test
    public void messageChannelAndKeyEventReply() {
        var ms = new Messenger();
        var got = new ArrayList<>();
        var q = new ArrayList<Runnable>();
        // The codec wraps each value in a one-element array and unwraps it again, so the messenger
        // side sees the encoded form.
        var ch = new TaskDispatcher(ms, "k", new MessageCodec() {
            public Object encode(Object v) {
                return new Object[] {v};
            }

            public Object decode(Object m) {
                return ((Object[]) m)[0];
            }
        }, new tasks.TaskQueue(q::add), 0);
        ch.putWithCallback((m, r) -> r.reply("re:" + m));
        ms.fromDart("k", new Object[] {"hi"}, r -> got.add(((Object[]) r)[0]));
        q.get(0).run();
        // Passing null removes the handler registration, which is why ms.handlers is empty
        // afterwards.
        ch.putWithCallback(null);
        assertEquals(List.of("re:hi"), got);
        assertTrue(ms.handlers.isEmpty());
        // The Dart-side handler records the raw message and replies {"handled": true}.
        ms.dart.put("k", (m, r) -> {
            got.add(((Object[]) m)[0]);
            r.accept(new Object[] {new JSONObject(Map.of("handled", true))});
        });
        var reply = new MultiCallback(0, new MultiCallback(0, (KeyEventHandledCallback) got::add));
        // "e" is recorded and its true reply reaches got. "f" has no reply callback, so only the
        // message is recorded. A null reply and a JSON object without "handled" each report false.
        ch.writeValue("e", reply);
        ch.writeValue("f", null);
        reply.reply(null);
        reply.reply(new JSONObject());
        assertEquals("[re:hi, e, true, f, false, false]", got.toString());
    }

    @Test
    public void logFormattedAndLibraryFile() {
        var app = RuntimeEnvironment.getApplication();
        var d = new TaskDispatcher(14);
        // The first call logs nothing under FlutterJNI. Once quaternary is set, the message is
        // logged as "2,000", not the German "2.000", so the German default locale does not affect
        // the formatting.
        Locale.setDefault(Locale.GERMANY);
        d.logFormatted("%,d", 1000);
        d.quaternary = "";
        d.logFormatted("%,d", 2000);
        assertEquals("2,000", org.robolectric.shadows.ShadowLog.getLogsForTag("FlutterJNI").get(0).msg);
        // The library is expected as libflutter.so inside the app's private "lib" directory.
        assertEquals(new java.io.File(app.getDir("lib", 0), "libflutter.so"), d.getLibraryFile(app));
    }

    /**
     * Each item becomes a table: field 0 holds c[0], the codepoint written into the emoji text,
     * and field 6 holds c[1..] as the codepoint path. The tables are collected in a vector at
     * field 1 of the root table.
     */
    static MetadataList list(int[]... items) {
        var b = new com.google.flatbuffers.FlatBufferBuilder();
        int[] t = new int[items.length];
        for (int i = 0; i < t.length; i++) {
            int[] c = items[i];
            b.startVector(4, c.length - 1, 4);
            // FlatBufferBuilder writes back to front, so adding c[len-1] down to c[1] leaves the
            // vector reading c[1] first. c[0] is skipped here because it goes into field 0.
            for (int j = c.length; --j > 0;) b.addInt(c[j]);
            int v = b.endVector();
            b.startTable(7);
            b.addInt(0, c[0], 0);
            b.addOffset(6, v, 0);
            t[i] = b.endTable();
        }
        int v = b.createVectorOfTables(t);
        b.startTable(2);
        b.addOffset(1, v, 0);
        b.finish(b.endTable());
        return new MetadataList(b.dataBuffer());
    }

    @Test
    public void emojiMetadataIndex() {
        // The emoji text joins the field-0 codepoints, U+1F600 and U+1F46A. The trie follows each
        // path, so the second item is reached through 0x1F468, 0x200D, 0x1F469, and each leaf
        // entry stores its item's position in the list.
        var d = new TaskDispatcher(null, list(new int[] {0x1F600, 0x1F600}, new int[] {0x1F46A, 0x1F468, 0x200D, 0x1F469}));
        assertEquals("\uD83D\uDE00\uD83D\uDC6A", new String((char[]) d.secondary));
        var n = (MetadataNode) d.tertiary;
        assertEquals(0, n.children.get(0x1F600).entry.index);
        assertEquals(1, n.children.get(0x1F468).children.get(0x200D).children.get(0x1F469).entry.index);
        // An item with only c[0] has an empty path, and that is rejected.
        assertEquals("invalid metadata codepoint length",
                assertThrows(IllegalArgumentException.class, () -> new TaskDispatcher(null, list(new int[] {5}))).getMessage());
    }

    @Test
    public void versionEqualityHashText() {
        // The suffix is ignored by equals and hashCode. toString appends "-suffix" and leaves out
        // a blank one.
        Version a = new Version(1, 2, 3, "rc1"), b = new Version(1, 2, 3, " ");
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        assertEquals("1.2.3-rc1 1.2.3", a + " " + b);
        assertNotEquals(a, new Version(1, 2, 4, "rc1"));
    }

    @Test
    public void versionOrdersByMajorMinorPatch() {
        // Each neighbouring pair differs in one field: 0.9.9 < 1.0.9 shows major outranks minor
        // and patch, and 1.0.9 < 1.1.0 shows minor outranks patch.
        Version[] v = {new Version(0, 9, 9, ""), new Version(1, 0, 9, ""), new Version(1, 1, 0, ""), new Version(1, 1, 1, "")};
        for (int i = 1; i < 4; i++) {
            assertTrue(v[i - 1].compareTo(v[i]) < 0 && v[i].compareTo(v[i - 1]) > 0);
        }
    }

    @Test
    public void interruptPhrasesLoad() throws Exception {
        // Loading with initialize=true runs the static initializer, so the test passes only if it
        // does not throw.
        Class.forName("app.share.InterruptPhrases", true, getClass().getClassLoader());
    }
}
