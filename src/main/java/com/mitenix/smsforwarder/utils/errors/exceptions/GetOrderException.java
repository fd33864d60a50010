package com.mitenix.smsforwarder.utils.errors.exceptions;

import com.android.volley.VolleyError;

/**
 * Separate type so callers can tell which request failed.
 */
public class GetOrderException extends ConnectionException {
	public GetOrderException(VolleyError volleyError) {
		super(volleyError);
	}
}
