/*
 * Generic envelope for a server reply, holding a status code, message, count and typed data.
 * Setters return this so that calls can chain, and the static factories fill the code and message
 * from BusinessStatus SUCCESS (200) or FAILED (201). The services compare getCode with SUCCESS's
 * code before they read getData.
 */
package com.zaldator.util;

import com.zaldator.exception.BusinessStatus;

/**
 * 接口返回结果
 * @param <T>
 */
public class ConResult<T> {
    private int code;
    private String message;
    /**
     * No factory here sets this, so it stays 0 unless setCount is called.
     */
    private int count;
    private T data;

    /**
     * Leaves code at 0, which matches no BusinessStatus constant.
     */
    public ConResult() {

    }

    public ConResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public ConResult<T> setCode(int code) {
        this.code = code;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public ConResult<T> setMessage(String message) {
        this.message = message;
        return this;
    }

    public int getCount() {
        return count;
    }

    public ConResult<T> setCount(int count) {
        this.count = count;
        return this;
    }

    public T getData() {
        return data;
    }

    public ConResult<T> setData(T data) {
        this.data = data;
        return this;
    }

    public static <T> ConResult<T> successResult() {
        return new ConResult<T>(BusinessStatus.SUCCESS.getCode(), BusinessStatus.SUCCESS.getMessage());
    }

    public static <T> ConResult<T> successResult(String message) {
        return new ConResult<T>(BusinessStatus.SUCCESS.getCode(), message);
    }

    /**
     * Example: successResult("ok", list) gives code 200, message "ok" and data list.
     */
    public static <T> ConResult<T> successResult(String message, T data) {
        return new ConResult<T>(BusinessStatus.SUCCESS.getCode(), message).setData(data);
    }

    public static <T> ConResult<T> successResultData(T data) {
        return new ConResult<T>(BusinessStatus.SUCCESS.getCode(), BusinessStatus.SUCCESS.getMessage()).setData(data);
    }

    public static <T> ConResult<T> failResult() {
        return new ConResult<T>(BusinessStatus.FAILED.getCode(), BusinessStatus.FAILED.getMessage());
    }

    public static <T> ConResult<T> failResult(String message) {
    	return new ConResult<T>(BusinessStatus.FAILED.getCode(), message);
    }
    
    /**
     * Accepts any code, so callers can carry statuses such as 1000 that the other factories never
     * produce.
     */
    public static <T> ConResult<T> failResult(int code, String message) {
        return new ConResult<T>(code, message);
    }
}
