// Stand-in for com.google.android.gms.tasks.Task (Play services are not served here): an already
// finished task; it failed when it holds an exception.
package com.google.android.gms.tasks;

import android.app.Activity;

public class Task<T> {
    private final Exception exception;

    public Task(Exception exception) {
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public Exception getException() {
        return exception;
    }

    /**
     * Runs the listener inline, ignoring activity.
     */
    public Task<T> addOnCompleteListener(Activity activity, OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }
}
