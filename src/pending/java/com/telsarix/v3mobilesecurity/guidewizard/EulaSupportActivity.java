/*
 * Shows the licence-agreement step: a toggle must be checked before next is enabled, and pressing
 * next sends an update request. The answer decides whether the activity finishes with a result
 * code, asks the user to confirm through LicenseChecker, or shows an error. onResult only parses
 * the result and posts messages to handler, and handleMessage does the view work. From there, flow
 * goes either to LicenseChecker.requestConfirmation or straight to handleResultCode. The
 * confirmation callbacks feed back into handleResponse, which also ends in handleResultCode or in
 * result 1000.
 */
package com.telsarix.v3mobilesecurity.guidewizard;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.telsarix.mobilecommon.UpdateMgmt.model.UpdateResult;
import com.telsarix.mobilecommon.Util.NetworkUtil;
import com.telsarix.mobilecommon.Util.pref.PrefManager;
import com.telsarix.mobilecommon.Util.ui.NoticeUtil;
import com.telsarix.v3mobilesecurity.endofservice.EndOfServiceDialog;
import com.telsarix.v3mobilesecurity.endofservice.EndOfServiceKeys;
import com.telsarix.v3mobilesecurity.license.LicenseCallback;
import com.telsarix.v3mobilesecurity.license.LicenseChecker;
import com.telsarix.v3mobilesecurity.setting.LicenseActivity;
import com.telsarix.v3mobilesecurity.setting.LicenseExtras;
import com.telsarix.v3mobilesecurity.soda.R;
import com.telsarix.v3mobilesecurity.update.UpdateListener;
import com.telsarix.v3mobilesecurity.update.UpdateRequest;
import com.telsarix.v3mobilesecurity.update.UpdateTask;

