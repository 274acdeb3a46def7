// Stand-in for the netroid library (com.along.mobile.netroid), written from this app's callers; not the real library.
package com.along.mobile.netroid;

/**
 * Thrown by StringRequest.getParams when a request cannot be authorised.
 */
public class AuthFailureError extends NetroidError {

    public AuthFailureError(String message) {
        super(message);
    }
}
