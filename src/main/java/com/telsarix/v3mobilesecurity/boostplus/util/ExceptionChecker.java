package com.telsarix.v3mobilesecurity.boostplus.util;

import android.content.Context;

import com.telsarix.v3mobilesecurity.boostplus.task.AppListLoadTask;

public class ExceptionChecker {
	/** No app is left to add: every launchable app is already on the exception list. */
	public static boolean isLimitReached(Context context) {
		return AppListLoadTask.findApps(context, false).isEmpty();
	}
}
