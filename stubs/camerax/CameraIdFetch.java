// Stand-in for camera2-pipe PipeCameraPresenceSource's fetch block: settles the completer with the camera ids.
package camerax;

import android.hardware.camera2.CameraAccessException;

import futures.ResultCompleter;

import java.util.Arrays;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/** The coroutine body, as a (CoroutineScope, Continuation) function that never suspends. */
public final class CameraIdFetch implements Function2 {
    public final CameraPresenceSource fetcher;
    public final ResultCompleter completer;

    public CameraIdFetch(CameraPresenceSource fetcher, ResultCompleter completer, Continuation continuation) {
        this.fetcher = fetcher;
        this.completer = completer;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        try {
            completer.resolve(Arrays.asList(fetcher.manager.getCameraIdList()));
        } catch (CameraAccessException e) {
            completer.reject(e);
        }
        return Unit.INSTANCE;
    }
}