public class EulaSupportActivity extends AppCompatActivity implements
	Handler.Callback, View.OnClickListener, CompoundButton.OnCheckedChangeListener, UpdateListener, LicenseCallback {

	/**
	 * RESULT_CODE_ERROR (-1) is both a case label in handleResultCode and the result set on back
	 * press.
	 */
	private final int RESULT_CODE_ADMIN = 0;
	private final int RESULT_CODE_OK = 1;
	private final int RESULT_CODE_CANCEL = 2;
	private final int RESULT_CODE_ERROR = -1;
	
	private Button nextButton = null;
	private ProgressBar progressBar = null;
	private Handler handler = null;
	/**
	 * Set by onResult from the update result and passed to LicenseChecker.requestConfirmation;
	 * handleResultCode reads its own URL from preferences instead, through a local of the same
	 * name.
	 */
	private String endOfServiceUrl = null;
	/**
	 * Created on first use in showEndOfService and then reused, so later calls keep the URL it was
	 * first built with.
	 */
	private EndOfServiceDialog endOfServiceDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_eulasupport);
		// Handler(Callback) binds to the looper of the thread running onCreate, the main thread,
		// so messages posted from onResult are handled there by handleMessage.
		handler = new Handler(this);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outstate) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvEULA:
			openLicense();
			break;
		case R.id.btnNext:
			// The button stays disabled and the progress bar visible until the request is
			// answered; resetNextButton or finish ends that state.
			v.setEnabled(false);
			progressBar.setVisibility(View.VISIBLE);
			requestUpdate();
			break;

		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Next can be pressed only while the toggle is checked, but resetNextButton later
		// re-enables it without looking at the toggle.
		if(isChecked){
			nextButton.setEnabled(true);			
		}else{
			nextButton.setEnabled(false);
		}
	}

	@Override
	public void onPrepare(UpdateResult result) {
	}

	@Override
	public void onResult(UpdateResult result) {

		if (result != null) {
			// Message 0 is queued first, so the progress bar is hidden before message 1 or 2 is
			// handled.
			handler.sendEmptyMessage(0);
			
			int errorCode = 0;
			int endOfServiceCode = 0;
			int needsAgreementCode = 0;
			
			// Integer.valueOf throws NumberFormatException on a null or non-numeric string, and
			// the catch keeps whatever was parsed before the failing call. For example, if the
			// agreement code is "x", the error and end-of-service codes are kept,
			// needsAgreementCode stays 0 and endOfServiceUrl is not updated.
			try {
				errorCode = Integer.valueOf(result.getResultCode());
				endOfServiceCode = Integer.valueOf(result.getEndOfServiceCode());
				needsAgreementCode = Integer.valueOf(result.getAgreementCode());
				
				endOfServiceUrl = result.getEndOfServiceUrl();
			} catch (Exception e) {
			}
			
			Message licenseCheckMessage = new Message();
			
			// When needsConfirmation returns true the whole result goes to LicenseChecker as
			// message 1; otherwise only the parsed error code goes to handleResultCode as message
			// 2.
			boolean isNormalState = LicenseChecker.needsConfirmation(this, endOfServiceCode, needsAgreementCode);
			if(true == isNormalState){
				licenseCheckMessage.what = 1;
				licenseCheckMessage.obj = result;
				handler.sendMessage(licenseCheckMessage);
			}else{
				licenseCheckMessage.what = 2;
				licenseCheckMessage.obj = errorCode;
				handler.sendMessage(licenseCheckMessage);
			}
		}
		
	}

	@Override
	public boolean handleMessage(Message msg) {
		// A result that arrives after the activity finished or was destroyed shows nothing.
		if (isFinishing() || isDestroyed()) {
			return false;
		}
		switch (msg.what) {
		case 0:
			progressBar.setVisibility(View.GONE);
			break;
		case 1:
			UpdateResult updateResult = (UpdateResult)msg.obj;
			LicenseChecker.requestConfirmation(this, updateResult, endOfServiceUrl, this);
			break;
		case 2:
			int resultCode = (Integer)msg.obj;
			handleResultCode(resultCode);
			break;

		default:
			break;
		}
		// Returning false lets Handler fall back to its own handleMessage, which does nothing for
		// a plain Handler.
		return false;
	}

	/**
	 * All three LicenseCallback outcomes end in handleResponse; only onConfirmedWithMessage also
	 * shows a notice, after the result has been handled.
	 */
	@Override
	public void onConfirmed(UpdateResult result) {
		handleResponse(result);
	}
	
	@Override
	public void onConfirmedWithMessage(UpdateResult result, String alertMessage) {
		handleResponse(result);
		if(alertMessage != null){
			NoticeUtil.show(this, alertMessage);
		}
	}

	@Override
	public void onClosed(UpdateResult result) {
		handleResponse(result);
	}

	private void initViews() {

		TextView textView = (TextView) findViewById(R.id.tvEULA);
		// Builds one line from three strings with the middle one blue and underlined; the whole
		// TextView, not just that span, opens the license screen.
		String text = "<font color='#434444'>"	+ getResources().getString(R.string.EULA_CHK01) + "</font>"
					 + "<font color='#34b4fb'><u>"	+ getResources().getString(R.string.EULA_CHK02)	+ "</u></font>"
					 + "<font color='#434444'>"	+ getResources().getString(R.string.EULA_CHK03) + "</font>";
		textView.setText(Html.fromHtml(text));
		textView.setOnClickListener(this);

		nextButton = (Button) findViewById(R.id.btnNext);
		nextButton.setOnClickListener(this);
		
		ToggleButton toggleButton = (ToggleButton) findViewById(R.id.tbEULA);
		toggleButton.setOnCheckedChangeListener(this);

		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		
		// Touches outside the window do not finish the activity.
		setFinishOnTouchOutside(false);
	}
	
	private void requestUpdate() {
		// Offline, no request is made: the button is re-enabled and a network error toast is
		// shown.
		if (false == NetworkUtil.isConnected(this)) {
			resetNextButton();
			showToast(R.string.COM_AMS_NET_ERROR);
		}else{
			UpdateRequest updateRequest = new UpdateRequest();
			updateRequest.setRequestType(20);
			UpdateTask requestTask = new UpdateTask(this);
			// The listener is this activity, so the answer arrives in onPrepare and onResult.
			requestTask.setListener((UpdateListener)this);
			requestTask.send(updateRequest);

		}
	}
	
	private void handleResultCode(int resultCode) {
		
		PrefManager prefs = new PrefManager(this);
		
		// Read from preferences rather than from the field set in onResult; null when never
		// stored.
		String endOfServiceUrl = prefs.getString("endofservice_url", null);
		
		switch (resultCode) {
			// -1 ends the activity with that same code.
			case RESULT_CODE_ERROR:
				setResult(RESULT_CODE_ERROR);
				finish();
				break;
			
			// 73 and 80 put the button back and show a dialog. For 73 nothing is shown when no URL
			// is stored, but an empty string still opens the dialog, unlike case 52.
			case 73:
				resetNextButton();
				
				if(endOfServiceUrl != null){
					showEndOfService(endOfServiceUrl, true);	
				}
				break;

			case 80:
				resetNextButton();
				showOsVersionDialog();
				break;
			case 255:
				resetNextButton();
				showToast(R.string.REGI_ER_TOST_TOAST06);
				break;
			// 52 becomes the activity result. The end-of-service dialog is shown only when a
			// non-empty URL is stored and the notice flag (default true) is set; otherwise the
			// activity finishes at once.
			case 52:
				setResult(resultCode);
			
				boolean isAgreed = prefs.getBoolean(EndOfServiceKeys.KEY_SHOW_NOTICE, true);			
				if(endOfServiceUrl != null && endOfServiceUrl.length() != 0){
					if(true == isAgreed){
						showEndOfService(endOfServiceUrl, true);
					}else{
						finish();
					}
				}else{
					finish();
				}
				
				break;
			// Like 255, every unlisted code re-enables the button and shows the same toast; this
			// includes 0 from a failed parse.
			default:
				resetNextButton();
				showToast(R.string.REGI_ER_TOST_TOAST06);
				break;
		}
		
	}
	
	private void showEndOfService(String url, boolean isAgreed){
		
		if(endOfServiceDialog == null){
			endOfServiceDialog = new EndOfServiceDialog(this, url, isAgreed);
		}

		// Skips show while the dialog is already up, so repeated results do not stack it.
		if(true != endOfServiceDialog.isShowing()){
			endOfServiceDialog.show();			
		}
	}
	
	/**
	 * A zero agreement code routes the result code through handleResultCode; any other agreement
	 * code finishes with result 1000. A null result or unparsable codes leave both at 0.
	 * handleResultCode(0) then takes the default branch: button re-enabled and an error toast.
	 */
	private void handleResponse(UpdateResult result){
		
		int resultCode = 0;
		int agrrement = 0;
		
		try {
			resultCode = Integer.valueOf(result.getResultCode());
			agrrement = Integer.valueOf(result.getAgreementCode());
		} catch (Exception e) {
		}
		
		if(agrrement == 0){

			handleResultCode(resultCode);
		
		}else{
			setResult(1000);
			finish();
		}
		
	}


	/**
	 * Opens LicenseActivity with the EULA type and slides it in from the right.
	 */
	private void openLicense() {
		Intent licenseIntent = new Intent(this, LicenseActivity.class);
		licenseIntent.putExtra(LicenseExtras.EXTRA_TYPE, LicenseExtras.TYPE_EULA);
		startActivity(licenseIntent);
		overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
	}

	private void showExitDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true)
				.setTitle(R.string.REGI_ER_POP_TTL03)
				.setMessage(R.string.REGI_ER_POP_DES03)
				.setPositiveButton(R.string.COM_BTN_CLOSE, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});

		AlertDialog alert = builder.create();
		alert.setCanceledOnTouchOutside(false);
		alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});
		
		alert.show();
	}

	/**
	 * Inserts Build.VERSION.RELEASE into the message format. Closing by the button or by back
	 * finishes the activity; outside touches do not cancel it.
	 */
	private void showOsVersionDialog() {

		String message = String.format(getResources().getString(R.string.REGI_ER_POP_DES04), Build.VERSION.RELEASE);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true)
				.setTitle(R.string.REGI_ER_POP_TTL04)
				.setMessage(message)
				.setPositiveButton(R.string.COM_BTN_CLOSE, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						 finish();
					}
				});

		AlertDialog alert = builder.create();
		alert.setCanceledOnTouchOutside(false);
		alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});
		
		alert.show();
	}

	private void showToast(int resid) {
		Toast.makeText(this, resid, Toast.LENGTH_LONG).show();
	}

	/**
	 * Also hides the progress bar, undoing the state set when next was pressed.
	 */
	private void resetNextButton() {
		Button button = (Button) findViewById(R.id.btnNext);
		button.setEnabled(true);
		progressBar.setVisibility(View.GONE);
	}
	
	@Override
	public void onBackPressed() {
		// Back always returns -1 to the caller; setResult must come before super.onBackPressed,
		// which finishes the activity.
		setResult(RESULT_CODE_ERROR);
		saveAgreement();
		super.onBackPressed();
	}
	
	private void saveAgreement(){
		PrefManager prefs = new PrefManager(this);
		prefs.getBoolean("pref_eula_agreement", false);
	}
}
