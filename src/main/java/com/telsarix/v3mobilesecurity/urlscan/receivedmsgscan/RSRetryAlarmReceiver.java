/*
 * Restarts a received-message scan when a retry alarm fires. It does so only if the real-time scan
 * preference is on and the network is connected, the alarm's registration type is 1 (SMS/MMS), and
 * a message parcel is attached. The task is then started with time 0 and no message id.
 */
package com.telsarix.v3mobilesecurity.urlscan.receivedmsgscan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telsarix.mobilecommon.Util.NetworkUtil;
import com.telsarix.mobilecommon.Util.pref.PrefManager;
import com.telsarix.v3mobilesecurity.urlscan.data.AASMessage;

public class RSRetryAlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
				
		PrefManager prefs = new PrefManager(context);
		
		// 실시간 URL 스캔 설정이 켜져 있으면서 네트워크에 연결되어 있는 경우에만  
		if(prefs.getBoolean("KEY_RTIME_SCAN", false) && NetworkUtil.isConnected(context)) {
			
			// The default of -1 means an intent without this extra matches no branch and is
			// ignored.
			int regtype = intent.getIntExtra("KEY_EXTRA_ALARM_REG_TYPE", -1);
			
			// SMS(MMS) 
			if(1 == regtype) {

				AASMessage msg = intent.getParcelableExtra("KEY_RS_RETRY_MESSAGE");
				
				if(msg != null) {
					ReceivedMessageScanTask task = new ReceivedMessageScanTask(context, msg, 0, null);
					task.execute();
				}
			}
		}
	}
}
