package com.telsarix.v3mobilesecurity.privategallery;

import model2.PGalleryModel;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;

import com.telsarix.v3mobilesecurity.database.DatabaseBackup;
import com.telsarix.v3mobilesecurity.database.ReportDbHandler;

import java.util.List;

/**
 * 갤러리 항목 목록을 불러와 처리에 성공한 파일을 미디어 스캐너로 스캔하는 AsyncTask 클래스.
 */
public class MediaScanTask extends AsyncTask<Void, Void, Void> {

	/** 미디어 스캔을 수행할 때 사용되는 컨텍스트 */
	private Context context;

	/** 미디어 스캔 작업을 수행하는 MediaScannerConnection 객체 */
	private MediaScannerConnection scanner;

	/** 스캔 대상 파일 목록 */
	private List<PGalleryModel> files;

	public MediaScanTask(Context context, MediaScannerConnection scanner) {
		this.context = context;
		this.scanner = scanner;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Runs on the main thread before doInBackground, so the list is ready before the
		// background loop reads it.
		files = new ReportDbHandler().listBlockedItems();
	}

	@Override
	protected Void doInBackground(Void... voids) {
		// With no scanner, scanning is skipped, but onPostExecute still runs the backup.
		if (scanner == null) {
			return null;
		}
		PrivateGalleryFileCopier copier = new PrivateGalleryFileCopier(context, null);
		for (PGalleryModel file : files) {
			// Only items for which decryptItem reports true are scanned. Failures are skipped
			// without notice.
			if (copier.decryptItem(file)) {
				scanner.scanFile(file.getOriPath(), null);
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void aVoid) {
		super.onPostExecute(aVoid);
		// The backup runs even when nothing was scanned. The scanner is disconnected only
		// afterwards.
		new DatabaseBackup().backupToExternal(context);
		if (scanner != null) {
			scanner.disconnect();
		}
	}
}
