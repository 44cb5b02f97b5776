package com.telsarix.v3mobilesecurity.boostplus.util;

import android.app.ActivityManager;
import android.content.Context;

public class MemoryUtils {
	private static ActivityManager.MemoryInfo memoryInfo(Context context) {
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
		return info;
	}

	/** Total memory of the device in bytes. */
	public static long getTotalMemory(Context context) {
		return memoryInfo(context).totalMem;
	}

	/** Available memory of the device in bytes. */
	public static long getAvailableMemory(Context context) {
		return memoryInfo(context).availMem;
	}
}
