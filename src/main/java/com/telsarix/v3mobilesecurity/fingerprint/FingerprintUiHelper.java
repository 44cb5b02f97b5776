/*
 * Drives one fingerprint authentication through FingerprintManager and mirrors its progress in an
 * icon, a title and a status text. startListening creates a fresh CancellationSignal and registers
 * this object as the callback. stopListening cancels that signal and sets mSelfCancelled, so the
 * error the cancel produces is ignored. Rejected fingers and help messages show an error icon and
 * text, and mResetErrorTextRunnable restores the hint 1600 ms later. Success and terminal errors
 * reach the Callback after a delay posted on the icon view.
 */
package com.telsarix.v3mobilesecurity.fingerprint;

import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telsarix.v3mobilesecurity.R;

public class FingerprintUiHelper extends FingerprintManager.AuthenticationCallback {

  /**
   * How long an error message stays on screen before the hint returns. It is also the delay before
   * onError is reported.
   */
  private final long ERROR_TIMEOUT_MILLIS = 1600;
  /**
   * The short pause before success or a system error is reported, so the final state can be drawn
   * first.
   */
  private final long SUCCESS_DELAY_MILLIS = 100;

  private Callback mCallback;
  private CancellationSignal mCancellationSignal;

  private FingerprintManager mFingerprintManager;
  private ImageView mStatusIcon;
  private TextView mTitleTextView = null;
  private TextView mErrorTextView;
  private boolean mSelfCancelled;

  /**
   * Constructor for {@link FingerprintUiHelper}.
   */
  public FingerprintUiHelper(
      FingerprintManager fingerPrintManager,
      ImageView iconView, TextView tvTitle, TextView errorTextView, Callback callback) {
    mFingerprintManager = (FingerprintManager) fingerPrintManager;
    mStatusIcon = iconView;
    mTitleTextView = tvTitle;
    mErrorTextView = errorTextView;
    mCallback = callback;
  }

  /**
   * Checks whether fingerprint is supported on device.
   *
   * @return true if fingerprint is supported
   */
  public boolean isFingerprintAuthAvailable() {
    boolean result = false;
    // A SecurityException, as thrown when the permission is missing, counts as unavailable rather
    // than failing.
    try {
     result =  mFingerprintManager.isHardwareDetected()
          && mFingerprintManager.hasEnrolledFingerprints();
    }catch(SecurityException se){
      result = false;
    }

    return result;
  }

  /**
   * Initialize the {@link FingerprintUiHelper}.
   * This method will attempt to start listening for Fingerprint events.
   *
   * @param cryptoObject the crypto object to be used for authentication
   */
  public void startListening(FingerprintManager.CryptoObject cryptoObject) {
    if (!isFingerprintAuthAvailable()) {
      return;
    }
    // Each start gets a new signal, because a cancelled signal cannot be reused.
    mCancellationSignal = new CancellationSignal();
    mSelfCancelled = false;
    try {
      mFingerprintManager
          .authenticate(cryptoObject, mCancellationSignal, 0 /* flags */, this, null);
    }catch(SecurityException se){
    }
    // The icon is set to idle even if authenticate threw and was ignored.
    mStatusIcon.setImageResource(R.drawable.fingerprintIdle);
  }

  /**
   * Stops listening for fingerprint events.
   */
  public void stopListening() {
    // The guard makes repeated calls harmless. After a stop, mCancellationSignal is null until the
    // next start.
    if (mCancellationSignal != null && !mCancellationSignal.isCanceled()) {
      mSelfCancelled = true;
      mCancellationSignal.cancel();
      mCancellationSignal = null;
    }
  }

  @Override public void onAuthenticationError(int errMsgId, CharSequence errString) {
    // Errors that follow this helper's own cancel are dropped, so pausing the dialog does not
    // close it.
    if (!mSelfCancelled) {
      // Error id 5 stops listening and reports onSystemError after 100 ms with no text. Any other
      // id shows its message and reports onError 1600 ms later, giving time to read it.
      if( errMsgId == 5 ){
          stopListening();
          mStatusIcon.postDelayed(() -> {
            mCallback.onSystemError();
          }, SUCCESS_DELAY_MILLIS);
      }else{
        showErrorMsg(errMsgId, errString);
        mStatusIcon.postDelayed(() -> {
          mCallback.onError();
        }, ERROR_TIMEOUT_MILLIS);
      }
    }
  }

