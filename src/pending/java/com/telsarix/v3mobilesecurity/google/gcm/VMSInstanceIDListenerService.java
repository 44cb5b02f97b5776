/*
 * When the instance ID token refreshes on an activated app, requests a new token through
 * GcmRegistrar. If that reports success, it re-registers the URL scan message client on a new
 * thread, off the thread that delivered onTokenRefresh.
 */
package com.telsarix.v3mobilesecurity.google.gcm;

import android.content.Context;

import com.telsarix.msgclient.MessageClient;
import com.telsarix.v3mobilesecurity.main.AppActivationChecker;
import com.telsarix.v3mobilesecurity.urlscan.UrlScanHelper;
import com.google.android.gms.iid.InstanceIDListenerService;

public class VMSInstanceIDListenerService extends InstanceIDListenerService {
	@Override
	public void onTokenRefresh() {
		// activation된 경우에만 등록
		if (!AppActivationChecker.isActivated(getApplicationContext())) {
			return;
		}
		final Context context = getApplicationContext();
		// The client is fetched before the token request and captured by the thread below.
		final MessageClient client = UrlScanHelper.getMessageClient(context);
		if (GcmRegistrar.requestToken(context, new String[1])) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					UrlScanHelper.registerMessageClient(context, client);
				}
			}).start();
		}
	}
}
