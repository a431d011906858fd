/*
 * Adapts one captured pair of values to a single-argument callback, choosing its behaviour by
 * kind. The cases cover several jobs: merging a use case's configuration, answering a
 * notification-permission request with a device push token, copying a finished Deferred's outcome
 * into a CompletableDeferred or a ResultCompleter, and undoing a listener registration or a posted
 * runnable. They also settle and drop a batch of frame waiters, drop a finished job from a
 * coordinator, and forward an integer status. Every case returns Unit, except case 0, which
 * returns the merged config.
 */
package R;

import app.core.util.TaskDispatcher;

import app.scan.ConfigurableUseCase;


import camera.MergeConfig;
import camera.MergedConfig;

import channel.ChannelResult;

import common.CallbackRunnable;
import common.StringHelper;

import dispatchers.HandlerDispatcher;


import futures.ResultCompleter;

import registry.Listener;
import registry.Subscription;


import scheduler.FrameSignal;
import scheduler.JobCoordinator;

import state.ControllerState;


import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CancellationException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Job;

public final class DispatchFunction implements Function1 {
    /**
     * Selects the branch in invoke; 0 to 7 have their own cases, and any other value, negative
     * ones included, goes to the default case.
     */
    public final int kind;
    /**
     * first and second are cast to different types in each case, so a kind paired with values of
     * the wrong types fails with ClassCastException inside invoke.
     */
    public final Object first;
    public final Object second;