    @Override
    public void onAuthenticationFailed() {
      // A rejected finger does not end authentication. The error shows briefly and then returns to
      // the hint while listening continues.
      showErrorMsg( mErrorTextView.getResources().getString(R.string.fingerprintNotRecognized) );
    }

  @Override public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
    showHelpMsg(helpMsgId, helpString);
  }

  @Override public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
    mStatusIcon.setImageResource(R.drawable.fingerprintSuccess);
    mTitleTextView.setText( mErrorTextView.getResources().getString(R.string.fingerprintSuccess) );
    mErrorTextView.setVisibility(View.GONE);
    // Removing the pending reset keeps the hint from overwriting the success state before
    // onAuthenticated runs.
    mErrorTextView.removeCallbacks(mResetErrorTextRunnable);
    mStatusIcon.postDelayed(() -> {
      mCallback.onAuthenticated();
    },SUCCESS_DELAY_MILLIS );
  }


  Runnable mResetErrorTextRunnable = new Runnable() {
    public void run() {
      mErrorTextView.setText(mErrorTextView.getResources().getString(R.string.fingerprintHint));
      mStatusIcon.setImageResource(R.drawable.fingerprintIdle);
    }
  };

  private void showErrorMsg(int aErrMsgId, CharSequence aErrMsg ) {
    // Error id 7 shows the lockout string and schedules no reset, so the message stays on screen.
    // Other ids show the system text and reset after 1600 ms.
    if( aErrMsgId != 7  ) {
      mStatusIcon.setImageResource(R.drawable.fingerprintError);
      mErrorTextView.setText(aErrMsg);
      mErrorTextView.removeCallbacks(mResetErrorTextRunnable);
      mErrorTextView.postDelayed(mResetErrorTextRunnable, ERROR_TIMEOUT_MILLIS);
    }else{
      // 잠금 상태에서는 안내 문구를 되돌리지 않는다.
      mStatusIcon.setImageResource(R.drawable.fingerprintError);
      mErrorTextView.setText( mErrorTextView.getResources().getString(R.string.fingerprintLockout) );
      mErrorTextView.removeCallbacks(mResetErrorTextRunnable);
    }
  }

  private void showErrorMsg(CharSequence aErrMsg ){
    mStatusIcon.setImageResource(R.drawable.fingerprintError);
    mErrorTextView.setText(aErrMsg);
    mErrorTextView.removeCallbacks(mResetErrorTextRunnable);
    mErrorTextView.postDelayed(mResetErrorTextRunnable, ERROR_TIMEOUT_MILLIS);
  }

  private void showHelpMsg(int aHelpMsgId, CharSequence aHelpMsg){
    // Help id 5 swaps the system text for the too-fast string. Both branches reset to the hint
    // after 1600 ms.
    if( aHelpMsgId != 5 ) {
      mStatusIcon.setImageResource(R.drawable.fingerprintError);
      mErrorTextView.setText(aHelpMsg);
      mErrorTextView.removeCallbacks( mResetErrorTextRunnable );
      mErrorTextView.postDelayed( mResetErrorTextRunnable, ERROR_TIMEOUT_MILLIS );
    }else{
      mStatusIcon.setImageResource(R.drawable.fingerprintError);
      mErrorTextView.setText( mErrorTextView.getResources().getString(R.string.fingerprintTooFast) );
      mErrorTextView.removeCallbacks( mResetErrorTextRunnable );
      mErrorTextView.postDelayed( mResetErrorTextRunnable, ERROR_TIMEOUT_MILLIS );
    }
  }

  /**
   * Receives the helper's final outcomes. All three methods run on the icon view's handler after
   * their delays.
   */
  public interface Callback {

    void onAuthenticated();

    void onError();

    void onSystemError();
  }
}
