/*
 * Takes an APK path from the launching intent's data URI and, when the initial scan has completed
 * and pre-install scanning is enabled, passes its absolute form to PreInstallManager.scanApk and
 * logs an analytics event. Every branch ends in finish(), so the activity shows no screen of its
 * own and only dispatches the scan.
 */
package com.telsarix.v3mobilesecurity.antivirus;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;

import com.telsarix.mobilecommon.Util.pref.PrefManager;
import com.telsarix.v3mobilesecurity.google.analytics.AnalyticsLogger;
import com.logging.util.DebugLog;

import java.io.File;

/**
 * @remarks 설치전 검사 액티비티
 */
public class PreInstallScan extends AppCompatActivity {

	/* (non-Javadoc)
	 * @see android.support.v7.app.AppCompatActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		PrefManager pref = new PrefManager(this);

		if( getIntent() == null ) {
			DebugLog.print("PreInstallScan, getIntent() return null");
			finish();
		}
		else if( getIntent().getData() == null ) {
			DebugLog.print("PreInstallScan, getIntent().getData() return null");
			finish();
		}
		else {
			String apkPath = getIntent().getData().getPath();

			if( apkPath == null) {
				DebugLog.print("PreInstallScan, getIntent().getData().getPath() return null");
				finish();
			}
			else {
				// A relative path is resolved against the process working directory, and an
				// absolute one is kept as is.
				apkPath = new File(apkPath).getAbsolutePath();

				// 설치전 검사 응용의 설치전 검사가 완료되었고
				// 설치전 검사를 사용하고있을경우에만
				if(pref.getBoolean("initscancompleted", false) &&
						pref.getBoolean("preinstallscan", true) ) {

					PreInstallManager pm = PreInstallManager.getInstance(this);
					// A null manager skips both the scan and the analytics event, but the activity
					// still finishes below.
					if( pm != null) {
						pm.scanApk(apkPath, null, 0);
						// pkgName stays null, so the logged event carries no package name.
						String pkgName = null;
						AnalyticsLogger.INSTANCE.logSelectContent(this, null, "설치전 검사", "설치전 검사 실행",
								pkgName);
					}
					finish();
				}
				else {
					finish();
				}
			}
		}
	}
}
