package com.mitenix.smsforwarder.utils.errors.exceptions;

/**
 * Unchecked exception that carries only a message.
 */
public class ChangeApiException extends RuntimeException {
	public ChangeApiException(String str) {
		super(str);
	}
}
