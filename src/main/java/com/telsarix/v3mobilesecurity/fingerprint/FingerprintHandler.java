package com.telsarix.v3mobilesecurity.fingerprint;

import android.app.Activity;
import android.content.Context;

/**
 * The constructor decides the path. The Activity path yields FP_ANDROID and the Context path
 * FP_ANDROID_VIEW.
 */
public class FingerprintHandler {
    /** 지문을 사용할 수 없음. */
    public static final int FP_UNKNOWN = -1;

    /** 지문 인증 성공. */
    public static final int FP_RESULT_SUCCESS = 0;
    /** 지문 인증 실패. */
    public static final int FP_RESULT_FAILURE = -1;
    /** 지문 인증 시간 초과. */
    public static final int FP_RESULT_TIMEOUT = -2;

    /** Android 지문인식 장치. */
    public static final int FP_ANDROID = 0;
    /** Android 지문인식 장치(내부 인증창 사용). */
    public static final int FP_ANDROID_VIEW = 2;

    private Activity mActivity = null;
    private Context mContext = null;

    private FingerprintAndroid mFingerprintAndroidView = null;

    public FingerprintHandler(Activity aActivity) {
        mActivity = aActivity;
    }

    public FingerprintHandler(Context aContext) {
        mContext = aContext;
    }

    /**
     * Only the instance made on the Context path is kept, so only it can be removed here.
     */
    public void disableFingerprintView() {
        if (mFingerprintAndroidView != null) {
            try {
                mFingerprintAndroidView.removeFingerprintView();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 지문인식 사용.
     *
     * @param aFPListener Callback 리스너.
     *
     * @return 0 : 호출 성공. -1 : 호출 실패.
     */
    public int enableFingerprint(FingerprintListener aFPListener, boolean aShowUIState) {
        // Only one of mActivity and mContext is set, so the detected kind always matches the held
        // object. A result of -1 means no usable fingerprint.
        int nResult = -1;
        int nSupportManufacture = -1;

        if (mActivity != null) {
            nSupportManufacture = getSupportManufacture(mActivity);
        }

        if (mContext != null) {
            nSupportManufacture = getSupportManufacture(mContext);
        }

        switch (nSupportManufacture) {
            case FP_ANDROID:
                if (mActivity != null) {
                    FingerprintAndroid fpAndroid = new FingerprintAndroid();
                    fpAndroid.setResultListener(aFPListener);
                    fpAndroid.enableFingerprintAndroid(mActivity, aShowUIState);
                    nResult = 0;
                }
                break;
            case FP_ANDROID_VIEW:
                if (mContext != null) {
                    mFingerprintAndroidView = new FingerprintAndroid();
                    mFingerprintAndroidView.setResultListener(aFPListener);
                    mFingerprintAndroidView.enableFingerprintAndroid(mContext, aShowUIState);
                    nResult = 0;
                }
                break;
            default:
                break;
        }

        return nResult;
    }

    /**
     * Android 장치에서 지문인식이 되는지 확인함.
     * FP_UNKNOWN : 지문 미사용 장치. FP_ANDROID : Android 지문인식 장치.
     *
     * @return (FingerprintHandler.FP_UNKNOWN, FingerprintHandler.FP_ANDROID).
     */
    public static int getSupportManufacture(Activity aActivity) {
        // Any exception during detection counts as unsupported.
        try {
            if (new FingerprintAndroid().isFingerprintAndroid(aActivity)) {
                return FP_ANDROID;
            }
        } catch (Exception e) {
        }
        return FP_UNKNOWN;
    }

    /**
     * Android 장치에서 지문인식이 되는지 확인함.
     * FP_UNKNOWN : 지문 미사용 장치. FP_ANDROID_VIEW : Android 지문인식 장치(내부 인증창 사용).
     *
     * @return (FingerprintHandler.FP_UNKNOWN, FingerprintHandler.FP_ANDROID_VIEW).
     */
    public static int getSupportManufacture(Context aContext) {
        try {
            if (new FingerprintAndroid().isFingerprintAndroid(aContext)) {
                return FP_ANDROID_VIEW;
            }
        } catch (Exception e) {
        }
        return FP_UNKNOWN;
    }
}
