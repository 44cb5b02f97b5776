package com.telsarix.v3mobilesecurity.privategallery;

import model2.PGalleryModel;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Point;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.format.Formatter;
import android.view.Display;
import android.view.WindowManager;

import com.telsarix.v3mobilesecurity.R;
import com.telsarix.v3mobilesecurity.database.ReportDbHandler;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class PrivateGalleryUtils {
	// comment: 갤러리암호화 최대 허용용량 (16 GiB)
	static final long maxFileSize = 16L*1024*1024*1024;
	// comment: 내장 메모리 절대 경로
	static final String externalStoragePath = getExternalStoragePath();
	// comment: 잠금 파일 저장 위치
	static final String galleryPath = getExternalStoragePath() + "/AhnLabV3MobileSecurity/O";
	
	// comment: 외부 메모리가 마운트되어 있는지
	public static boolean isExternalStorageMounted() {
		final String storageState = Environment.getExternalStorageState();
		return storageState.equals(Environment.MEDIA_MOUNTED);
	}
	
	// comment: 파일 크기가 큰 파일부터 작은 파일 순으로 정렬
	private static int compareFileSizes(File a, File b) {
		if (a.length() > b.length())
			return -1;
		if (a.length() == b.length())
			return 0;
		return 1;
	}
	
	// comment: 전달된 폴더 경로 생성
	static String ensureDirectory(String path) {
		// comment: 전달받은 경로 확인
		if (path == null)
			return null;
		
		// comment: 폴더의 접근 객체를 생성
		final File dir = new File(path);
		if (dir.exists())
			return dir.getAbsolutePath();
		
		// comment: 입력된 경로에 폴더를 생성하고 결과 반환
		if (dir.mkdirs()) {
			return dir.getAbsolutePath();
		}
		return null;
	}
	
	// comment: 전달된 파일의 상위 폴더에 대한 경로 생성
	static String ensureParentDirectory(String path) {
		// comment: 전달받은 경로 확인
		if (path == null)
			return null;
		
		// comment: 파일의 상위 폴더 경로 추출
		final int separatorIndex = path.lastIndexOf("/");
		if (separatorIndex < 1)
			return "/";
		
		// comment: 전달된 폴더 경로 생성
		final String parentFolder = path.substring(0, separatorIndex);
		final File dir = new File(parentFolder);
		if (dir.exists())
			return dir.getAbsolutePath();
		
		// comment: 입력된 경로에 폴더를 생성하고 결과 반환
		if (dir.mkdirs()) {
			return dir.getAbsolutePath();
		}
		return null;
	}
	
	// comment: 암호화 이미지가 저장된 폴더 내 파일 중 DB에 등록되지 않은 이미지 제거
	static void removeUnreferencedFiles() {
		// comment: 암호화 이미지가 저장된 폴더의 접근 객체 생성
		final File internalDir = new File(galleryPath);
		final File[] galleryFiles = internalDir.listFiles();
		if (galleryFiles == null)
			return;
		
		// comment: 개인(숨김) 보관함에 등록된 이미지 목록 가져오기
		final ReportDbHandler db = new ReportDbHandler();
		final List<PGalleryModel> blockedItems = db.listBlockedItems();
		
		final Thread task = new Thread() {
			@Override
			public void run() {
				// comment: 개인 보관함 이미지가 있는 경우 내장폴더 이미지와 비교
				if (blockedItems != null && blockedItems.size() > 0) {
					// comment: 개인 보관함 이미지를 해시셋에 추가
					final Set<String> blockedHashset = new HashSet<String>();
					for (PGalleryModel blockedItem : blockedItems) {
						blockedHashset.add(blockedItem.getPgOriPath());
					}
					// comment: 개인 보관함 목록에 포함되지 않은 파일은 삭제
					for (File galleryFile : galleryFiles) {
						if (blockedHashset.contains(galleryFile.getAbsolutePath()))
							continue;
						deleteFile(galleryFile.getAbsolutePath());
					}
				} else {
					// comment: 개인 보관함 이미지가 없는 경우 전부 삭제
					for (File galleryFile : galleryFiles) {
						deleteFile(galleryFile.getAbsolutePath());
					}
				}
			}
		};
		task.start();
	}
	
	// comment: 미디어 스캔
	public static void scanMediaFiles(Context context, MediaScannerConnection connection) {
		new MediaScanTask(context, connection).execute();
	}
	
	// comment: 숨김파일이 저장된 폴더 내 모든 파일 제거
	public static void clearGalleryFiles() {
		// comment: 개인 보관함 파일이 저장된 폴더의 접근 객체 가져오기
		final File internalDir = new File(galleryPath);
		final File[] galleryFiles = internalDir.listFiles();
		if (galleryFiles == null)
			return;
		
		final Thread task = new Thread() {
			@Override
			public void run() {
				// comment: 백그라운드 스레드에서 모든 파일 제거
				for (final File galleryFile : galleryFiles) {
					deleteFile(galleryFile.getAbsolutePath());
				}
			}
		};
		task.start();
		
		// comment: 개인 보관함에 등록된 이미지 목록 제거
		final ReportDbHandler db = new ReportDbHandler();
		db.clearEvents();
	}
	
	// comment: Storage Access Framework 방식으로 문서 파일 제거
	static boolean deleteDocument(Context context, Uri documentTreeUri) {
		final boolean result = false;
		if (documentTreeUri == null)
			return result;
		
		final androidx.documentfile.provider.DocumentFile media = androidx.documentfile.provider.DocumentFile.fromSingleUri(context, documentTreeUri);
		if (media == null || (media.exists() && !media.delete())) {
			return result;
		}
		return true;
	}
	
	// comment: 파일 경로로 파일 제거
	static boolean deleteFile(String filePath) {
		final boolean result = false;
		if (filePath == null)
			return result;
		
		final File media = new File(filePath);
		if (!media.exists() || media.delete()) {
			return true;
		}
		return result;
	}
	
	// comment: 외부 앱이 이미지를 공유할 수 없도록 PGallery 사진 공유 액티비티를 사용금지로 설정
	public static void disableReceivedShareActivity(Context context) {
		final ComponentName receiver = new ComponentName(context, PGReceivedShareActivity.class);
		final PackageManager pm = context.getPackageManager();
		pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	}
	
	// comment: 미디어스토어에서 인덱스 값에 해당하는 미디어 정보 제거
	static boolean deleteMediaStoreEntry(Context context, long fileId) {
		final Uri storageUri = MediaStore.Files.getContentUri("external");
		final String[] selectionArgs = new String[]{""+fileId};
		final int ret = context.getContentResolver().delete(storageUri, "_id=?", selectionArgs);
		if (ret == 1)
			return true;
		return false;
	}
	
	// comment: 메시지 다이얼로그 표시
	static void showMessageDialog(Context context) {
		final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context, R.style.messageDialogTheme);
		builder.setCancelable(true)
				.setMessage(R.string.messageText)
				.setPositiveButton(R.string.okButton, null);
		final Dialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	
	// comment: 파일 크기 안내 메시지 다이얼로그 표시
	public static void showFileSizeDialog(Context context, long fileSize) {
		final String formattedFileSize = Formatter.formatFileSize(context, fileSize);
		final String dialogTitle = context.getString(R.string.fileSizeTitle);
		final String dialogMessage = String.format(Locale.getDefault(), context.getString(R.string.fileSizeMessageFormat), formattedFileSize);
		final String okButtonText = context.getString(R.string.okButton);
		
		final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context, R.style.messageDialogTheme);
		builder.setCancelable(true)
				.setTitle(dialogTitle)
				.setMessage(dialogMessage)
				.setPositiveButton(okButtonText, null);
		final Dialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	
	// comment: 삭제 확인 다이얼로그 표시
	static void showDeleteConfirmDialog(Context context, DialogInterface.OnClickListener listener, final int folderViewContext, final int selectedPictureCount) {
		String text;
		if (folderViewContext == 0) {
			// comment: 선택한 사진이 없음
			if(selectedPictureCount <= 0){
				text = context.getString(R.string.deleteNone);
			}else{
				text = String.format(Locale.getDefault(), context.getString(R.string.deleteCountFormat), selectedPictureCount);
			}
		} else {
			// comment: 선택한 사진이 없음
			if(selectedPictureCount <= 0){
				text = context.getString(R.string.deleteSelectedNone);
			}else{
				text = String.format(Locale.getDefault(), context.getString(R.string.deleteSelectedCountFormat), selectedPictureCount);
			}
		}
		final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context, R.style.confirmDialogTheme);
		builder.setCancelable(true)
				.setMessage(text)
				.setPositiveButton(context.getString(R.string.deleteButton), listener)
				.setNegativeButton(context.getString(R.string.cancelButton), null);
		final Dialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	
	// comment: 외부 앱이 이미지를 공유할 수 있도록 PGallery 사진 공유 액티비티를 사용가능으로 설정
	public static void enableReceivedShareActivity(Context context) {
		ComponentName receiver = new ComponentName(context, PGReceivedShareActivity.class);
		PackageManager pm = context.getPackageManager();
		pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
	}
	
	// The share target is offered only while the gallery holds items.
	public static void refresh(Context context) {
		if (hasPrivateItems()) {
			enableReceivedShareActivity(context);
		} else {
			disableReceivedShareActivity(context);
		}
	}

	// comment: DB에 등록된 항목이 있는지 확인
	public static boolean hasPrivateItems() {
		final ReportDbHandler db = new ReportDbHandler();
		return db.countRecords() > 0;
	}
	
	// comment: 경로의 legacy 부분을 내장 메모리 이름으로 치환
	private static String replaceLegacyPrefix(String path) {
		final String storageName = getExternalStorageName();
		return path.replaceFirst("legacy", storageName);
	}
	
	static long getAvailableStorage() {
		StatFs mStatFs = new StatFs( getExternalStoragePath() );
		long ret = 0;
		try{
			ret = mStatFs.getAvailableBytes();
		}catch (Exception e){
			return ret;
		}
		return ret;
	}
	
	// comment: 폴더 한정자를 제거한 전체 파일 경로에서 상위 폴더 이름만 추출
	static String getParentFolderName(String path) {
		// comment: 폴더 한정자로 끝나면 마지막 슬래시 제거
		String tempPath = path;
		if (tempPath.endsWith("/"))
			tempPath = tempPath.substring(0, tempPath.length() - 1);
		
		// comment: 경로 분할
		final String[] elements = tempPath.split("/");
		// comment: Root 폴더인 경우
		if (1 == elements.length)
			return "/";
		
		// comment: 폴더 이름
		final String name = elements[elements.length - 2];
		if (name.length() == 0)
			return "/";
		return name;
	}
	
	private static ArrayList<PGalleryModel> queryMediaItems(Context context, Uri contentUri, String[] projections, String selection, String[] selectionArgs, String sortBy, long[] fileSizes) {
		// comment: 파일 정보 조회
		final Cursor imageCursor = context.getContentResolver().query(contentUri, projections, selection, selectionArgs, sortBy);
		if (imageCursor == null)
			return null;
		
		// comment: 데이터 인덱스 가져오기
		final int fileIdIndex = imageCursor.getColumnIndex(MediaStore.Files.FileColumns._ID);
		final int filePathIndex = imageCursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
		final int fileNameIndex = imageCursor.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME);
		final int dateAddedIndex = imageCursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_ADDED);
		final int mediaTypeIndex = imageCursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE);
		final int fileSizeIndex = imageCursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE);
		final int orientationIndex = imageCursor.getColumnIndex(MediaStore.Files.FileColumns.ORIENTATION);
		final int bucketNameIndex = imageCursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME);
		
		// comment: 전체 조회 이미지 정보
		final ArrayList<PGalleryModel> models = new ArrayList<PGalleryModel>();
		// comment: 전체 조회 이미지 누적 용량
		long totalSize = 0;
		// comment: 첫번째 레코드로 이동
		imageCursor.moveToFirst();
		// comment: 전체 결과 확인
		while (!imageCursor.isAfterLast()) {
			// comment: 이미지 정보 조회 (이미지 고유 인덱스, 이미지 절대 경로, 이미지 이름, 최초 추가 시각, 미디어 유형, 파일 용량, 회전 각도, 폴더 이름)
			final long fid = imageCursor.getLong(fileIdIndex);
			final String path = imageCursor.getString(filePathIndex);
			String name = imageCursor.getString(fileNameIndex);
			final long time = imageCursor.getLong(dateAddedIndex);
			final long type = imageCursor.getInt(mediaTypeIndex);
			final long scanTime = imageCursor.getLong(fileSizeIndex);
			final int degree = imageCursor.getInt(orientationIndex);
			final String folder = imageCursor.getString(bucketNameIndex);
			
			// comment: 파일 경로에서 이미지 이름 추출
			final String fileName = getFileName(path);
			// comment: 이미지 이름 확정
			if (fileName != null && !fileName.equals(name))
				name = fileName;
			
			// comment: sdcard 경로로 조회된 이미지만 가져오기
			if (path.contains(externalStoragePath)) {
				// comment: 이미지 정보 저장
				final PGalleryModel model = new PGalleryModel();
				model.setFileSize(fid);
				model.setOriPath(path);
				model.setName(name);
				model.setTimestamp(time);
				
				if (type == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)
					model.setFileType(0);
				else
					model.setFileType(1);
				
				model.setScanTime(scanTime);
				model.setDegree(degree);
				model.setThumbnailPath(folder);
				
				models.add(model);
				// comment: 누적 용량 추가
				totalSize += scanTime;
			}
			// comment: 다음 레코드로 이동
			imageCursor.moveToNext();
		}
		imageCursor.close();
		
		// comment: 전체 결과의 누적 용량 전달
		if (fileSizes != null && fileSizes.length > 0)
			fileSizes[0] = totalSize;
		return models;
	}
	
	// comment: 화면 너비 가져오기
	static int getScreenWidth(Context context) {
		final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		final Display display = wm.getDefaultDisplay();
		final Point size = new Point();
		display.getSize(size);
		return size.x;
	}
	
	// comment: 내부 메모리 저장 경로
	static String getExternalStoragePath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}
	
	// comment: SAF 방식 DocumentUri 파일 이름 조회
	public static String getDocumentName(Context context, Uri documentUri) {
		if (documentUri == null)
			return null;

		final androidx.documentfile.provider.DocumentFile folder = androidx.documentfile.provider.DocumentFile.fromSingleUri(context, documentUri);
		if (folder == null || !folder.exists())
			return null;
		
		return folder.getName();
	}

	// comment: 파일 전체 경로에서 파일 이름만 추출
	private static String getFileName(String filePath) {
		if (filePath == null)
			return null;
		
		if (!filePath.contains("/"))
			return filePath;
		
		return filePath.substring(filePath.lastIndexOf("/") + 1);
	}

	// comment: SAF 방식 DocumentUri 파일 용량 조회
	static long getDocumentSize(Context context, Uri documentUri) {
		if (documentUri == null)
			return 0;

		final androidx.documentfile.provider.DocumentFile folder = androidx.documentfile.provider.DocumentFile.fromSingleUri(context, documentUri);
		if (folder == null || !folder.exists())
			return 0;
		return folder.length();
	}

	// comment: 전체 파일 경로로 용량 조회
	static long getFileLength(String filePath) {
		if (filePath == null)
			return 0;
		
		final File file = new File(filePath);
		if (file.exists())
			return file.length();
		return 0;
	}

	// comment: 갤러리암호화 폴더 내 가장 큰 파일의 크기 가져오기
	public static long getLargestFileSize() {
		final File internalDir = new File(galleryPath);
		final File[] galleryFiles = internalDir.listFiles();
		if (galleryFiles != null && galleryFiles.length > 0) {
			Arrays.sort(galleryFiles, (a, b) -> compareFileSizes(a,b));
			return galleryFiles[0].length();
			
		}
		return -1;
	}
	
	// comment: 17바이트 여유분을 더한 크기에서 사용 가능한 용량을 뺀 부족 용량
	public static long getRequiredFreeSpace(long fileSize){
		return (fileSize+17-getAvailableStorage() );
	}
	
	// comment: MediaProvider에 등록된 이미지 중 단일 파일 경로로 검색
	private static PGalleryModel queryMediaItemByPath(Context context, String path) {
		// comment: 조회할 데이터 정보
		final String[] projection = new String[]{MediaStore.Files.FileColumns._ID,
				MediaStore.Files.FileColumns.DATA,
				MediaStore.Files.FileColumns.DISPLAY_NAME,
				MediaStore.Files.FileColumns.DATE_ADDED,
				MediaStore.Files.FileColumns.MEDIA_TYPE,
				MediaStore.Files.FileColumns.SIZE,
				MediaStore.Files.FileColumns.ORIENTATION,
				MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME};
		
		// comment: 이미지 조회 조건
		final String selection = "(media_type=1 OR media_type=3) AND _data=?";
		// comment: 조회 조건 값
		final String[] selectionArgs = new String[]{path};
		// comment: 저장소 정보를 관리하는 ContentProvider (미디어 카테고리)
		final Uri storageUri = MediaStore.Files.getContentUri("external");
		
		// comment: MediaProvider에 파일 리스트 요청
		final ArrayList<PGalleryModel> itemList = queryMediaItems(context, storageUri, projection, selection, selectionArgs, null, null);
		
		if (itemList != null && itemList.size() > 0)
			return itemList.get(0);
		return null;
	}
	
	/*
		MediaProvider에 등록된 이미지 개수 조회
		AOS Q 이상 버전은 조건에 등록된 로우 리스트를 커서 행 개수로 계산
	 */
	public static int countMediaItems(Context context) {
		// comment: 조회할 데이터 정보
		final String[] projection = new String[2];
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			projection[0] = MediaStore.Files.FileColumns._ID;
		} else {
			projection[0] = "COUNT(*) AS count";
		}
		projection[1] = MediaStore.Files.FileColumns.MEDIA_TYPE;
		// comment: 이미지 조회 조건
		final String selection = "media_type=1 OR media_type=3";
		// comment: 저장소 정보를 관리하는 ContentProvider (미디어 카테고리)
		Uri storageUri = MediaStore.Files.getContentUri("external");
		
		// comment: 커서로 결과 레코드들 가져오기
		final Cursor imageCursor = context.getContentResolver().query(
				storageUri,
				projection,
				selection,
				null,
				null);
		if (imageCursor == null)
			return 0;
		
		// comment: 첫번째 레코드로 이동
		imageCursor.moveToFirst();
		int ret = 0;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			ret = imageCursor.getCount();
		} else {
			ret = imageCursor.getInt(0);
		}
		imageCursor.close();
		return ret;
	}
	
	// comment: MediaProvider에 등록된 이미지 전체 중 특정 파일 검색
	static PGalleryModel findMediaItemByUri(Context context, Uri fileUri) {
		if (fileUri == null)
			return null;
		
		// comment: sdcard 절대 주소 가져오기
		String filePath;
		if (fileUri.toString().startsWith("content://")) {
			// comment: ContentResolver 방식으로 접근
			filePath = fileUri.getPath();
			// comment: 절대 경로가 아닌 경우 DB 조회
			if (filePath.contains(externalStoragePath)) {
				// comment: 외부 저장소 경로부터 시작하는 경로 추출
				filePath = getStoragePathSuffix(filePath);
			} else {
				filePath = getDataPathFromUri(context, fileUri);
			}
		} else {
			// comment: 직접 파일 접근
			filePath = getPathFromFileUri(fileUri);
		}
		// comment: 접근할 수 없는 이미지 건너 뜀
		if (filePath == null)
			return null;
		
		// comment: 시스템 내장 미디어 접두사 사용
		if (!filePath.startsWith(externalStoragePath))
			filePath = replaceLegacyPrefix(filePath);
		
		// comment: 미디어 정보 가져오기
		return queryMediaItemByPath(context, filePath);
	}
	
	// comment: MediaProvider에 등록된 이미지 중 addTime 이후만 검색
	static ArrayList<PGalleryModel> queryImagesAddedAfter(Context context, String addTime, long[] fileSizes) {
		// comment: 조회할 데이터 정보
		final String[] projection = new String[]{MediaStore.Files.FileColumns._ID,
				MediaStore.Files.FileColumns.DATA,
				MediaStore.Files.FileColumns.DISPLAY_NAME,
				MediaStore.Files.FileColumns.DATE_ADDED,
				MediaStore.Files.FileColumns.MEDIA_TYPE,
				MediaStore.Files.FileColumns.SIZE,
				MediaStore.Files.FileColumns.ORIENTATION,
				MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME};
		
		// comment: 이미지 조회 조건
		final String selection = "media_type=1 AND date_added>?";
		// comment: 조회 조건 값
		final String[] selectionArgs = new String[]{String.valueOf(addTime)};
		// comment: 저장소 정보를 관리하는 ContentProvider (미디어 카테고리)
		final Uri storageUri = MediaStore.Files.getContentUri("external");
		
		return queryMediaItems(context, storageUri, projection, selection, selectionArgs, MediaStore.Files.FileColumns.DATE_ADDED + " DESC", fileSizes);
	}
	
	// comment: MediaProvider에 등록된 이미지 전체 검색
	static ArrayList<PGalleryModel> queryAllMedia(Context context, long[] fileSizes) {
		// comment: 조회할 데이터 정보
		final String[] projection = new String[]{MediaStore.Files.FileColumns._ID,
				MediaStore.Files.FileColumns.DATA,
				MediaStore.Files.FileColumns.DISPLAY_NAME,
				MediaStore.Files.FileColumns.DATE_ADDED,
				MediaStore.Files.FileColumns.MEDIA_TYPE,
				MediaStore.Files.FileColumns.SIZE,
				MediaStore.Files.FileColumns.ORIENTATION,
				MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME};
		
		// comment: 이미지 조회 조건
		final String selection = "media_type=1 OR media_type=3";
		// comment: 저장소 정보를 관리하는 ContentProvider (미디어 카테고리)
		final Uri storageUri = MediaStore.Files.getContentUri("external");
		
		return queryMediaItems(context, storageUri, projection, selection, null, MediaStore.Files.FileColumns.DATE_ADDED + " DESC", fileSizes);
	}
	
	// comment: MediaProvider에 등록된 이미지 조회 중 bucket(폴더 이름) 값이 일치하는 모든 이미지 검색
	static ArrayList<PGalleryModel> queryMediaByBucket(Context context, String folderName, long[] fileSizes) {
		// comment: 조회할 데이터 정보
		final String[] projection = new String[]{MediaStore.Files.FileColumns._ID,
				MediaStore.Files.FileColumns.DATA,
				MediaStore.Files.FileColumns.DISPLAY_NAME,
				MediaStore.Files.FileColumns.DATE_ADDED,
				MediaStore.Files.FileColumns.MEDIA_TYPE,
				MediaStore.Files.FileColumns.SIZE,
				MediaStore.Files.FileColumns.ORIENTATION,
				MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME};
		
		// comment: 이미지 조회 조건
		final String selection = "(media_type=1 OR media_type=3) AND bucket_display_name=?";
		// comment: 조회 조건 값
		final String[] selectionArgs = new String[]{folderName};
		// comment: 저장소 정보를 관리하는 ContentProvider (미디어 카테고리)
		final Uri storageUri = MediaStore.Files.getContentUri("external");
		
		return queryMediaItems(context, storageUri, projection, selection, selectionArgs, MediaStore.Files.FileColumns.DATE_ADDED + " DESC", fileSizes);
	}
	
	// comment: MediaProvider에 등록된 이미지 조회 중 bucket(폴더 이름) 값이 없는 모든 이미지 검색
	static ArrayList<PGalleryModel> queryMediaWithoutBucket(Context context, long[] fileSizes) {
		// comment: 조회할 데이터 정보
		final String[] projection = new String[]{MediaStore.Files.FileColumns._ID,
				MediaStore.Files.FileColumns.DATA,
				MediaStore.Files.FileColumns.DISPLAY_NAME,
				MediaStore.Files.FileColumns.DATE_ADDED,
				MediaStore.Files.FileColumns.MEDIA_TYPE,
				MediaStore.Files.FileColumns.SIZE,
				MediaStore.Files.FileColumns.ORIENTATION,
				MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME};
		
		// comment: 이미지 조회 조건
		final String selection = "(media_type=1 OR media_type=3) AND bucket_display_name IS NULL";
		// comment: 저장소 정보를 관리하는 ContentProvider (미디어 카테고리)
		final Uri storageUri = MediaStore.Files.getContentUri("external");
		
		return queryMediaItems(context, storageUri, projection, selection, null, MediaStore.Files.FileColumns.DATE_ADDED + " DESC", fileSizes);
	}
	
	// comment: File 객체 저장된 Uri 전체 경로로부터 파일 시스템 상의 절대 경로로 변경
	private static String getPathFromFileUri(Uri fileUri) {
		// comment: 문자열 형태의 uri 경로
		String uriPath = fileUri.getPath();
		if (uriPath == null)
			return null;
		
		// comment: 절대 주소 구하기
		final File file = new File(uriPath);
		if (!file.exists())
			return null;
		
		try {
			return file.getCanonicalPath();
		} catch (Exception e) {
		}
		return null;
	}
	
	// comment: 전체 파일 경로에서 내장 메모리 경로부터 시작하는 부분 반환
	private static String getStoragePathSuffix(String filePathString) {
		// comment: 내장 메모리 경로의 시작 위치 구하기
		final int storagePathStartIndex = filePathString.indexOf(externalStoragePath);
		if (storagePathStartIndex < 0)
			return null;
		
		return filePathString.substring(storagePathStartIndex);
	}
	
	// comment: ContentResolver 전체 경로에서 DB에 등록된 실제 주소 반환
	static String getDataPathFromUri(Context context, Uri resolverUri) {
		if (resolverUri == null)
			return null;
		
		String filePath;
		final String[] projection = {MediaStore.Images.Media.DATA};
		Cursor cursor;
		try {
			cursor = context.getContentResolver().query(resolverUri, projection, null, null, null);
		} catch (Exception e) {
			return null;
		}
		
		if (cursor == null)
			return null;
		
		if (cursor.getCount() <= 0) {
			cursor.close();
			return null;
		}
		
		final int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
		if (columnIndex < 0) {
			cursor.close();
			return null;
		}
		
		cursor.moveToFirst();
		filePath = cursor.getString(columnIndex);
		cursor.close();
		return filePath;
	}
	
	// comment: 내장 메모리 이름 가져오기 (ex: 0)
	private static String getExternalStorageName() {
		// comment: 내장메모리 절대경로를 폴더 구분자(/)로 분리
		final String[] splitParts = externalStoragePath.split("/");
		if (splitParts.length == 0)
			return "0";
		
		// comment: 가장 하위 폴더 이름
		return splitParts[splitParts.length - 1];
	}
}
