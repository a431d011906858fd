package app.share;

import J2.r_2;

import i3.l_2;

import j3.g;

import kotlin.Unit;

import v2.i_2;

/**
 * 按 kind 分派的回调：
 *   0：直接回传布尔结果
 *   1：在主线程回传检测结果
 *   其余：在主线程回传错误
 */
public final class ScannerCallback implements l_2 {
    /**
     * kind decides how g() casts its event, so an event of the wrong type for the kind fails with
     * a ClassCastException.
     */
    public ScannerCallback(r_2 result, int kind) {
        this.kind = kind;
        this.result = result;
    }

    @Override
    public final Object g(Object event) {
        switch (kind) {
            case 0: {
                Boolean b = (Boolean) event;
                // Throws on a null Boolean before anything reaches the result.
                b.getClass();
                result.d(b);
                return Unit.INSTANCE;
            }
            case 1: {
                w2.d b = (w2.d) event;
                g.e("it", b);
                // Kind 1 and the error kinds reply through the main looper, while kind 0 replies
                // on the calling thread.
                android.os.Handler h = new android.os.Handler(android.os.Looper.getMainLooper());
                h.post(new i_2(3, result, b));
                return Unit.INSTANCE;
            }
            default: {
                Exception e = (Exception) event;
                g.e("it", e);
                android.os.Handler h = new android.os.Handler(android.os.Looper.getMainLooper());
                h.post(new ErrorReply(e, result));
                return Unit.INSTANCE;
            }
        }
    }

    public final int kind;
    public final r_2 result;
}
