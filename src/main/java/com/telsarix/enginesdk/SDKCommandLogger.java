package com.telsarix.enginesdk;

import android.util.Log;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SDKCommandLogger {
    static final int STATE_NONE = 0;
    static final int STATE_ACTIVE = 1;

    static final int LEVEL_NONE = 0;
    static final int LEVEL_WARN = 1;
    static final int LEVEL_ERROR = 2;

    private static final String LOG_TAG = "MSDK";
    private static final String SEPARATOR = ",";
    private static final int DEFAULT_CODE = 0;

    public final static int MODULE_DEFAULT = 0;
    public final static int MODULE_SCAN = 1;
    public final static int MODULE_UPDATE = 2;
    public final static int MODULE_REPORT = 3;
    public final static int MODULE_SERVICE = 4;

    private int moduleId = MODULE_DEFAULT;
    private int enabled;
    private int sequence;
    private int type = DEFAULT_CODE;
    private int errorCode = DEFAULT_CODE;
    private int lineNumber = DEFAULT_CODE;

    public SDKCommandLogger(@IntRange(from = 0, to = MODULE_REPORT) int id, boolean enable, int sequence) {
        if (MODULE_SERVICE <= id || id < MODULE_DEFAULT) {
            throw new IllegalArgumentException("Invalid Module ID for SDKCommandLogger.");
        }

        moduleId = id;
        this.sequence = sequence;
        if (enable) {
            enabled = STATE_ACTIVE;
        } else {
            enabled = STATE_NONE;
        }

    }

    private void recordLineNumber(@Nullable Throwable e) {
        lineNumber = DEFAULT_CODE;
        if (e != null) {
            StackTraceElement[] stacks = e.getStackTrace();
            if (stacks != null && stacks.length > 0) {
                lineNumber = stacks[0].getLineNumber();
            }
        }
    }

    // TODO: Exception 추가 가능
    private void recordExceptionType(Throwable e) {
        String eName = e.getClass().getName();
        if (eName.equals("java.lang.IllegalStateException")) {
            errorCode = 1;
        } else if (eName.equals("java.lang.IllegalArgumentException")) {
            errorCode = 2;
        } else if (eName.equals("java.security.InvalidParameterException")) {
            errorCode = 3;
        } else if (eName.equals("java.util.InvalidPropertiesFormatException")) {
            errorCode = 4;
        } else if (eName.equals("java.lang.UnsupportedOperationException")) {
            errorCode = 5;
        } else if (eName.equals("java.lang.NullPointerException")) {
            errorCode = 6;
        } else if (eName.equals("java.lang.Exception")) {
            errorCode = 7;
        } else if (eName.equals("java.io.IOException")) {
            errorCode = 8;
        } else if (eName.equals("java.io.FileNotFoundException")) {
            errorCode = 9;
        } else if (eName.equals("org.json.JSONException")) {
            errorCode = 10;
        } else if (eName.equals("java.util.NoSuchElementException")) {
            errorCode = 11;
        } else if (eName.equals("java.security.SignatureException")) {
            errorCode = 12;
        } else if (eName.equals("java.security.NoSuchAlgorithmException")) {
            errorCode = 13;
        } else if (eName.equals("java.io.UnsupportedEncodingException")) {
            errorCode = 14;
        } else if (eName.equals("java.lang.InstantiationException")) {
            errorCode = 15;
        } else if (eName.equals("java.lang.ExceptionInInitializerError")) {
            errorCode = 16;
        } else if (eName.equals("android.os.RemoteException")) {
            errorCode = 17;
        } else if (eName.equals("java.lang.RuntimeException")) {
            errorCode = 18;
        } else if (eName.equals("java.lang.SecurityException")) {
            errorCode = 19;
        } else if (eName.equals(ExceptionMapper.ExceptionClassNames.INTEGRITY_EXCEPTION_CLASS)) {
            errorCode = 100;
        } else if (eName.equals(ExceptionMapper.ExceptionClassNames.INVALID_DATA_EXCEPTION_CLASS)) {
            errorCode = 101;
        } else if (eName.equals(ExceptionMapper.ExceptionClassNames.PATCH_REQUIRED_EXCEPTION_CLASS)) {
            errorCode = 102;
        } else {
            errorCode = DEFAULT_CODE;
        }
    }

    public void setError(int errNo) {
        type = LEVEL_WARN;
        errorCode = errNo;
        lineNumber = DEFAULT_CODE;

        Log.i(LOG_TAG, toString());
    }

    public void reset() {
        type = LEVEL_NONE;
        errorCode = DEFAULT_CODE;
        lineNumber = DEFAULT_CODE;

        Log.i(LOG_TAG, toString());
    }

    public void logException(@NonNull Throwable e) {
        if (e == null) {
            return;
        }

        type = LEVEL_ERROR;
        recordExceptionType(e);
        recordLineNumber(e);

        Log.i(LOG_TAG, toString());
    }

    @Override
    public String toString() {
        return String.valueOf(moduleId)
                + SEPARATOR + enabled
                + SEPARATOR + sequence
                + SEPARATOR + type
                + SEPARATOR + errorCode
                + SEPARATOR + lineNumber;
    }
}
