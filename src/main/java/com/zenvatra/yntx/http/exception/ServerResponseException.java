/*
 * Unchecked, so it can be thrown from the response converter; it keeps the server's code alongside
 * the message.
 */
package com.zenvatra.yntx.http.exception;

/**
 * 服务器返回的非成功code
 */
public class ServerResponseException extends RuntimeException {
    private final int errorCode;

    public ServerResponseException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
