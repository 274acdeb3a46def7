// Stand-in for the netroid library (com.along.mobile.netroid), written from this app's callers; not the real library.
package com.along.mobile.netroid;

/**
 * Receives a request's outcome on the main looper.
 */
public abstract class Listener<T> {

    public abstract void onSuccess(T response);

    public abstract void onError(NetroidError error);

    /** Download progress of a FileDownloader task; fileSize is -1 when the server gives no length. */
    public void onProgressChange(long fileSize, long downloadedSize) {
    }
}
