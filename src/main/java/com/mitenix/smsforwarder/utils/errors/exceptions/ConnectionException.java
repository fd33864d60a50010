package com.mitenix.smsforwarder.utils.errors.exceptions;

import common.ApiUtils;

import com.android.volley.VolleyError;

import app.volley.f_2;

/**
 * Checked exception whose message is built from a Volley error.
 */
public class ConnectionException extends Exception {
    public String message;

    public ConnectionException() {
        message = "";
    }

    public ConnectionException(VolleyError volleyError) {
        message = "";
        String msg = volleyError.getMessage();
        try {
            // networkResponse may be null; the catch then leaves only the error's own message.
            f_2 networkResponse = volleyError.networkResponse;

            // Produces text like "msg: code(X) timeMs(Y).".
            msg = msg + ": code(" + networkResponse.a + ") timeMs(" + networkResponse.f + ").";
        } catch (NullPointerException e) {
            // no response attached to the error
        }
        this.message = ApiUtils.concat(new StringBuilder(), this.message, msg);
    }

    @Override
    public final String getMessage() {
        return message;
    }
}
