// Stand-in for androidx concurrent-futures CallbackToFutureAdapter.Completer: settles one future, backed by Guava.
package futures;

import com.google.common.util.concurrent.AbstractFuture;

public final class ResultCompleter {
    /** The future this completer settles; CallbackToFutureAdapter.getFuture hands it out. */
    public final CompleterFuture future = new CompleterFuture();

    /** Completes the future with the value. False if it was already settled. */
    public boolean resolve(Object value) {
        return future.set(value);
    }

    /** Fails the future with the error. */
    public boolean reject(Throwable error) {
        return future.setException(error);
    }

    /** Cancels the future. */
    public boolean cancel() {
        return future.cancel(false);
    }

    /** Guava's AbstractFuture with set/setException opened to the completer. */
    public static final class CompleterFuture extends AbstractFuture {
        /** The debug tag the resolver returned; shown while the future is pending. */
        public Object tag;

        @Override
        public boolean set(Object value) {
            return super.set(value);
        }

        @Override
        public boolean setException(Throwable error) {
            return super.setException(error);
        }

        @Override
        protected String pendingToString() {
            return "tag=[" + tag + "]";
        }
    }
}
