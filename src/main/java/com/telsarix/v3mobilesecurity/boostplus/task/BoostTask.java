package com.telsarix.v3mobilesecurity.boostplus.task;

import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;

import com.telsarix.v3mobilesecurity.boostplus.adapter.ExceptionAppItem;
import com.telsarix.v3mobilesecurity.boostplus.listener.BoostListener;

import java.util.ArrayList;
import java.util.List;

/** Stops the checked apps one after another, telling the count, then that the result is ready. */
public class BoostTask extends AsyncTask<Void, Integer, Void> {
	private final ActivityManager activityManager;
	private BoostListener listener;
	private final List<String> packages = new ArrayList<>();

	public BoostTask(Context context) {
		activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	}

	public void setListener(BoostListener listener) {
		this.listener = listener;
	}

	public void setItems(List<ExceptionAppItem> items) {
		for (ExceptionAppItem item : items) {
			if (item.checked) {
				packages.add(item.packageName);
			}
		}
	}

	/** Pause (ms) after each stopped app, so that a boost of max apps takes about a second. */
	public static long getStepDelay(int max) {
		return max <= 0 ? 0 : Math.max(20, 1000 / max - 40);
	}

	@Override
	protected Void doInBackground(Void... params) {
		int max = packages.size();
		publishProgress(0, max);
		for (int i = 0; i < max; i++) {
			activityManager.killBackgroundProcesses(packages.get(i));
			publishProgress(i + 1, max);
			try {
				Thread.sleep(getStepDelay(max));
			} catch (InterruptedException e) {
				break;
			}
		}
		return null;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		listener.onCountChanged(values[0], values[1]);
	}

	@Override
	protected void onPostExecute(Void result) {
		listener.onResultReady();
	}
}
