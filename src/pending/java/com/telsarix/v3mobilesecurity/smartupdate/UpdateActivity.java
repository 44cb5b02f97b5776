/*
 * Screen that runs a manual update and shows its progress and outcome. onCreate shows the progress
 * layout and posts MSG_START_UPDATE after one second. That message registers this activity as an
 * UpdateManager listener and calls startUpdate(1, true). Listener callbacks can arrive off the UI
 * thread, so they only post messages to UpdateHandler. handleUiMessage applies them on the main
 * thread, switching to a success or failure layout. The state field decides whether back cancels
 * the update or leaves the screen. The cancel button stays disabled until the update starts.
 */
package com.telsarix.v3mobilesecurity.smartupdate;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.telsarix.enginesdk.EngineComponent;
import com.telsarix.enginesdk.SDKManager;
import com.telsarix.v3mobilesecurity.ad.AdActivity;
import com.telsarix.v3mobilesecurity.ad.AdUtils;
import com.telsarix.v3mobilesecurity.soda.R;

import java.lang.ref.WeakReference;

public class UpdateActivity extends AdActivity implements View.OnClickListener, UpdateManager.UpdateListener {
	/**
	 * Message codes dispatched by handleUiMessage.
	 */
	private static final int MSG_PROGRESS = 1000;
	private static final int MSG_FINISH = 1001;
	private static final int MSG_START_UPDATE = 1002;
	private static final int MSG_UPDATE_RESULT = 1003;
	private static final int MSG_ENABLE_CANCEL = 1004;

	/**
	 * Running until a result arrives; after that, back uses the default behaviour.
	 */
	private static final int STATE_RUNNING = 0;
	private static final int STATE_COMPLETE = 1;
	private static final int STATE_FAILED = 2;

	private UpdateManager updater = null;
	private int state = STATE_RUNNING;
	private UpdateHandler handler = null;

	static class UpdateHandler extends Handler {
		/**
		 * Holds the activity weakly, so queued messages do not keep a closed screen alive and are
		 * dropped once it is collected.
		 */
		private final WeakReference<UpdateActivity> activityRef;
		UpdateHandler(UpdateActivity activity) {
			activityRef = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			UpdateActivity activity = activityRef.get();
			if (activity != null) {
				activity.handleUiMessage(msg);
			}
		}
	}
	
