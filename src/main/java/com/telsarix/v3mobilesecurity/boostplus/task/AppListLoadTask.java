package com.telsarix.v3mobilesecurity.boostplus.task;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;

import com.telsarix.v3mobilesecurity.boostplus.list.ExceptionAppItem;
import com.telsarix.v3mobilesecurity.boostplus.listener.BoostListener;
import com.telsarix.v3mobilesecurity.main.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists apps for the booster's exception screens after a short delay: in exception-list mode the apps on
 * the exception list ("exce_app_list", package names each followed by ';'), otherwise the launchable apps
 * not on it, which can be added.
 */
public class AppListLoadTask extends AsyncTask<Void, ExceptionAppItem, Void> {
	private final Context context;
	private final long delay;
	private BoostListener listener;
	private boolean exceptionListMode = false;

	public AppListLoadTask(Context context, long delay) {
		this.context = context.getApplicationContext();
		this.delay = delay;
	}

	public void setListener(BoostListener listener) {
		this.listener = listener;
	}

	public void setExceptionListMode() {
		this.exceptionListMode = true;
	}

	/** The installed apps on the exception list, or the launchable apps (other than this one) not on it. */
	public static List<ExceptionAppItem> findApps(Context context, boolean onExceptionList) {
		String exceptions = PreferenceStore.getString(context, "exce_app_list", "");
		PackageManager pm = context.getPackageManager();
		List<ExceptionAppItem> apps = new ArrayList<>();
		if (onExceptionList) {
			for (String pkg : exceptions.split(";")) {
				try {
					apps.add(new ExceptionAppItem(pkg, String.valueOf(pm.getApplicationInfo(pkg, 0).loadLabel(pm))));
				} catch (PackageManager.NameNotFoundException e) {
					// Uninstalled since, or the empty list.
				}
			}
			return apps;
		}
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		List<String> seen = new ArrayList<>();
		for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
			String pkg = info.activityInfo.packageName;
			if (!pkg.equals(context.getPackageName()) && !seen.contains(pkg) && !(";" + exceptions).contains(";" + pkg + ";")) {
				seen.add(pkg);
				apps.add(new ExceptionAppItem(pkg, String.valueOf(info.loadLabel(pm))));
			}
		}
		return apps;
	}

	@Override
	protected void onPreExecute() {
		listener.onLoadStart();
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			Thread.sleep(delay);
		} catch (InterruptedException e) {
			return null;
		}
		List<ExceptionAppItem> apps = findApps(context, exceptionListMode);
		ExceptionAppItem count = new ExceptionAppItem(null, null);
		count.total = apps.size();
		publishProgress(count);
		for (ExceptionAppItem app : apps) {
			if (isCancelled()) {
				break;
			}
			publishProgress(app);
		}
		return null;
	}

	@Override
	protected void onProgressUpdate(ExceptionAppItem... values) {
		listener.onAppLoaded(values[0]);
	}

	@Override
	protected void onPostExecute(Void result) {
		listener.onLoadFinished();
	}
}
