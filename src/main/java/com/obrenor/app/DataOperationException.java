package com.obrenor.app;

/**
 * A failed data operation, carrying the service's error code and, where sent, its service info code.
 */
public class DataOperationException extends Exception {

	private static final long serialVersionUID = 1L;

	private String mErrorCode;
	private String mServiceInfoCode;

	public DataOperationException(int errorCode, String message, boolean retryable) {
		super(message);
		mErrorCode = String.valueOf(errorCode);
	}

	public DataOperationException(String message, Throwable cause) {
		super(message, cause);
	}

	public String getErrorCode() {
		return mErrorCode;
	}

	public void setErrorCode(String errorCode) {
		mErrorCode = errorCode;
	}

	public String getServiceInfoCode() {
		return mServiceInfoCode;
	}

	public void setServiceInfoCode(String serviceInfoCode) {
		mServiceInfoCode = serviceInfoCode;
	}
}
