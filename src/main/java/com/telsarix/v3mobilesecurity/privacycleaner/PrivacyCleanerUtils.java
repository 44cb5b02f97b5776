package com.telsarix.v3mobilesecurity.privacycleaner;

import android.content.Context;

import com.telsarix.v3mobilesecurity.main.DeviceInfo;
import com.telsarix.v3mobilesecurity.main.PreferenceStore;

public class PrivacyCleanerUtils {
	private static final String PREF_SHOW_TIP = "PREF_CLEANER_SHOW_TIP";

	public static int getUsedStoragePercent() {
		return new DeviceInfo().getStorageUsedPercent();
	}

	public static String formatSize(long size) {
		return new DeviceInfo().formatFileSize(size);
	}

	/** The setting tip is shown until the cleaner has shown it once. */
	public static boolean isShowTip(Context context) {
		return PreferenceStore.getBoolean(context, PREF_SHOW_TIP, true);
	}

	public static void setShowTip(Context context, boolean show) {
		PreferenceStore.putBoolean(context, PREF_SHOW_TIP, show);
	}
}
