package com.zenvitec.buzzad.benefit.core.network;

/** Failure of a call to the reward server, with its kind. */
public class ApiException extends Exception {
    public enum ErrorType { EMPTY_RESPONSE, SERVER_ERROR, WAITING_FOR_RESPONSE, UNKNOWN }

    private final ErrorType errorType;

    public ApiException(String message) {
        this(ErrorType.UNKNOWN, message);
    }

    public ApiException(ErrorType errorType) {
        this(errorType, errorType.name());
    }

    public ApiException(ErrorType errorType, String message) {
        super(message);
        this.errorType = errorType;
    }

    public ErrorType getErrorType() {
        return errorType;
    }
}
