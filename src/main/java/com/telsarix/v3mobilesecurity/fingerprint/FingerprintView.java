package com.telsarix.v3mobilesecurity.fingerprint;

import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.fingerprint.FingerprintManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.telsarix.v3mobilesecurity.R;

/**
 * The fingerprint prompt for a caller without an Activity: the dialog's layout shown as an overlay
 * window, reporting to the listener like FingerprintDialog.
 */
public class FingerprintView implements FingerprintUiHelper.Callback, View.OnClickListener {

    private final Context mContext;
    private final WindowManager mWindowManager;
    private View mView = null;
    private FingerprintUiHelper mFingerprintUiHelper = null;
    private FingerprintManager.CryptoObject mCryptoObject = null;
    private FingerprintListener mFingerprintListener = null;

    public FingerprintView(Context context) {
        mContext = context.getApplicationContext();
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
    }

    public void setFingerprintListener(FingerprintListener listener) {
        mFingerprintListener = listener;
    }

    public void setCryptoObject(FingerprintManager.CryptoObject cryptoObject) {
        mCryptoObject = cryptoObject;
    }

    public boolean isFingerPrintViewShown() {
        return mView != null && mView.isAttachedToWindow();
    }

    public void addView() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.fingerprintDialog, null, false);
        mView.findViewById(R.id.fingerprintCancelButton).setOnClickListener(this);
        mFingerprintUiHelper = new FingerprintUiHelper(
                mContext.getSystemService(FingerprintManager.class),
                (ImageView) mView.findViewById(R.id.fingerprintIcon),
                (TextView) mView.findViewById(R.id.fingerprintTitle),
                (TextView) mView.findViewById(R.id.fingerprintStatus),
                this);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);
        try {
            mWindowManager.addView(mView, params);
        } catch (Exception e) {
            mView = null;
            return;
        }
        mFingerprintUiHelper.startListening(mCryptoObject);
    }

    public void releaseFingerView() {
        if (mFingerprintUiHelper != null) {
            mFingerprintUiHelper.stopListening();
        }
        if (isFingerPrintViewShown()) {
            try {
                mWindowManager.removeView(mView);
            } catch (Exception e) {
            }
        }
        mView = null;
    }

    @Override
    public void onClick(View view) {
        releaseFingerView();
    }

    @Override
    public void onAuthenticated() {
        if (mFingerprintListener != null) {
            mFingerprintListener.onFingerprintListener(FingerprintHandler.FP_RESULT_SUCCESS);
        }
        releaseFingerView();
    }

    @Override
    public void onError() {
        releaseFingerView();
    }

    @Override
    public void onSystemError() {
        if (mFingerprintListener != null) {
            mFingerprintListener.onFingerprintListener(FingerprintHandler.FP_RESULT_FAILURE);
        }
        releaseFingerView();
    }
}