    public DispatchFunction(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                HashMap hashMap = (HashMap) this.first;
                MergeConfig mergeConfig = (MergeConfig) this.second;
                ConfigurableUseCase useCase = (ConfigurableUseCase) obj;
                Intrinsics.checkNotNullParameter(useCase, "it");
                // The map must hold an entry for every use case passed in; a missing or null entry
                // raises IllegalArgumentException rather than merging with absent configs.
                Object value = hashMap.get(useCase);
                if (value == null) {
                    throw new IllegalArgumentException("Required value was null.");
                }
                ConfigSet configSet = (ConfigSet) value;
                MergedConfig merged = useCase.mergeConfigs(mergeConfig, configSet.first, configSet.second);
                Intrinsics.checkNotNullExpressionValue(merged, "mergeConfigs(...)");
                return merged;
            }
            case 1: {
                ChannelResult result = (ChannelResult) this.first;
                TaskDispatcher taskDispatcher = (TaskDispatcher) this.second;
                // The argument is unboxed directly, so a null argument throws NullPointerException
                // before either branch runs.
                boolean granted = (Boolean) obj;
                String token = null;
                if (!granted) {
                    result.error("denied", "notifications not allowed", null);
                } else {
                    taskDispatcher.createNotificationChannels();
                    // The token lives in a private preferences file, so the same value is returned
                    // across launches until app data is cleared.
                    SharedPreferences sharedPreferences = ((Activity) taskDispatcher.primary).getSharedPreferences("hoxi_push_prefs", Context.MODE_PRIVATE);
                    String storedToken = sharedPreferences.getString("device_push_token", null);
                    if (storedToken != null) {
                        // Trimming means a stored value of only whitespace becomes empty and is
                        // replaced by a new token below; a trimmed value is returned but not
                        // written back.
                        token = StringsKt.trim(storedToken).toString();
                    }
                    // No stored token yet: build one from two random UUIDs without dashes.
                    if (token == null || token.length() == 0) {
                        String uuid = UUID.randomUUID().toString();
                        Intrinsics.checkNotNullExpressionValue(uuid, "toString(...)");
                        String firstPart = StringsKt.replace(uuid, "-", "", false);
                        String secondUuid = UUID.randomUUID().toString();
                        Intrinsics.checkNotNullExpressionValue(secondUuid, "toString(...)");
                        // The new token is "and_" followed by two 32-character dashless UUIDs, 68
                        // characters in all.
                        token = StringHelper.concat("and_", firstPart, StringsKt.replace(secondUuid, "-", "", false));
                        // apply writes asynchronously, so the token is answered before the write
                        // is known to be on disk.
                        sharedPreferences.edit().putString("device_push_token", token).apply();
                    }
                    result.success(token);
                }
                return Unit.INSTANCE;
            }
            case 2: {
                // Completion handler: th is the cause the source finished with, or null on
                // success.
                Deferred source = (Deferred) this.first;
                CompletableDeferred destination = (CompletableDeferred) this.second;
                Throwable th = (Throwable) obj;
                Intrinsics.checkNotNullParameter(source, "<this>");
                Intrinsics.checkNotNullParameter(destination, "destination");
                if (th != null) {
                    // Cancellation is passed on as cancellation so the destination reports
                    // cancelled, not failed; any other throwable fails it.
                    if (th instanceof CancellationException) {
                        destination.cancel((CancellationException) th);
                    } else {
                        destination.completeExceptionally(th);
                    }
                } else {
                    // getCompleted is only valid once source has finished, which holds here
                    // because this runs as its completion handler.
                    destination.complete(source.getCompleted());
                }
                return Unit.INSTANCE;
            }
            case 3: {
                // Same outcome mapping as case 2, but into a ResultCompleter: cancellation maps to
                // cancel, other errors to reject, success to resolve with the job's value.
                ResultCompleter completer = (ResultCompleter) this.first;
                Deferred job = (Deferred) this.second;
                Throwable th = (Throwable) obj;
                if (th != null) {
                    if (th instanceof CancellationException) {
                        completer.cancel();
                    } else {
                        completer.reject(th);
                    }
                } else {
                    completer.resolve(job.getCompleted());
                }
                return Unit.INSTANCE;
            }
            // Disposal action for a subscription: removes the listener from the subscription's
            // source.
            case 4:
                ((Subscription) this.first).source.unregister((Listener) this.second);
                return Unit.INSTANCE;
            // Disposal action for a posted runnable: removes it from the dispatcher's handler
            // queue so it no longer runs.
            case 5:
                ((HandlerDispatcher) this.first).handler.removeCallbacks((CallbackRunnable) this.second);
                return Unit.INSTANCE;
            case 6: {
                // Every waiter in the list receives the same outcome: the error if th is non-null,
                // otherwise Unit.
                List list = (List) this.first;
                FrameSignal frameSignal = (FrameSignal) this.second;
                Throwable th = (Throwable) obj;
                if (th != null) {
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        ((CompletableDeferred) it.next()).completeExceptionally(th);
                    }
                } else {
                    Iterator it2 = list.iterator();
                    while (it2.hasNext()) {
                        ((CompletableDeferred) it2.next()).complete(Unit.INSTANCE);
                    }
                }
                // The waiters are completed first and only then removed from pending under the
                // signal's lock, which guards that collection.
                synchronized (frameSignal.lock) {
                    frameSignal.pending.removeAll(list);
                }
                return Unit.INSTANCE;
            }
            case 7: {
                // Runs when the job finishes for any reason; the throwable is ignored and the job
                // is removed under the coordinator's lock.
                JobCoordinator coordinator = (JobCoordinator) this.first;
                Job job = (Job) this.second;
                Throwable th2 = (Throwable) obj;
                synchronized (coordinator.lock) {
                    coordinator.activeJobs.remove(job);
                }
                return Unit.INSTANCE;
            }
            default: {
                Function1 callback = (Function1) this.first;
                ControllerState controllerState = (ControllerState) this.second;
                Integer num = (Integer) obj;
                // An active request overrides the incoming status, so the callback receives 2
                // whenever activeRequest is set.
                if (controllerState.activeRequest != null) {
                    num = 2;
                }
                // With no active request, a null argument fails here instead of reaching the
                // callback.
                Intrinsics.checkNotNull(num);
                callback.invoke(Integer.valueOf(num.intValue()));
                return Unit.INSTANCE;
            }
        }
    }
}
