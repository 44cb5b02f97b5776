package com.telsarix.v3mobilesecurity.privacycleaner;

import android.content.ClipboardManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.ProgressBar;

import java.io.File;
import java.util.ArrayList;

/**
 * Looks for what the privacy cleaner can clear: the browser history, the clipboard, the apps' cache
 * folders on the external storage and the files in the download folder. Each category is reported to
 * the listener as a group (handled when there is something to clear), then its items, if it has any.
 */
public class ScanTask extends AsyncTask<Void, Integer, Object> {
	public enum CleanCategory {
		BROWSER_HISTORY, CLIPBOARD, EXTERNAL_CACHE, DOWNLOAD_FOLDER
	}

	public interface ScanListener {
		void addGroup(CleanGroup group);

		void onCategoryItems(CleanCategory category, Object trash);

		void onScanFinished(Object result);
	}

	/** The browser's history table (the platform's former Browser.BOOKMARKS_URI; rows with bookmark = 0). */
	static final Uri BROWSER_HISTORY_URI = Uri.parse("content://browser/bookmarks");
	static final String HISTORY_SELECTION = "bookmark = 0";

	private final Context context;
	private final ProgressBar progressBar;
	private ScanListener listener;
	private volatile boolean cancelled = false;

	public ScanTask(Context context, ProgressBar progressBar) {
		this.context = context.getApplicationContext();
		this.progressBar = progressBar;
	}

	public void setScanListener(ScanListener listener) {
		this.listener = listener;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}

	@Override
	protected Object doInBackground(Void... params) {
		CleanCategory[] categories = CleanCategory.values();
		for (int i = 0; i < categories.length && !cancelled; i++) {
			scanCategory(categories[i]);
			publishProgress((i + 1) * 100 / categories.length);
		}
		return null;
	}

	private void scanCategory(CleanCategory category) {
		ArrayList<AppItem> items = null;
		boolean handled;
		switch (category) {
		case BROWSER_HISTORY:
			handled = hasBrowserHistory();
			break;
		case CLIPBOARD:
			ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			handled = clipboard != null && clipboard.hasPrimaryClip();
			break;
		case EXTERNAL_CACHE:
			items = findAppCaches();
			handled = !items.isEmpty();
			break;
		default:
			items = findDownloads();
			handled = !items.isEmpty();
			break;
		}
		listener.addGroup(new CleanGroup(category, handled));
		if (items != null && !items.isEmpty()) {
			listener.onCategoryItems(category, items);
		}
	}

	private boolean hasBrowserHistory() {
		try (Cursor cursor = context.getContentResolver().query(BROWSER_HISTORY_URI, null, HISTORY_SELECTION, null, null)) {
			return cursor != null && cursor.getCount() > 0;
		} catch (Exception e) {
			// No browser history provider on this device.
			return false;
		}
	}

	private ArrayList<AppItem> findAppCaches() {
		ArrayList<AppItem> items = new ArrayList<>();
		File[] apps = new File(Environment.getExternalStorageDirectory(), "Android/data").listFiles();
		if (apps == null) {
			return items;
		}
		for (File app : apps) {
			File cache = new File(app, "cache");
			long size = sizeOf(cache);
			if (size > 0) {
				items.add(new AppItem(CleanCategory.EXTERNAL_CACHE, cache, size));
			}
		}
		return items;
	}

	private ArrayList<AppItem> findDownloads() {
		ArrayList<AppItem> items = new ArrayList<>();
		File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).listFiles();
		if (files == null) {
			return items;
		}
		for (File file : files) {
			items.add(new AppItem(CleanCategory.DOWNLOAD_FOLDER, file, sizeOf(file)));
		}
		return items;
	}

	static long sizeOf(File file) {
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += sizeOf(child);
			}
		}
		return size;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		progressBar.setProgress(values[0]);
	}

	@Override
	protected void onPostExecute(Object result) {
		if (!cancelled) {
			listener.onScanFinished(result);
		}
	}
}
