package com.telsarix.v3mobilesecurity.privategallery;

import model2.PGalleryModel;

import android.content.Context;
import android.net.Uri;

import com.telsarix.v3mobilesecurity.R;
import com.telsarix.v3mobilesecurity.database.ReportDbHandler;
import com.telsarix.v3mobilesecurity.google.analytics.AnalyticsLabels;

import listener.ProgressListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Locale;

public class PrivateGalleryFileCopier {
	// comment: 갤러리암호화 고정 암호
	private static final String defaultPin = "VMSPRIVATEGALLERY";
	
	// comment: 복사 시 읽고 쓸 최대 데이터 크기 (8 MiB)
	private static final int bufferSize = 8*1024*1024;
	
	// comment: 파일 복사 모드
	private static final int MODE_ENCRYPT = 0;
	private static final int MODE_DECRYPT = 1;
	
	private final long largeFileThreshold = 2L*1024*1024*1024;
	private Context context;
	// comment: ProgressListener 인터페이스를 구현한 클래스의 객체
	private ProgressListener progressListener;
	// comment: 데이터베이스 접근 객체
	private ReportDbHandler database;
	
	public PrivateGalleryFileCopier(Context context, ProgressListener listener) {
		this.context = context;
		// comment: 진행 상황 리스너
		this.progressListener = listener;
		// comment: 데이터베이스 접근 객체 생성
		database = new ReportDbHandler();
	}
	
	// comment: 파일 복사를 수행하는 메서드 (ContentResolver Uri로)
	private boolean copyFromUri(Uri sourceUri, String password, String destPath, int mode) {
		// comment: 계산에 사용할 변수 초기화
		boolean result = false;
		File destFile;
		FileChannel sourceChannel = null;
		FileChannel destChannel = null;
		
		try {
			// comment: 대상 파일 복사 객체 생성
			destFile = new File(destPath);
			sourceChannel = ((FileInputStream) context.getContentResolver().openInputStream(sourceUri)).getChannel();
			
			// comment: 복사할 파일 데이터 기록하기
			destChannel = new FileOutputStream(destFile).getChannel();
			
			result = transferData(mode, password, sourceChannel, destChannel);
		} catch (Exception ignored) {
		} finally {
			// comment: 사용을 마친 채널 할당 제거 (닫기에 실패하면 실패로 처리)
			if (sourceChannel != null) {
				try {
					sourceChannel.close();
				} catch (Exception ignored) {
					result = false;
				}
			}
			if (destChannel != null) {
				try {
					destChannel.close();
				} catch (Exception ignored) {
					result = false;
				}
			}
		}
		return result;
	}
	
	// comment: 파일 복사를 수행하는 메서드 (전체 경로로)
	private boolean copyFile(String sourcePath, String password, String destPath, int mode) {
		// comment: 계산에 사용할 변수 초기화
		boolean result = false;
		File sourceFile;
		File destFile;
		FileChannel sourceChannel = null;
		FileChannel destChannel = null;
		
		try {
			// comment: 복사 원본 파일 객체 생성
			sourceFile = new File(sourcePath);
			// comment: 대상 파일 복사 객체 생성
			destFile = new File(destPath);
			
			sourceChannel = new FileInputStream(sourceFile).getChannel();
			
			// comment: 복사할 파일 데이터 기록하기
			destChannel = new FileOutputStream(destFile).getChannel();
			
			result = transferData(mode, password, sourceChannel, destChannel);
		} catch (Exception ignored) {
		} finally {
			// comment: 사용을 마친 채널 할당 제거 (닫기에 실패하면 실패로 처리)
			if (sourceChannel != null) {
				try {
					sourceChannel.close();
				} catch (Exception ignored) {
					result = false;
				}
			}
			if (destChannel != null) {
				try {
					destChannel.close();
				} catch (Exception ignored) {
					result = false;
				}
			}
		}
		return result;
	}
	
	private String uniquePath(String filePath) {
		// comment: 해당 경로의 파일이 이미 존재 하는 지 확인
		final File file = new File(filePath);
		// comment: Check duplicate file name
		
		if (file.exists()==false)
			return filePath;
		
		// comment: 같은 이름의 파일이 이미 존재하면 이름 뒤에 번호를 붙임: name (1).ext
		int divIndex = filePath.lastIndexOf(".");
		// comment: 확장자가 없으면 경로 끝에 번호를 붙임
		if (divIndex < 0 || divIndex < filePath.lastIndexOf('/'))
			divIndex = filePath.length();
		final String srcFileName = filePath.substring(0, divIndex);
		final String srcExtension = filePath.substring(divIndex);
		
		int counter = 1;
		while (counter < 1000)
		{
			File file2 = new File(srcFileName+" ("+counter+")"+srcExtension);
			if (file2.exists()==false) {
				return srcFileName+" ("+counter+")"+srcExtension;
			}
			counter++;
		}
		
		return filePath;
	}
	
