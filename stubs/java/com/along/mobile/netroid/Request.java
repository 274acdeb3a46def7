// Stand-in for the netroid library (com.along.mobile.netroid), written from this app's callers; not the real library.
package com.along.mobile.netroid;

import android.os.Handler;
import android.os.Looper;

/**
 * A job of the RequestQueue: perform() runs on a worker thread, its outcome reaches the listener on the main looper.
 */
public abstract class Request<T> {
    final Listener<T> listener;
    Object tag;
    volatile boolean canceled;

    protected Request(Listener<T> listener) {
        this.listener = listener;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /** Does the work on a worker thread and returns the result for onSuccess. */
    protected abstract T perform() throws Exception;

    /** Reports progress to the listener on the main looper. */
    protected void postProgress(final long fileSize, final long downloadedSize) {
        deliver(() -> listener.onProgressChange(fileSize, downloadedSize));
    }

    void deliver(final Runnable callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!canceled) callback.run();
        });
    }
}
