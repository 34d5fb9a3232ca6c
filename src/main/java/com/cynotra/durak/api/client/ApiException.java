/*
 * Unchecked exception carrying an ApiErrorType; ApiClient raises it, and RxJava delivers it as an
 * error.
 */
package com.cynotra.durak.api.client;

public class ApiException extends RuntimeException {
	private final ApiErrorType error;

	public ApiException(ApiErrorType error) {
		this.error = error;
	}
	
	public ApiException(ApiErrorType error, Throwable e) {
		super(e);
		this.error = error;
	}

	@Override
	public String toString() {
		String desc = "ApiException{error=" + error + "}";
		// A message exists only when a cause was given, because Throwable then copies the cause's
		// toString as its message.
		if (getMessage() != null) {
			desc += " " + getMessage();
		}
		return desc;
	}

	public ApiErrorType getError() {
		return error;
	}
}
