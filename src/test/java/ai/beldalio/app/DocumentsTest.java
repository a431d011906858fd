/*
 * Drives the app/documents channel of a Robolectric MainActivity by calling pickDocument and
 * shareFile, faking picker results and reading back replies. setUp serves a 5-byte x.txt through a
 * registered FileProvider. settle() waits on the plugin's executor and then idles the main looper,
 * because reads and shares finish in the background and answer on the main thread. Replies arrive
 * as lists: [success, value], or [error, code, message, details].
 */
package ai.beldalio.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import channels.MethodCall;
import android.content.*;
import android.net.Uri;
import android.os.Looper;
import android.webkit.MimeTypeMap;
import androidx.core.content.FileProvider;
import java.io.*;
import java.nio.file.Files;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class DocumentsTest {
    /**
     * The reply shape of a success that carries null, used for superseded and cancelled picks.
     */
    static final List<?> NULL = Arrays.asList("success", null);
    MainActivity a;
    File dir;
    /**
     * The test expects this provider URI to resolve to the x.txt that setUp writes under
     * cache/hoxi_share/d.
     */
    Uri hello = Uri.parse("content://ai.beldalio.app.fileprovider/share/d/x.txt");

    @Before
    public void setUp() throws Exception {
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without registering FileProvider under this authority, the content URIs here would not
        // resolve.
        Robolectric.setupContentProvider(FileProvider.class, "ai.beldalio.app.fileprovider");
        // Maps the txt extension so the provider reports text/plain for x.txt.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("txt", "text/plain");
        dir = new File(a.getCacheDir(), "hoxi_share/d");
        dir.mkdirs();
        Files.writeString(new File(dir, "x.txt").toPath(), "hello");
    }

    Object[] call(String m, Object args) {
        // "none" tells a call that has not been answered yet apart from a null answer.
        Object[] r = {"none"};
        a.messenger.fromDart("app/documents", new MethodCall(m, args), x -> r[0] = x);
        return r;
    }

    void settle() throws Exception {
        // Runs an empty task on the plugin's executor and waits for it, then idles the main looper
        // so replies posted from the background run.
        a.pendingFileChooser.executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    List<?> pick(Object max, Uri uri) throws Exception {
        Object[] r = call("pickDocument", Map.of("maxBytes", max));
        a.onActivityResult(4219, -1, new Intent().setData(uri));
        settle();
        return (List<?>) r[0];
    }

    List<?> share(String name, String mime) throws Exception {
        Object[] r = call("shareFile", Map.of("filename", name, "bytes", "hi".getBytes(), "mime", mime));
        settle();
        return (List<?>) r[0];
    }

    Intent sent() {
        // Shares go through a chooser, and the actual send intent is its EXTRA_INTENT.
        return shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void pickDocument() throws Exception {
        Object[] first = call("pickDocument", null);
        Object[] r = call("pickDocument", null);
        // A second pick while one is pending answers the first with success null and keeps the new
        // one. With no maxBytes, the limit is 15 << 20 = 15,728,640 bytes.
        assertEquals(NULL, first[0]);
        assertEquals(15 << 20, a.pendingFileChooser.maxBytes);
        var started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(4219, started.requestCode);
        assertEquals("android.intent.action.OPEN_DOCUMENT", started.intent.getAction());
        a.onActivityResult(4219, -1, new Intent().setData(hello));
        settle();
        Map<?, ?> doc = new HashMap<>((Map<?, ?>) ((List<?>) r[0]).get(1));
        assertEquals("hello", new String((byte[]) doc.remove("bytes")));
        // size arrives as the long 5L, the provider's reported length of "hello".
        assertEquals(Map.of("name", "x.txt", "mime", "text/plain", "size", 5L), doc);
        r = call("pickDocument", null);
        a.onActivityResult(4219, 0, null);
        assertEquals(NULL, r[0]);
        // Once unresolved activities fail to start, the picker cannot open: the call errors with
        // picker_unavailable and leaves no pick pending.
        shadowOf(a.getApplication()).checkActivities(true);
        assertEquals("picker_unavailable", ((List<?>) call("pickDocument", null)[0]).get(1));
        assertNull(a.pendingFileChooser.pendingResult);
    }

    @Test
    public void readLimitAndFailures() throws Exception {
        Uri file = Uri.fromFile(new File(dir, "x.txt"));
        // The content URI reports size 5 before reading, so limit 4 gives file_too_large. The file
        // URI reports -1 (see below), so its bytes are read, the cap is hit, and the answer is
        // unreadable.
        assertEquals("file_too_large", pick(4, hello).get(1));
        assertEquals("unreadable", pick(4, file).get(1));
        Map<?, ?> doc = (Map<?, ?>) pick(5, file).get(1);
        assertEquals(-1L, doc.get("size"));
        assertEquals("hello", new String((byte[]) doc.get("bytes")));
        Files.writeString(new File(dir, "y.txt").toPath(), "h");
        // A negative limit still lets a 1-byte file through.
        assertEquals("success", pick(-3, Uri.fromFile(new File(dir, "y.txt"))).get(0));
        // Appending "z" names a file that does not exist, so opening it fails with read_failed.
        assertEquals("read_failed", pick(9, Uri.parse(hello + "z")).get(1));
    }

    @Test
    public void shareFile() throws Exception {
        // The test expects everything up to the last / or \ to be dropped and the tab replaced,
        // giving "c_d.txt". A blank mime becomes application/octet-stream.
        assertEquals(List.of("success", true), share("a/b\\c\td.txt", " "));
        Intent send = sent();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/octet-stream", send.getType());
        assertEquals("c_d.txt", send.getStringExtra(Intent.EXTRA_TITLE));
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI is also set as ClipData and carries the read grant flag, so the receiving
        // app can open it.
        assertEquals(uri, send.getClipData().getItemAt(0).getUri());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals("hi", new String(a.getContentResolver().openInputStream(uri).readAllBytes()));
    }

    @Test
    public void shareArgsAndNames() throws Exception {
        assertEquals("invalid_args", ((List<?>) call("shareFile", Map.of("filename", "a"))[0]).get(1));
        // Missing bytes, or a filename that is only blanks, is answered with invalid_args before
        // anything is written.
        assertEquals("invalid_args", ((List<?>) call("shareFile", Map.of("filename", " ", "bytes", new byte[0]))[0]).get(1));
        // Names whose last part is "..", "." or blank all fall back to "file.bin".
        for (String n : new String[] {"x/..", "\\.", "x/ "}) {
            share(n, "");
            assertEquals("file.bin", sent().getStringExtra(Intent.EXTRA_TITLE));
        }
    }

    @Test
    public void shareSweepsOldFolders() throws Exception {
        File old = new File(dir.getParentFile(), "old/f");
        old.mkdirs();
        // 3,700,000 ms is just over 61 minutes and 3,500,000 ms is just over 58 minutes. The
        // cutoff between removed and kept folders lies between these two ages.
        old.getParentFile().setLastModified(System.currentTimeMillis() - 3_700_000);
        dir.setLastModified(System.currentTimeMillis() - 3_500_000);
        share("n", "");
        assertFalse(old.getParentFile().exists());
        assertTrue(dir.exists());
    }

    @Test
    public void shareFailuresAnswerWriteFailed() throws Exception {
        shadowOf(a.getApplication()).checkActivities(true);
        // A chooser that cannot start and a missing provider are both answered with write_failed.
        assertEquals("write_failed", share("n", "").get(1));
        shadowOf(a.getApplication()).checkActivities(false);
        shadowOf(a.getPackageManager()).removeProvider(new ComponentName(a, FileProvider.class));
        assertEquals("write_failed", share("n", "").get(1));
    }
}
