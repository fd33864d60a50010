package com.mitenix.smsforwarder.utils.errors.exceptions;

import api.ApiUtils;

import com.android.volley.VolleyError;

import com.android.volley.NetworkResponse;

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
            NetworkResponse networkResponse = volleyError.networkResponse;

            // Produces text like "msg: code(X) timeMs(Y).".
            msg = msg + ": code(" + networkResponse.statusCode + ") timeMs(" + networkResponse.networkTimeMs + ").";
        } catch (NullPointerException e) {
            // no response attached to the error
        }
        this.message = ApiUtils.joinUrl(new StringBuilder(), this.message, msg);
    }

    @Override
    public final String getMessage() {
        return message;
    }
}
