// Stand-in for Play services Task implementation: settles once and runs listeners on their executors.
package com.google.android.gms.tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public final class SettableTask extends Task {
    private final List<Runnable> waiting = new ArrayList<>();
    private boolean done;
    private Object result;
    private Exception error;

    /** Adds a success listener. */
    public void addOnSuccessListener(Executor executor, OnSuccessListener listener) {
        add(executor, () -> {
            if (error == null) listener.onSuccess(result);
        });
    }

    /** Adds a failure listener. */
    public void addOnFailureListener(Executor executor, OnFailureListener listener) {
        add(executor, () -> {
            if (error != null) listener.onFailure(error);
        });
    }

    /** Adds a completion listener: runs on success and on failure. */
    public void addOnCompleteListener(Executor executor, OnCompleteListener listener) {
        add(executor, () -> listener.onComplete(this));
    }

    public void setResult(Object value) {
        settle(value, null);
    }

    public void setException(Exception e) {
        settle(null, e);
    }

    /**
     * A second setResult or setException overwrites the outcome here; a Play services Task throws
     * instead, since it is already complete.
     */
    private void settle(Object value, Exception e) {
        List<Runnable> ready;
        synchronized (this) {
            done = true;
            result = value;
            error = e;
            ready = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (Runnable r : ready) r.run();
    }

    // A listener added after the task settled is dispatched at once.
    private void add(Executor executor, Runnable listener) {
        Runnable dispatch = () -> executor.execute(listener);
        synchronized (this) {
            if (!done) {
                waiting.add(dispatch);
                return;
            }
        }
        dispatch.run();
    }
}
