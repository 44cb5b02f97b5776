package com.telsarix.v3mobilesecurity.boostplus.task;

import android.app.ActivityManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.telsarix.v3mobilesecurity.boostplus.adapter.ExceptionAppItem;
import com.telsarix.v3mobilesecurity.boostplus.listener.BoostListener;
import com.telsarix.v3mobilesecurity.main.PreferenceStore;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Finds the apps running in the background: the installed, non-system apps (other than this one) whose
 * last usage event of the past day sent them to the background. Apps on the exception list come
 * unchecked, the others checked for the boost.
 */
public class MemoryInfoLoader extends AsyncTask<Void, ExceptionAppItem, Void> {
	private static final long PERIOD_MS = 24L * 60 * 60 * 1000;

	private final Context context;
	private BoostListener listener;

	public MemoryInfoLoader(Context context) {
		this.context = context.getApplicationContext();
	}

	public void setListener(BoostListener listener) {
		this.listener = listener;
	}

	@Override
	protected Void doInBackground(Void... params) {
		Map<String, Integer> lastEvents = new LinkedHashMap<>();
		UsageStatsManager usage = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
		long now = System.currentTimeMillis();
		UsageEvents events = usage.queryEvents(now - PERIOD_MS, now);
		UsageEvents.Event event = new UsageEvents.Event();
		while (events != null && events.hasNextEvent()) {
			events.getNextEvent(event);
			lastEvents.put(event.getPackageName(), event.getEventType());
		}

		PackageManager pm = context.getPackageManager();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		String exceptions = PreferenceStore.getString(context, "exce_app_list", "");
		ExceptionAppItem count = new ExceptionAppItem(null, null, 0, false);
		count.totalCount = lastEvents.size();
		publishProgress(count);
		for (Map.Entry<String, Integer> entry : lastEvents.entrySet()) {
			String pkg = entry.getKey();
			ExceptionAppItem item = null;
			if (entry.getValue() == UsageEvents.Event.ACTIVITY_PAUSED || entry.getValue() == UsageEvents.Event.ACTIVITY_STOPPED) {
				try {
					ApplicationInfo info = pm.getApplicationInfo(pkg, 0);
					if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !pkg.equals(context.getPackageName())) {
						item = new ExceptionAppItem(pkg, String.valueOf(info.loadLabel(pm)), memoryOf(am, info.uid),
								!(";" + exceptions).contains(";" + pkg + ";"));
					}
				} catch (PackageManager.NameNotFoundException e) {
					// Uninstalled since.
				}
			}
			publishProgress(item);
		}
		return null;
	}

	/** Memory (bytes) of the app's processes this app may see; 0 where the system hides them. */
	private static long memoryOf(ActivityManager am, int uid) {
		long size = 0;
		java.util.List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes == null) {
			return 0;
		}
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			if (process.uid == uid) {
				for (android.os.Debug.MemoryInfo info : am.getProcessMemoryInfo(new int[] {process.pid})) {
					size += info.getTotalPss() * 1024L;
				}
			}
		}
		return size;
	}

	@Override
	protected void onProgressUpdate(ExceptionAppItem... values) {
		listener.onItemScanned(values[0]);
	}

	@Override
	protected void onPostExecute(Void result) {
		listener.onScanFinished();
	}
}
