/*
 * Tests for R.DispatchFunction, whose int kind chooses either forwarding a completion outcome or a
 * cleanup step. Also tests TaskDispatcher variants for a one-time store migration, a hook run when
 * an actor's job completes, a camera availability flow and a factory of EventDispatchers. Outcome
 * kinds take null for success or the Throwable that failed.
 */
package app.core.util;

import static org.junit.Assert.*;

import android.os.*;
import futures.ResultCompleter;
import java.util.*;
import java.util.concurrent.*;
import kotlinx.coroutines.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import persist.*;
import registry.*;
import scheduler.*;
import scheduling.*;

@RunWith(RobolectricTestRunner.class)
public class StorePlumbingTest {
    static final kotlin.coroutines.EmptyCoroutineContext E = kotlin.coroutines.EmptyCoroutineContext.INSTANCE;
    final Exception e = new Exception();

    /**
     * Binds a and b to a function of kind k and invokes it with x.
     */
    static Object df(int k, Object a, Object b, Object x) {
        return new R.DispatchFunction(k, a, b).invoke(x);
    }

    /**
     * A fresh uncompleted deferred with no parent job.
     */
    static CompletableDeferred<Object> cd() {
        return CompletableDeferredKt.CompletableDeferred((Job) null);
    }

    static inject.ValueProvider v(Object o) {
        return () -> o;
    }

    @Test
    public void outcomesReachDestinationCompleterAndSinks() throws Exception {
        Object src = CompletableDeferredKt.CompletableDeferred((Object) 5), ce = new CancellationException();
        CompletableDeferred<Object> a = cd(), b = cd(), c = cd();
        ResultCompleter r = new ResultCompleter(), f = new ResultCompleter(), n = new ResultCompleter();
        // Kind 2 copies the source's outcome into the destination: null gives the source value 5,
        // and any throwable, a cancellation included, completes it exceptionally.
        df(2, src, a, null);
        df(2, src, b, e);
        df(2, src, c, ce);
        // Kind 3 settles a ResultCompleter: null resolves with 5, an exception fails the future
        // and a CancellationException cancels it.
        df(3, r, src, null);
        df(3, f, src, e);
        df(3, n, src, ce);
        assertEquals(List.of(5, e, ce, 5, e), List.of(a.getCompleted(), b.getCompletionExceptionOrNull(),
                c.getCompletionExceptionOrNull(), r.future.get(), assertThrows(ExecutionException.class, f.future::get).getCause()));
        assertTrue(n.future.isCancelled());
        var fs = new FrameSignal();
        Collections.addAll(fs.pending, a = cd(), b = cd(), c = cd());
        // Kind 6 completes each listed deferred with Unit or the error and removes it from the
        // signal's pending set.
        df(6, List.of(a, b), fs, null);
        df(6, List.of(c), fs, e);
        assertEquals(List.of(kotlin.Unit.INSTANCE, kotlin.Unit.INSTANCE, e), List.of(a.getCompleted(), b.getCompleted(), c.getCompletionExceptionOrNull()));
        assertTrue(fs.pending.isEmpty());
    }

    @Test
    public void cleanupKindsAndDefault() {
        var s = new ListenerSource();
        Listener l = new Listener() { };
        s.register(l);
        // Kind 4 unregisters the listener, kind 5 removes the posted runnable and kind 7 drops the
        // job from activeJobs whether it ended normally or with an error.
        df(4, new Subscription(s), l, null);
        var h = new Handler(Looper.getMainLooper());
        var r = new common.CallbackRunnable(null);
        h.postDelayed(r, 9);
        df(5, new dispatchers.HandlerDispatcher(h), r, null);
        var jc = new JobCoordinator();
        Job a = cd(), b = cd();
        Collections.addAll(jc.activeJobs, a, b);
        df(7, jc, a, null);
        df(7, jc, b, e);
        assertTrue(s.listeners.isEmpty() && !h.hasCallbacks(r) && jc.activeJobs.isEmpty());
        var out = new ArrayList<>();
        var st = new state.ControllerState();
        kotlin.jvm.functions.Function1<Object, Object> cb = out::add;
        // With no active request the callback receives the argument 5. Once activeRequest is set,
        // it receives 2 instead.
        df(8, cb, st, 5);
        st.activeRequest = "";
        df(8, cb, st, 5);
        assertEquals(List.of(5, 2), out);
    }

    /**
     * Runs the migration check in a blocking coroutine, then reads the text the store now holds.
     */
    static String run(TaskDispatcher d, PersistentStore s) throws Exception {
        BuildersKt.runBlocking(E, (x, c) -> d.runIfNeeded(c));
        return s.stateHolder.get().text;
    }

    @Test
    public void storeFirstReadRunsOnce() throws Exception {
        var file = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "s");
        PersistentStore s = new PersistentStore(file), p = new PersistentStore(file);
        s.writeState(new StoreState("a"));
        var d = new TaskDispatcher(s, List.of((StoreMigration) x -> {
            // The migration must run while the coordinator lock is held.
            assertTrue(s.coordinator.lock.isLocked());
            return new StoreState(x.text + "!");
        }));
        assertEquals("a!", run(d, s));
        s.writeState(new StoreState("b"));
        // The second run neither rereads the file nor migrates again, so the held state stays "a!"
        // even though "b" was written.
        assertEquals("a!", run(d, s));
        // A fresh store on the same file with no migrations reads "b".
        assertEquals("b", run(new TaskDispatcher(p, List.of()), p));
    }

    @Test
    public void actorHookCameraFlowAndFactory() throws Exception {
        var j = JobKt.Job(null);
        var out = new ArrayList<>();
        new TaskDispatcher(CoroutineScopeKt.CoroutineScope(j), out::add, null);
        // The hook is not called until the scope's job completes, and then it is called with null.
        assertEquals("[]", out.toString());
        j.complete();
        assertEquals("[null]", out.toString());
        var m = RuntimeEnvironment.getApplication().getSystemService(android.hardware.camera2.CameraManager.class);
        // The scope is captured inside runBlocking, so the provider's launch runs on the same
        // event loop as first().
        CoroutineScope[] sc = {null};
        // The provider queues a camera to appear once the producer has registered.
        Object f = new TaskDispatcher(() -> {
            BuildersKt.launch(sc[0], E, CoroutineStart.DEFAULT, (x, c) -> {
                Shadows.shadowOf(m).addCamera("7", ShadowCameraCharacteristics.newCameraCharacteristics());
                return null;
            });
            return m;
        }, new threading.CameraThreads(null), j).quaternary;
        assertEquals("7", BuildersKt.runBlocking(E, (x, c) -> {
            sc[0] = x;
            return kotlinx.coroutines.flow.FlowKt.first((kotlinx.coroutines.flow.Flow<?>) f, c);
        }));
        // Collecting stops after the first value, and the availability callback is unregistered.
        assertEquals(0, org.robolectric.util.ReflectionHelpers.<Set<?>>getStaticField(ShadowCameraManager.class, "registeredCallbacks").size());
        Object[] o = {(Executor) Runnable::run, new backends.BackendRegistry() { }, new WorkScheduler() { }, new persistence.EventStore() { }};
        var p = new TaskDispatcher(v(o[0]), v(o[1]), new callbacks.Relay(v(o[2]), null, null, 0, false), v(o[3]), 9);
        // Each get builds a new EventDispatcher that holds the four provided values.
        EventDispatcher a = (EventDispatcher) p.get(), b = (EventDispatcher) p.get();
        assertNotSame(a, b);
        assertEquals(List.of(o), List.of(b.executor, b.backendRegistry, b.workScheduler, b.eventStore));
    }
}
