/*
 * Listens for received-SMS and WAP-push broadcasts and starts a ReceivedMessageScanTask for each
 * one that qualifies. The app must be activated, the broadcast must be a scan target, real-time
 * scan must be enabled and the network must be connected. SMS PDUs are merged into one AASMessage.
 * An MMS push is handled only when KEY_DEVICE_INFO is 1, and it yields only a time and an id,
 * stored in fields. The appContext, prefs, messageTime and messageId fields carry state between
 * methods, so initPrefs must run before isRealtimeScanEnabled reads prefs.
 */
package com.telsarix.v3mobilesecurity.urlscan.receivedmsgscan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.telsarix.mobilecommon.Util.NetworkUtil;
import com.telsarix.mobilecommon.Util.pref.PrefManager;
import com.telsarix.v3mobilesecurity.main.AppActivationChecker;
import com.telsarix.v3mobilesecurity.urlscan.data.AASMessage;

public class RSSmsMmsReceiver extends BroadcastReceiver {

	private static final String ACTION_WAP_PUSH_RECEIVED = "android.provider.Telephony.WAP_PUSH_RECEIVED";
	private static final String ACTION_SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";
	private static final String MMS_MIME_TYPE = "application/vnd.wap.mms-message";
	
	private static final String PDUS_KEY = "pdus";
	private static final String DATA_KEY = "data";
	
	private PrefManager prefs = null;
	private Context appContext = null;
	private long messageTime = 0;
	private String messageId = null;

	@Override
	public void onReceive(Context context, Intent intent) {

		// These guards run before any work, so an inactive app never scans anything.
		if (null == intent || null == context) {
			return;
		} else if(!AppActivationChecker.isActivated(context.getApplicationContext())) {
			return;
		}
		
		String action = intent.getAction();
		
		if(isScanTarget(action, intent.getType())) {
			
			// This must be set before initPrefs, which builds prefs from this field, and before
			// the task is created with it.
			appContext = context.getApplicationContext();
			
			initPrefs();
			
			if(isRealtimeScanEnabled() && NetworkUtil.isConnected(appContext)) {
				
				AASMessage scanTarget = null;
				
				if(action.equals(ACTION_SMS_RECEIVED)) {
					
					scanTarget = parseSmsMessage(intent);
					// A missing bundle, missing PDUs or any parse exception gives null here, so no
					// scan runs.
					if(null == scanTarget) { return; }
				} 
				else {
					// MMS는 디바이스 정보 값이 1인 경우에만 검사
					if(1 != prefs.getInt("KEY_DEVICE_INFO", 0)) {
						return;
					}
					
					// On this path scanTarget stays null, and the task receives only the time and
					// id taken from the push data.
					parsePushData(intent);
				}
								
				ReceivedMessageScanTask scanTask = new ReceivedMessageScanTask(appContext, scanTarget, messageTime, messageId);
				scanTask.execute();
			}
		}
	}
	
	//  감청 대상인지 판별.
	private boolean isScanTarget(String action, String mimetype) {
		
		boolean isScanTarget = false;
		
		// This returns true for the SMS action, and for a WAP push only when its MIME type is MMS;
		// a null action gives false.
		if(action != null) {
			if(action.equals(ACTION_SMS_RECEIVED)) {
				isScanTarget = true;
			}
			else if(action.equals(ACTION_WAP_PUSH_RECEIVED)) {
				if(mimetype != null && mimetype.equals(MMS_MIME_TYPE)) {
					isScanTarget = true;
				}
			}
		}
		
		return isScanTarget;
	}
	
	private void initPrefs() {
		prefs = new PrefManager(appContext);
	}
	
	// 수신 문자 메시지 파싱
	private AASMessage parseSmsMessage(Intent smsIntent) {
		
		AASMessage aasMsg = null;
		String sender = null;
		// This local shadows the field, so on the SMS path the task gets the field's value (0
		// unless previously set) while the timestamp travels inside the AASMessage.
		String messageTime = null;
		String body = "";
		
		Bundle bundle = smsIntent.getExtras();
		
		if(null == bundle) { return null; }
		
		Object[] pdus = (Object[])bundle.get(PDUS_KEY);
		
		if(null == pdus) { return null; }
		
		try{
			// M 이상에서는 createFromPdu(byte[] pdu, String format) 함수를 사용
			String format = null;
			// The format extra is read only on M and later, where the two-argument createFromPdu
			// is used.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
				format = bundle.getString("format");
			}

			for(Object pdu : pdus) {
				
				SmsMessage smsMsg = null;
			
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M ) {
                    smsMsg = SmsMessage.createFromPdu((byte[])pdu);
                }
                else 
                {
                	if( format != null) {
                		smsMsg = SmsMessage.createFromPdu((byte[])pdu, format);
                	} else {
                		// format 값이 없으면 3GPP, 실패 시 3GPP2로 시도
                		smsMsg = SmsMessage.createFromPdu((byte[])pdu, SmsMessage.FORMAT_3GPP);
                		if( smsMsg == null )
                			smsMsg = SmsMessage.createFromPdu((byte[])pdu, SmsMessage.FORMAT_3GPP2);
                	}
                }
				if(null != smsMsg){
					// The sender comes from the first PDU that parses, preferring the display
					// address and falling back to the originating address.
					if(null == sender) { 
						sender = smsMsg.getDisplayOriginatingAddress();
						if(null == sender) { sender = smsMsg.getOriginatingAddress(); }
					}

					// Only the first parsed timestamp is kept, while bodies are appended in PDU
					// order. For example, parts "Hello " and "world" become the body "Hello
					// world".
					messageTime = (null != messageTime) ? messageTime : Long.toString(smsMsg.getTimestampMillis());
					body += smsMsg.getDisplayMessageBody();
				}
			}
			// If no PDU parses, the message is still built, with a null sender, a null time and an
			// empty body.
			aasMsg = new AASMessage(null, sender, messageTime, body);
			aasMsg.setType(1);
		} catch (Exception e){
			return null;
		} 
		
		return aasMsg;
	}
	
	private boolean isRealtimeScanEnabled() {
		return prefs.getBoolean("KEY_RTIME_SCAN", false);
	}

	private void parsePushData(Intent pushintent) {
		byte[] data = pushintent.getByteArrayExtra(DATA_KEY);
		
		PushMessageInfo messageInfo = (new PushMessageParser()).parse(data);
		// A null parse result leaves messageTime and messageId unchanged.
		if(messageInfo != null) {
			messageTime = messageInfo.getTime();
			messageId = messageInfo.getMessageId();
		}
	}
}
