/*
 * Runs one non-interactive scheduled scan through the SDK engine and reports each outcome through
 * abstract callbacks that a subclass supplies. The constructor records whether an SDKManager
 * instance already exists. initialize() creates the engine with the license when none exists and
 * then starts the scan; a failed engine start reports -17 instead. startScan builds a scheduled
 * ScanTarget whose handler forwards engine messages to onMessage and whose listener forwards
 * progress, cancel, error and completion. unload() checks the engine again and asks it to unload,
 * calling onUnloaded when that is done.
 */
package com.telsarix.enginesdk.back;

import android.content.Context;

import androidx.annotation.Nullable;

import com.telsarix.enginesdk.EngineManagerOwner;
import com.telsarix.enginesdk.ResultCallback;
import com.telsarix.enginesdk.SDKLogger;
import com.telsarix.enginesdk.SDKManager;
import com.telsarix.enginesdk.av.ScanListener;
import com.telsarix.enginesdk.av.ScanResult2;
import com.telsarix.enginesdk.av.ScanTarget;

abstract public class BackgroundScan {
	private static final String TAG = "g";

	private static final int STATE_UNINITIALIZED = 0x0;
	private static final int STATE_INITIALIZED = 0x1;

	private Context context = null;
	private SDKManager manager = null;
	private int state;
	private CallbackHandler handler = null;

	static String getTag() {
		return TAG;
	}

	/**
	 * The state is captured once here; initialize() acts on this value, while unload() checks
	 * again.
	 */
	BackgroundScan(Context context) {
		this.context = context;
		this.state = checkState();
	}

	/**
	 * An IllegalStateException from getInstance, or a null return, both count as uninitialized.
	 */
	private int checkState() {
		try {
			manager = SDKManager.getInstance();
			if (manager != null) {
				SDKLogger.info(TAG, "Current state : Engine Initialized");
				return STATE_INITIALIZED;
			}
		} catch (IllegalStateException e) {
			SDKLogger.info(TAG, "Current state : Engine Uninitialized");
		}
		return STATE_UNINITIALIZED;
	}

	private void startScan(Context context, SDKManager manager) {
		// The handler is created once and reused by later scans started from this object.
		if (handler == null)
			handler = new CallbackHandler(this);
		int result;
		try {
			// A result that is not an EngineManagerOwner fails the cast and lands in the Throwable
			// catch below, which reports -1.
			EngineManagerOwner engineManagerOwner = (EngineManagerOwner) manager.getManager(1);

			ScanTarget target = new ScanTarget.Builder(context)
					.setInteractive(false)
					.setHandler(handler)
					.setScheduled(true)
					.build();

			// The target is built before this check, yet a missing owner still reports -300 with a
			// null target.
			if (engineManagerOwner == null) {
				onScanError(-300, null);
				return;
			}

			SDKLogger.info(TAG, "Start background MDTI scan");
			result = engineManagerOwner.scan(
					target,
					new ScanListener() {
						@Override
						public void onProgress(int bytes, int index, int total) {
							BackgroundScan.this.onProgress(bytes, index, total);
						}

						@Override
						public void onCancel(int errorCode, ScanTarget target, ScanResult2 result) {
							SDKLogger.info(getTag(), "onCancel : " + errorCode);
							BackgroundScan.this.onCancel(errorCode, target, result);
						}

						@Override
						public void onScanError(int errorCode, ScanTarget target) {
							SDKLogger.info(getTag(), "onScanError : " + errorCode);
							BackgroundScan.this.onScanError(errorCode, target);
						}

						@Override
						public void onComplete(int taskType, ScanTarget target, ScanResult2 result) {
							SDKLogger.info(getTag(), "onComplete : " + taskType);
							BackgroundScan.this.onScanComplete(taskType, target, result);
						}
					});

		} catch (Throwable throwable) {
			// Any throwable, including one from building the target, reports -1 and skips the
			// result-code checks below.
			SDKLogger.info(TAG, "Exception during background scanning : " + throwable.getMessage());
			onScanError(-1, null);
			return;
		}

		// -3 from scan() is only logged and never reaches onScanError; any other non-zero code is
		// passed on to it as the error code.
		if(result == -3) {
			SDKLogger.info(TAG, "Previous task not finished");
		} else if(result != 0) {
			SDKLogger.info(TAG, "Post scan error : " +  result);
			onScanError(result, null);
		}
	}

	void initialize(String license) {
		switch (state) {
			case STATE_UNINITIALIZED:
				// On failure, break skips the scan; on success the case falls through, so the new
				// engine scans at once.
				try {
					SDKLogger.info(TAG, "Initializing new engine");
					SDKManager.initialize(context, license);
					manager = SDKManager.getInstance();
				} catch (Throwable e) {
					SDKLogger.info(TAG, "Initializing failed");
					onScanError(-17, null);
					break;
				}
				// falls through to start the scan with the new engine
			case STATE_INITIALIZED:
				startScan(context, manager);
				break;
			default:
				break;
		}
	}

	void unload() {
		state = checkState();

		switch(state) {
			case STATE_UNINITIALIZED:
				SDKLogger.info(TAG, "Ignore unload call: engine is not unload-able");
				break;
			// default sits with STATE_INITIALIZED, so any unexpected state is treated as
			// initialized and unloaded.
			default:
			case STATE_INITIALIZED:
				try {
					manager = SDKManager.getInstance();
					manager.unload(new ResultCallback() {
						@Override
						public void onResult(int ret) {
							SDKLogger.info(getTag(), "unload done");
							BackgroundScan.this.onUnloaded();
						}
					});
					break;
				} catch (Throwable throwable) {
					// A throwable from getInstance or unload reports -17 through onScanError
					// instead of reaching onUnloaded.
					onScanError(-17, null);
				}
		}
	}

	public abstract void onCancel(int taskType, ScanTarget target, ScanResult2 result);

	public abstract void onScanError(int errorCode, @Nullable ScanTarget target);

	public abstract void onMessage(int arg1, Object obj);

	public abstract void onUnloaded();

	public abstract void onProgress(int bytes, int index, int total);

	public abstract void onScanComplete(int taskType, ScanTarget target, ScanResult2 result);
}
