// Stand-in for the netroid library (com.along.mobile.netroid), written from this app's callers; not the real library.
package com.along.mobile.netroid;

/**
 * A request's failure: an HTTP error status, an I/O failure or an unreadable answer.
 */
public class NetroidError extends Exception {

    public NetroidError(String message) {
        super(message);
    }

    public NetroidError(Throwable cause) {
        super(cause);
    }
}
