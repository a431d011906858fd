/*
 * Robolectric tests for camera plumbing. They cover CameraX shutdown through the repository,
 * MultiCallback futures of several kinds, image readers and output formats of the capture node,
 * image listeners, the zero-shutter-lag ring buffer, retries of the presence refresh and config
 * merging. Fake images carry chosen focus, exposure and white-balance states, and fut turns a
 * MultiCallback kind into a ListenableFuture.
 */
package app.scan;

import static camera.CaptureConfig.*;
import static camera.FormatKeys.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.os.Looper;
import android.util.Size;
import app.core.util.TaskDispatcher;
import callbacks.MultiFunction;
import camera.*;
import camerax.*;
import capture.CaptureSpec;
import com.google.common.util.concurrent.ListenableFuture;
import coordination.OptionApplier;
import futures.*;

import java.time.Duration;
import java.util.*;
import kotlinx.coroutines.*;
import options.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import pipeline.NodeState;

@RunWith(RobolectricTestRunner.class)
public class CameraTest {
    /**
     * A fake image that records whether it was closed.
     */
    static class Img implements ImageProxy {
        ImageInfo info;
        boolean closed;
        Img(ImageInfo i) { info = i; }
        public ImageInfo getImageInfo() { return info; }
        public void close() { closed = true; }
    }
    /**
     * Builds an image whose capture result reports the given AF, AE and AWB states.
     */
    static Img img(AfState af, AeState ae, AwbState awb) {
        return new Img(new CaptureResultImageInfo(new CameraCaptureResult() {
            public AfState getAfState() { return af; }
            public AeState getAeState() { return ae; }
            public AwbState getAwbState() { return awb; }
        }, 0));
    }
    static Img ok() { return img(AfState.LOCKED_FOCUSED, AeState.CONVERGED, AwbState.CONVERGED); }
    /**
     * Returns the RuntimeException the runnable throws, or null.
     */
    static Throwable thrown(Runnable r) {
        try { r.run(); return null; } catch (RuntimeException e) { return e; }
    }
    static ListenableFuture fut(int kind, Object target) { return CallbackToFutureAdapter.getFuture(new MultiCallback(kind, target)); }
    static void idle(int ms) { Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); }
    /**
     * Defaults to input format 256 and a no-op option unpacker, and the key-value pairs override
     * or add options.
     */
    static TaskDispatcher node(boolean adapter, Object... kv) {
        var c = new CaptureConfig();
        c.options.put(INPUT_FORMAT, 256);
        c.options.put(UseCaseKeys.OPTION_UNPACKER, (OptionApplier) (x, y) -> {});
        for (int i = 0; i < kv.length; i += 2) c.options.put((OptionKey) kv[i], kv[i + 1]);
        return new TaskDispatcher(c, new Size(64, 48), null, adapter);
    }
    static List<Integer> formats(Object... kv) { return ((CaptureSpec) node(true, kv).quaternary).formats; }
    /**
     * A reader counts as closed when acquiring from it throws.
     */
    static boolean closed(SafeCloseReader r) { return thrown(r.reader::acquireLatestImage) != null; }
    static int format(SafeCloseReader r) { return ((ImageReaderWrapper) r.reader).imageReader.getImageFormat(); }

    @Test public void shutdownReleasesAllThroughOneDeinit() {
        var p = new CameraPresenceProvider(null, null, null);
        p.monitoring.set(true);
        var repo = new CameraRepository();
        var cx = new CameraX(RuntimeEnvironment.getApplication(), p, repo, Runnable::run);
        DeviceCamera c1 = new DeviceCamera(), c2 = new DeviceCamera(), c3 = new DeviceCamera();
        repo.cameras.put("1", c1); repo.cameras.put("2", c2);
        // The first deinit requests close on every camera, empties the repository, stops
        // monitoring and tracks both cameras as releasing.
        ListenableFuture f = fut(0, cx);
        assertTrue(c1.closeRequested && c2.closeRequested && repo.cameras.isEmpty()
                && !p.monitoring.get() && repo.releasingCameras.size() == 2);
        ListenableFuture f2 = fut(0, cx);
        repo.cameras.put("3", c3);
        ListenableFuture f3 = fut(0, cx);
        c1.onClosed(); c2.onClosed();
        // Later calls join the pending release, so no future completes until every camera,
        // including c3 added later, has closed.
        assertFalse(f.isDone() || f2.isDone() || f3.isDone());
        c3.onClosed();
        // When the release ends, deinitFuture is cleared and a new deinit finishes at once.
        assertTrue(f.isDone() && f2.isDone() && f3.isDone() && repo.deinitFuture == null && fut(0, cx).isDone());
        // A camera whose release future is already done does not delay the deinit.
        repo.cameras.put("4", () -> ImmediateFuture.NULL_FUTURE);
        assertTrue(fut(0, cx).isDone() && repo.releasingCameras.isEmpty());
    }

    @Test public void futureAdapters() throws Exception {
        var src = new futures.ResultCompleter();
        ListenableFuture a = fut(6, src.future), b = fut(6, src.future);
        // Cancelling one adapter future does not cancel the source, so b still gets 6.
        a.cancel(true); src.resolve(6);
        assertFalse(src.future.isCancelled());
        var s = new SettableSurface();
        var m = new SurfaceOutput();
        ListenableFuture f8 = fut(8, s), f9 = fut(9, m);
        // Kinds 8 and 9 complete when the surface completers resolve.
        s.completer.resolve(8); m.completer.resolve(9);
        assertEquals(asList(6, 8, 9), asList(b.get(), f8.get(), f9.get()));
        var j = JobKt.Job(null);
        ListenableFuture fj = fut(14, j);
        // Kind 14 is cancelled when the job is cancelled.
        j.cancel((java.util.concurrent.CancellationException) null);
        assertTrue(fj.isCancelled());
        List<Runnable> run = new ArrayList<>();
        ListenableFuture ff = fut(15, new CameraPresenceSource(CoroutineScopeKt.CoroutineScope(ExecutorsKt.from(run::add)),
                RuntimeEnvironment.getApplication().getSystemService(android.hardware.camera2.CameraManager.class)));
        // The fetch runs only when the queued task runs, and the camera manager reports no
        // cameras.
        run.get(0).run();
        assertEquals(List.of(), ff.get());
        var fn = new MultiFunction(0, (kotlin.jvm.functions.Function1) v -> v + "!");
        // Kind 0 applies the function and returns a future of the result.
        assertEquals("a!", new MultiCallback(0, fn).apply("a").get());
    }

    @Test public void captureNodeAndStartSession() {
        var td = node(false, DUAL_OUTPUT, 1);
        var n = (NodeState) td.secondary;
        // DUAL_OUTPUT creates a secondary reader of format 32 beside the main reader of format
        // 256.
        assertEquals(asList(256, 32), asList(format(n.mainReader), format(n.secondaryReader)));
        // startSession posts the closing of both readers, so they stay open until the looper runs.
        td.startSession();
        assertFalse(closed(n.mainReader) || closed(n.secondaryReader));
        idle(0);
        assertTrue(closed(n.mainReader) && closed(n.secondaryReader));
    }

    @Test public void captureFormatsAndChecks() throws Exception {
        // With dual output, format 32 is listed before 256.
        assertEquals(asList(32, 256), formats(DUAL_OUTPUT, 1));
        // OUTPUT_FORMAT takes precedence over BUFFER_FORMAT. A buffer format of 4101 or 32 passes
        // through unchanged, while 35 becomes 256.
        assertEquals(asList(35), formats(OUTPUT_FORMAT, 35, BUFFER_FORMAT, 32));
        assertEquals(asList(4101), formats(BUFFER_FORMAT, 4101));
        assertEquals(asList(32), formats(BUFFER_FORMAT, 32));
        assertEquals(asList(256), formats(BUFFER_FORMAT, 35));
        var a = (NodeState) node(true, DUAL_OUTPUT, 1).secondary;
        var one = (NodeState) node(false, INPUT_FORMAT, 35).secondary;
        // In adapter mode the main reader is a ReaderAdapter and there is no secondary reader,
        // even with DUAL_OUTPUT.
        assertTrue(a.mainReader.reader instanceof wrappers.ReaderAdapter
                && a.secondaryReader == null && one.secondaryReader == null);
        assertEquals(35, format(one.mainReader));
        Throwable[] e = {thrown(() -> node(false, UseCaseKeys.OPTION_UNPACKER, null, TargetKeys.TARGET_NAME, "Cap"))};
        // A missing unpacker throws, and the message ends with the target name.
        assertTrue(e[0] instanceof IllegalStateException && e[0].getMessage().endsWith("for Cap"));
        // Building off the main thread throws IllegalStateException.
        var t = new Thread(() -> e[0] = thrown(() -> node(false)));
        t.start(); t.join();
        assertTrue(e[0] instanceof IllegalStateException);
    }

    @Test public void imageListenersCountOrDiscard() {
        var o = new MetadataImageReader();
        Img i = ok(), stray = ok();
        // Kind 2 counts a null acquire as pending, and a real image clears the count and is
        // queued.
        new MultiCallback(2, o).onImageAvailable(() -> null);
        assertEquals(1, o.pendingImages);
        new MultiCallback(2, o).onImageAvailable(() -> i);
        assertTrue(o.pendingImages == 0 && o.acquired.peek() == i);
        // Kind 4 closes the image it receives. An acquire that throws IllegalStateException is
        // absorbed, so the test passes only if no exception escapes.
        var k4 = new MultiCallback(4, new FrameRingBuffer(null));
        k4.onImageAvailable(() -> stray);
        assertTrue(stray.closed);
        k4.onImageAvailable(() -> { throw new IllegalStateException(); });
    }

    @Test public void zslBufferKeepsThreeSettledFrames() {
        var buf = new FrameRingBuffer(new RingBufferRemoveCallback() {});
        var cb = new MultiCallback(0, new ZslControl(buf));
        Img[] f = {ok(), img(AfState.PASSIVE_FOCUSED, AeState.CONVERGED, AwbState.CONVERGED), ok(), ok()};
        for (Img x : f) cb.onImageAvailable(() -> x);
        // Passive focus still counts as settled. The buffer keeps the three newest frames, newest
        // first, and closes the oldest.
        assertTrue(f[0].closed);
        assertEquals(asList(f[3], f[2], f[1]), new ArrayList<>(buf.frames));
        // A frame with AF scanning, with AWB metering, or without a capture result is closed at
        // once.
        for (Img x : new Img[]{img(AfState.SCANNING, AeState.CONVERGED, AwbState.CONVERGED),
                img(AfState.LOCKED_FOCUSED, AeState.CONVERGED, AwbState.METERING), new Img(() -> 0)}) {
            cb.onImageAvailable(() -> x);
            assertTrue(x.closed);
        }
        cb.onImageAvailable(() -> { throw new IllegalStateException(); });
        // An acquire that throws leaves the buffer unchanged.
        assertEquals(3, buf.frames.size());
    }

    @Test public void presenceRefreshWhileListUnchanged() {
        List<Runnable> fetches = new ArrayList<>(), rounds = new ArrayList<>();
        var cams = asList("0");
        // rounds collects scheduled refresh tasks, and fetches collects the camera-list fetches
        // launched on the scope.
        var p = new CameraPresenceProvider(rounds::add, new ArrayList<>(cams),
                new CameraPresenceSource(CoroutineScopeKt.CoroutineScope(ExecutorsKt.from(fetches::add)), null));
        p.monitoring.set(true);
        p.scheduleRefresh(2, cams);
        for (int left = 2; left > 0; left--) {
            idle(500);
            var t = (RefreshTask) rounds.remove(0);
            // attemptsLeft counts down from 2 to 1, and each run launches one fetch.
            assertEquals(left, t.attemptsLeft);
            t.run();
            assertEquals(3 - left, fetches.size());
        }
        // A task whose list differs from the current one, or one running while monitoring is off,
        // launches nothing and schedules nothing.
        new RefreshTask(p, asList("1"), 3, 1).run();
        p.monitoring.set(false); new RefreshTask(p, cams, 3, 1).run();
        idle(999);
        assertTrue(rounds.isEmpty() && fetches.size() == 2);
    }

    @Test public void configMergeNeedsEveryUseCase() {
        var u = new ConfigurableUseCase();
        var f = new R.DispatchFunction(0, new HashMap<>(Map.of(u,
                new R.ConfigSet(new MergedConfig(Map.of("k", 1)), new MergedConfig(Map.of("k", 0, "j", 2))))), null);
        // Kind 0 merges the use case's two configs: the first one's value wins for "k", and "j"
        // from the second is kept.
        assertEquals(Map.of("k", 1, "j", 2), ((MergedConfig) f.invoke(u)).options);
        var e = thrown(() -> f.invoke(new ConfigurableUseCase()));
        // A use case with no config pair fails with the requireNotNull message.
        assertTrue(e instanceof IllegalArgumentException && e.getMessage().equals("Required value was null."));
    }
}
