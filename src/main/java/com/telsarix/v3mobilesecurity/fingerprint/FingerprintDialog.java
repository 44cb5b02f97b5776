/*
 * A dialog fragment that runs fingerprint authentication through a FingerprintUiHelper and reports
 * the outcome to an optional FingerprintListener. onCreateView builds the helper over the layout's
 * icon and text views. onResume starts listening only in the FINGERPRINT stage, using the crypto
 * object set beforehand, and onPause stops it again. From the helper, onAuthenticated reports
 * success to the listener, onSystemError reports failure, and onError reports nothing. Each of
 * these callbacks dismisses the dialog, as do the cancel button and onStop. The three setters
 * therefore have to be called before the dialog resumes.
 */
package com.telsarix.v3mobilesecurity.fingerprint;

import android.app.DialogFragment;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telsarix.v3mobilesecurity.R;
import com.google.android.material.button.MaterialButton;

public class FingerprintDialog extends DialogFragment implements FingerprintUiHelper.Callback, View.OnClickListener {

    /**
     * When this is null, authentication runs without binding a crypto object.
     */
    private FingerprintManager.CryptoObject mCryptoObject = null;

    private FingerprintUiHelper mFingerprintUiHelper = null;
    private FingerprintListener mFingerprintListener = null;

    public enum Stage {
        FINGERPRINT,
        NEW_FINGERPRINT_ENROLLED,
        PASSWORD
    }

    /**
     * The default stage, so listening starts on resume unless setStage changes it.
     */
    private FingerprintDialog.Stage mStage = FingerprintDialog.Stage.FINGERPRINT;

    @Override
    public void onAuthenticated() {
        if (mFingerprintListener != null) {
            mFingerprintListener.onFingerprintListener(FingerprintHandler.FP_RESULT_SUCCESS);
        }
        try {
            // Any exception from dismiss is swallowed so the helper's callback never propagates
            // it.
            this.dismiss();
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View aView) {
        if (aView.getId() == R.id.fingerprintCancelButton) {
            try {
                this.dismiss();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //화면회전이 되어도 Dialog가 사라지지 않도록 처리한다.
        setRetainInstance(true);
        //다이얼로그 스타일 설정
        setStyle(DialogFragment.STYLE_NORMAL, R.style.fingerprintDialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fingerprintDialog, container, false);
        v.setClipToOutline(true);

        MaterialButton cancelButton = (MaterialButton) v.findViewById(R.id.fingerprintCancelButton);
        cancelButton.setOnClickListener(this);

        // The manager is looked up by class here, not by service name.
        FingerprintManager fpManager = (FingerprintManager) getContext().getSystemService(FingerprintManager.class);

        mFingerprintUiHelper = new FingerprintUiHelper(
                fpManager,
                (ImageView) v.findViewById(R.id.fingerprintIcon),
                (TextView) v.findViewById(R.id.fingerprintTitle),
                (TextView) v.findViewById(R.id.fingerprintStatus),
                this);
        // When authentication is unavailable, startListening also returns early, so the dialog
        // just stays idle in onResume.
        if (!mFingerprintUiHelper.isFingerprintAuthAvailable()) {
            mFingerprintUiHelper.stopListening();
        }
        if (getDialog() != null) {
            // The dialog can only be closed through a callback, the cancel button or onStop, never
            // by a tap outside it.
            getDialog().setCanceledOnTouchOutside(false);
        }

        return v;
    }

    @Override
    public void onError() {
        try {
            this.dismiss();
        } catch (Exception e) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping marks the cancel as self-initiated, so the helper ignores the error that
        // cancellation triggers.
        mFingerprintUiHelper.stopListening();
    }

    @Override
    public void onResume() {
        super.onResume();
        // In any other stage the dialog shows without listening.
        if (mStage == FingerprintDialog.Stage.FINGERPRINT) {
            mFingerprintUiHelper.startListening(mCryptoObject);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // Dismissing here means the dialog does not survive being sent to the background, even
            // though the instance is retained.
            this.dismiss();
        } catch (Exception e) {
        }
    }

    @Override
    public void onSystemError() {
        if (mFingerprintListener != null) {
            mFingerprintListener.onFingerprintListener(FingerprintHandler.FP_RESULT_FAILURE);
        }
        try {
            this.dismiss();
        } catch (Exception e) {
        }
    }


    /**
     * Sets the crypto object to be passed in when authenticating with fingerprint.
     */
    public void setCryptoObject(FingerprintManager.CryptoObject cryptoObject) {
        mCryptoObject = cryptoObject;
    }

    public void setFingerprintListener(FingerprintListener aFingerprintListener) {
        mFingerprintListener = aFingerprintListener;
    }

    /**
     * Sets the stage that this dialog should start in.
     */
    public void setStage(Stage stage) {
        mStage = stage;
    }
}
