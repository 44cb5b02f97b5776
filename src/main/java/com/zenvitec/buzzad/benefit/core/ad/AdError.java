package com.zenvitec.buzzad.benefit.core.ad;

import com.zenvitec.buzzad.benefit.core.network.ApiException;

/** Failure of an ad load: the kind of server error, or the cause. */
public class AdError extends Exception {
    private final ApiException.ErrorType errorType;

    public AdError(ApiException.ErrorType errorType) {
        super(errorType.name());
        this.errorType = errorType;
    }

    public AdError(Throwable cause) {
        super(cause);
        this.errorType = cause instanceof ApiException
                ? ((ApiException) cause).getErrorType() : ApiException.ErrorType.UNKNOWN;
    }

    public ApiException.ErrorType getErrorType() {
        return errorType;
    }
}
