/*
 * Kotlin function callback that turns one scanner event into a channel reply: kind 0 answers a
 * Boolean directly on the calling thread, kind 1 posts a started reply, and other kinds post an
 * ErrorReply, both of the latter through a new Handler on the main looper.
 */
package app.share;

import channel.ChannelResult;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import scanning.StartParameters;
import scanning.StartedReply;

/**
 * 按 kind 分派的回调：
 *   0：直接回传布尔结果
 *   1：在主线程回传检测结果
 *   其余：在主线程回传错误
 */
public final class ScannerCallback implements Function1 {
    /**
     * kind decides how invoke() casts its event, so an event of the wrong type for the kind fails with
     * a ClassCastException.
     */
    public ScannerCallback(ChannelResult result, int kind) {
        this.kind = kind;
        this.result = result;
    }

    @Override
    public final Object invoke(Object event) {
        switch (kind) {
            case 0: {
                Boolean b = (Boolean) event;
                // getClass() throws NullPointerException on a null event, before success can be
                // called.
                b.getClass();
                result.success(b);
                return Unit.INSTANCE;
            }
            case 1: {
                StartParameters b = (StartParameters) event;
                Intrinsics.checkNotNullParameter(b, "it");
                android.os.Handler h = new android.os.Handler(android.os.Looper.getMainLooper());
                h.post(new StartedReply(3, result, b));
                return Unit.INSTANCE;
            }
            default: {
                Exception e = (Exception) event;
                Intrinsics.checkNotNullParameter(e, "it");
                android.os.Handler h = new android.os.Handler(android.os.Looper.getMainLooper());
                // ErrorReply's (error, result) constructor selects its scanner kind, which maps
                // the exception to a MOBILE_SCANNER error code.
                h.post(new ErrorReply(e, result));
                return Unit.INSTANCE;
            }
        }
    }

    public final int kind;
    public final ChannelResult result;
}
