package com.telsarix.v3mobilesecurity.privacycleaner;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.util.ArrayList;

/** Clears the items the user selected: the browser history, the clipboard, cache folders, downloaded files. */
public class DeleteTask extends AsyncTask<ArrayList<AppItem>, Void, Boolean> {
	public interface OnFinishedListener {
		void onFinished();
	}

	private final Context context;
	private OnFinishedListener listener;

	public DeleteTask(Context context) {
		this.context = context.getApplicationContext();
	}

	public void setOnFinishedListener(OnFinishedListener listener) {
		this.listener = listener;
	}

	/** Returns whether the clipboard is to be cleared; that is done on the main thread. */
	@Override
	protected Boolean doInBackground(ArrayList<AppItem>... params) {
		boolean clearClipboard = false;
		ArrayList<AppItem> items = params.length > 0 ? params[0] : null;
		if (items == null) {
			return false;
		}
		for (AppItem item : items) {
			switch (item.getCategory()) {
			case BROWSER_HISTORY:
				try {
					context.getContentResolver().delete(ScanTask.BROWSER_HISTORY_URI, ScanTask.HISTORY_SELECTION, null);
				} catch (Exception e) {
					// No browser history provider on this device.
				}
				break;
			case CLIPBOARD:
				clearClipboard = true;
				break;
			default:
				if (item.getFile() != null) {
					delete(item.getFile());
				}
				break;
			}
		}
		return clearClipboard;
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}

	@Override
	protected void onPostExecute(Boolean clearClipboard) {
		if (clearClipboard) {
			ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			if (clipboard != null) {
				clipboard.clearPrimaryClip();
			}
		}
		if (listener != null) {
			listener.onFinished();
		}
	}
}