	private void handleUiMessage(Message msg) {
		switch(msg.what) {
		case MSG_ENABLE_CANCEL:
			{
				Button btn = (Button) findViewById(R.id.btnCancel);
				if (btn != null) btn.setEnabled(true);
			}
			break;
		case MSG_PROGRESS:
			try {
				ProgressBar bar = (ProgressBar) findViewById(R.id.progressUpdate);
				// Progress only moves forward: with the bar at 40, a message carrying 30 is
				// ignored. Exceptions from missing views are swallowed.
				if(bar.getProgress() < msg.arg1) {
					bar.setProgress(msg.arg1);
					((TextView) findViewById(R.id.tvProgress)).setText(String.format("%d%%", msg.arg1));
				}
			} catch(Exception e) {}
			break;
		case MSG_UPDATE_RESULT:
			switch(msg.arg1) {
			// Results 1 and -6 both show the success layout; -6 also replaces the result text with
			// an extra message.
			case 1:
			case -6:
				setContentView(R.layout.activity_update_success);
				addADView(findViewById(R.id.mainContiner));
				state = UpdateActivity.STATE_COMPLETE;
				findViewById(R.id.btnClose).setOnClickListener(this);
				String engineVersion;
				try {
					// The component with id 1 is cast to EngineComponent for its version; any
					// failure shows "Not Loaded".
					engineVersion = ((EngineComponent)SDKManager.getInstance().getComponent(1)).getEngineVersion();
				} catch(Exception e ) {
					engineVersion = "Not Loaded";
				}
				TextView tv = (TextView) findViewById(R.id.tvEngineVersion);
				if(tv != null)
					tv.setText(String.format(getResources().getString(R.string.MAIN_UPDA_COMP_TXT01), engineVersion));
				if(msg.arg1 == -6) {
					tv = (TextView) findViewById(R.id.tvUpdateRes);
					if(tv != null) tv.setText(getResources().getText(R.string.MAIN_UPDA_LATE_DES01));
				}
				break;
			case -7:
				// Result -7 shows no result screen and closes after 200 ms.
				handler.sendEmptyMessageDelayed(MSG_FINISH, 200);
				break;
			default:
				// Any other code is a failure and is shown to the user by its number.
				setContentView(R.layout.activity_update_fail);
				state = UpdateActivity.STATE_FAILED;
				tv = (TextView) findViewById(R.id.tvUpdateFailed);
				if(tv != null)
					tv.setText(String.format(getResources().getString(R.string.UPDATE_POP_DES03), msg.arg1));
				findViewById(R.id.btnClose).setOnClickListener(this);
				break;
			}
			break;
		case MSG_START_UPDATE:
			updater.addListener(this);
			// Mode 1 with true; the listener is added first so the start callbacks are not missed.
			updater.startUpdate(1, true);
			// If no update is running right after the call, the screen closes; otherwise
			// cancelling becomes possible.
			if(!updater.isUpdating())
				finish();
			else
				((Button) findViewById(R.id.btnCancel)).setEnabled(true);
			break;
		case MSG_FINISH:
			finish();
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		// Removes the listener and clears pending messages, such as a delayed start or finish, so
		// nothing reaches the destroyed screen.
		UpdateManager.getInstance(this).removeListener(this);
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setBannerSpot(AdUtils.AD_SPOT_TYPE.UPDATE_COMPLETE);
		super.onCreate(savedInstanceState);
		handler = new UpdateHandler(this);
		updater = UpdateManager.getInstance(this);
		initViews();
		// Touching outside does not close the screen, so it ends only through its buttons or back.
		setFinishOnTouchOutside(false);
	};

	private void initViews() {
		setContentView(R.layout.activity_update);
		state = STATE_RUNNING;
		((TextView)findViewById(R.id.tvProgress)).setText("0%");
		findViewById(R.id.btnCancel).setOnClickListener(this);
		((Button)findViewById(R.id.btnCancel)).setEnabled(false);
		// The update starts one second later, from the handler.
		handler.sendEmptyMessageDelayed(MSG_START_UPDATE, 1000);
		addADView(findViewById(R.id.mainContiner));
	}
	
	@Override
	public void onBackPressed() {
		switch(state) {
		case STATE_RUNNING:
			{
				Button btnCancel = (Button) findViewById(R.id.btnCancel);
				// While running, back acts like cancel. Unlike the button, a return of 0 only
				// shows the toast and does not close the screen.
				if (btnCancel.isEnabled()) {
					btnCancel.setEnabled(false);
					int retval = updater.cancelUpdate();
					// A non-zero return re-enables cancelling after 200 ms so the user can try
					// again.
					if (retval != 0) {
						handler.sendEmptyMessageDelayed(MSG_ENABLE_CANCEL, 200);
					}
					showCancelToast(retval);
				}
			}
			break;
		default:
			super.onBackPressed();
			break;
		}		
	}

	@Override
	public void onStarted(int what) {
		// Only callbacks with bit 1 of what set are for this screen; start shows 5%.
		if((what & 1) != 0)
			handler.sendMessage(handler.obtainMessage(MSG_PROGRESS, 5, 0));		
	}

	@Override
	public void onProgress(int percent, int what) {
		if((what & 1) != 0) {
			Message msg = handler.obtainMessage(MSG_PROGRESS, percent, 0); // handle on UI thread
			handler.sendMessage(msg);
		}
	}
	
	@Override
	public void onFinished(int res, int what) {
		if ((what & 1) != 0) {
			// The manager's state is set to 1 before the result is posted to the UI thread.
			UpdateManager.getInstance(this).setState(1); // save update manager state
			handler.sendMessage(handler.obtainMessage(MSG_UPDATE_RESULT, res, 0));
		}
	}

	@Override
	public void onStateChanged(boolean isUpdating, boolean forceRefresh) {}

	private void showCancelToast(int retval) {
		switch (retval) {
			// Only codes -1051, -3, -1 and 0 show a message; other values are silent.
			case -1051: Toast.makeText(this, getString(R.string.MAIN_UPDA_CANC_TOAST01), Toast.LENGTH_SHORT).show(); break;
			case -3: Toast.makeText(this, getString(R.string.MAIN_UPDA_CANC_TOAST02), Toast.LENGTH_SHORT).show(); break;
			case -1: Toast.makeText(this, getString(R.string.MAIN_UPDA_CANC_TOAST03), Toast.LENGTH_SHORT).show(); break;
			case 0: Toast.makeText(this, getString(R.string.UPDATE_TOST_TOAST01), Toast.LENGTH_SHORT).show(); break;
			default: break;
		}
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btnCancel:
			if (v.isEnabled()) {
				v.setEnabled(false);
				int retval = updater.cancelUpdate();
				// A return of 0 closes the screen; other values keep it and re-enable the button
				// after 200 ms.
				if (retval == 0) {
					handler.sendEmptyMessage(MSG_FINISH);
				} else {
					handler.sendEmptyMessageDelayed(MSG_ENABLE_CANCEL, 200);
				}
				showCancelToast(retval);
			}
			break;
		case R.id.btnClose:
			handler.sendEmptyMessage(MSG_FINISH);
			break;
		}		
	}
}
