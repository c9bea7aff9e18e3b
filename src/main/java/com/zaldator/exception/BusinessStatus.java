/*
 * Pairs each business outcome with a numeric code and a message. Codes 200 to 203 cover generic
 * success, failure and HTTP problems, and 1000 and 1001 cover activation codes.
 */
package com.zaldator.exception;

public enum BusinessStatus {
	
	SUCCESS(200, "成功"),
	FAILED(201, "失败"),
	HTTP_NON_200(202, "http状态码非200！"),
	HTTP_EXCEPTION(203, "http请求异常！"),
	
	ACTIVATION_CODE_NOT_EXISTS(1000, "该激活码不存在"),
	ACTIVATION_CODE_USED(1001, "该激活码已被使用过");
	
	private int code;
	private String message;
	
	private BusinessStatus(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
	
	/**
	 * Linear scan by code that returns null when no constant matches, e.g. getEnum(500).
	 */
	public static BusinessStatus getEnum(int code) {
		for(BusinessStatus status : BusinessStatus.values()) {
			if(status.getCode() == code) {
				return status;
			}
		}
		return null;
	}

}