	private boolean transferData(int mode, String password, FileChannel sourceChannel, FileChannel destChannel) throws Exception {
		final long sourceSize = sourceChannel.size();
		final boolean isLargeFile = sourceSize >= largeFileThreshold;
		
		// comment: 원본에서 읽기 시작할 위치
		long headerLen;
		// comment: 복사할 데이터 크기
		long headerFooterSize;
		
		// comment: 암호화 모드 (암호를 먼저 기록한 뒤 원본 전체를 복사)
		if (mode == MODE_ENCRYPT) {
			final ByteBuffer prePinBuffer = ByteBuffer.allocate(password.getBytes().length);
			prePinBuffer.put(password.getBytes());
			((Buffer) prePinBuffer).flip();
			
			final long pinLength = prePinBuffer.array().length;
			while (prePinBuffer.hasRemaining()) {
				destChannel.write(prePinBuffer);
			}
			
			headerFooterSize = sourceChannel.size();
			destChannel.position(pinLength);
			headerLen = 0;
		} else {
			// comment: 복호화 모드 (앞부분의 암호를 건너뛰고 복사)
			headerLen = password.length();
			headerFooterSize = sourceChannel.size() - headerLen;
		}
		
		if (isLargeFile) {
			long bufferLength2 = 0;
			final ByteBuffer buffer = ByteBuffer.allocateDirect(bufferSize);
			((Buffer) buffer).clear();
			while (bufferLength2 != headerFooterSize) {
				if (progressListener != null && progressListener.isCanceled()) {
					((Buffer) buffer).clear();
					return false;
				}
				
				final long bufferLength = sourceChannel.read(buffer, bufferLength2 + headerLen);
				((Buffer) buffer).flip();
				while (buffer.hasRemaining()) {
					destChannel.write(buffer);
				}
				bufferLength2 += bufferLength;
				((Buffer) buffer).clear();
				if (progressListener != null)
					progressListener.onProgress(bufferLength);
			}
		} else {
			final long bufferLengthRead = Math.min(bufferSize, headerFooterSize);
			long bufferLength2 = 0;
			while (bufferLength2 != headerFooterSize)
			{
				if (progressListener != null && progressListener.isCanceled())
					return false;
				
				final long bufferLength = sourceChannel.transferTo(bufferLength2 + headerLen, bufferLengthRead, destChannel);
				
				bufferLength2 += bufferLength;
				if (progressListener != null)
				{
					progressListener.onProgress(bufferLength);
				}
			}
		}
		
		return true;
	}
	
	// comment: 이미지 암호화
	public boolean encryptItem(PGalleryModel item) {
		// comment: 전달받은 정보 확인
		final String sourcePath = item.getOriPath();
		if (sourcePath == null)
			return false;
		
		// comment: 잠금 파일이 저장될 갤러리 폴더의 접근 객체를 생성
		final String dirPathname = PrivateGalleryUtils.ensureDirectory(PrivateGalleryUtils.galleryPath);
		if (dirPathname == null)
			return false;
		
		// comment: 원본 파일 암호화 진행
		final String stamp = String.valueOf(System.currentTimeMillis());
		final String destPath = dirPathname + "/" + stamp;
		
		if (copyFile(sourcePath, defaultPin, destPath, MODE_ENCRYPT)) {
			// comment: 암호화 이미지 경로 및 비밀번호 정보 갱신 후 DB에 등록
			item.setPgOriPath(destPath);
			item.setPinCode(defaultPin);
			
			if( item.getImageScanRegex() != 0){
				// comment: 기존 DB 정보 제거 후 폴더 이름 변경
				database.deleteOlder(item.getFileSize());
				item.setThumbnailPath(context.getString(R.string.encryptedThumbnailLabel));
			}
			database.insertBlockedItem(item);

			// comment: 이미지 정보를 MediaProvider에서 제거
			PrivateGalleryUtils.deleteMediaStoreEntry(context, item.getFileSize());
			return true;
		}
		
		PrivateGalleryUtils.deleteFile(destPath);
		return false;
	}
	
	// comment: 이미지 복호화
	boolean decryptItem(PGalleryModel item) {
		// comment: 전달받은 정보 확인
		final String filePath = item.getPgOriPath();
		final String imgUri = item.getPgOriUri();
		if (filePath == null && imgUri == null) {
			final String itemName = item.getName() == null ? "null" : item.getName();
			final String originPath = item.getOriPath() == null ? "null" : item.getOriPath();
			final String logMessage = String.format(Locale.getDefault(), "Name:%s, PGOrigin:%s, Type:%d", itemName, originPath, item.getFileType());
			new AnalyticsLabels().getGalleryLock().getError().getPgfilePathNull().withValue(logMessage).send(context);
			return false;
		}
		
		// comment: 복호화 이미지 저장 경로 정보 생성
		final String filePathname = PrivateGalleryUtils.ensureParentDirectory(item.getOriPath());
		final String destPath;
		if (filePathname == null) {
			destPath = PrivateGalleryUtils.getExternalStoragePath() + "/" + item.getName();
		} else {
			destPath = filePathname + "/" + item.getName();
		}
		// comment: 파일 경로 중복 여부 확인
		final String renamedDestPath = uniquePath(destPath);
		
		// comment: 이미지 복호화를 진행
		if ((filePath != null && !filePath.isEmpty()) ? copyFile(filePath, defaultPin, renamedDestPath, MODE_DECRYPT):copyFromUri(Uri.parse(imgUri), defaultPin, renamedDestPath, MODE_DECRYPT)) {
			// comment: 복호화 이미지 경로로 변경 후 DB 정보 갱신
			item.setOriPath(renamedDestPath);
			database.deleteBlockedItem(item);
			
			// comment: 암호화 이미지 제거
			if (filePath != null && !filePath.isEmpty())
			{
				PrivateGalleryUtils.deleteFile(filePath);
			} else {
				PrivateGalleryUtils.deleteDocument(context, Uri.parse(imgUri));
			}
			
			return true;
		}
		
		PrivateGalleryUtils.deleteFile(renamedDestPath);
		return false;
	}
}
