package com.zaldator.exception;

/**
 * Carries a BusinessStatus; its message is the status's message, or null for a null status.
 */
public class BusinessException extends Exception {

	private final BusinessStatus status;

	public BusinessException(BusinessStatus status) {
		super(status == null ? null : status.getMessage());
		this.status = status;
	}

	public BusinessStatus getStatus() {
		return status;
	}
}
