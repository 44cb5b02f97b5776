/*
 * A Handler that runs the base handling and then forwards each message's what and obj to the
 * owning BackgroundScan's onMessage.
 */
package com.telsarix.enginesdk.back;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

public class CallbackHandler extends Handler {
	private BackgroundScan scan;

	CallbackHandler(BackgroundScan scan) {
		this.scan = scan;
	}

	@Override
	public void handleMessage(@NonNull Message msg) {
		super.handleMessage(msg);
		scan.onMessage(msg.what, msg.obj);
	}
}
