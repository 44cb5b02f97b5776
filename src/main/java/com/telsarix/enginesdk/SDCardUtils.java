package com.telsarix.enginesdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class SDCardUtils {
    private static final String TAG = "SDCardUtils";

    @SuppressLint("SdCardPath")
    private static final String[] DOWNLOAD_PATH = new String[]{
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath(),
            "/sdcard/Download",
            "/storage/emulated/0/Download",
            "/storage/emulated/legacy/Download",
    };

    public static String getPathFromUri(Context context, Uri uri) {

        //ExternalStorage -> "/storage/emulated/0"
        if (context == null || uri == null) {
            return null;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return null;
        }

        if (!isExternalStorageUri(uri)) {
            return null;
        }

        String docId = null;
        List<String> segments = uri.getPathSegments();
        if (segments != null && segments.size() >= 4 && "children".equals(segments.get(segments.size() - 1))) {
            docId = segments.get(segments.size() - 2);
        } else if (DocumentsContract.isDocumentUri(context, uri)) {
            docId = DocumentsContract.getDocumentId(uri);
        } else {
            docId = DocumentsContract.getTreeDocumentId(uri);
        }

        if (docId == null) {
            return null;
        }

        String[] ids = docId.split(":");
        if (ids.length < 1) {
            SDKLogger.log(TAG, "fail to make path from uri: " + docId + "(" + ids.length + ")");
            return null;
        }

        if (!"primary".equalsIgnoreCase(ids[0])) {
            return null;
        }

        final StringBuilder stringBuilder = new StringBuilder();
        for (int i = 1; i < ids.length; i++) {
            stringBuilder.append("/");
            stringBuilder.append(ids[i]);
        }

        //path => "/storage/emulated/0" -> "/storage/emulated/0/Download/sample.com"
        return Environment.getExternalStorageDirectory() + stringBuilder.toString();
    }

    public static boolean isSamePathAsUri(Context context, String path, Uri uri) {
        if (context == null || uri == null) {
            return false;
        }

        String uriPath = getPathFromUri(context, uri);
        if (uriPath == null) {
            return false;
        }

        return isSubPath(path, uriPath);
    }

    public static boolean isSubPath(String path, String subDir) {
        if (isEmpty(path) || isEmpty(subDir)) {
            return false;
        }

        File rootFile = new File(path);
        if (!rootFile.exists()) {
            return false;
        }

        File subDirFile = new File(subDir);
        if (!subDirFile.exists()) {
            return false;
        }

        try {
            String canonicalPath = rootFile.getCanonicalPath();
            if (canonicalPath.length() == 0) {
                return false;
            }

            if (canonicalPath.endsWith("/")) {
                canonicalPath = canonicalPath.substring(0, canonicalPath.length() - 1);
            }

            //dir => "/storage/emulated/0"
            String subCanonicalPath = subDirFile.getCanonicalPath();
            if (subCanonicalPath.length() == 0) {
                return false;
            }

            if (canonicalPath.equals(subCanonicalPath) || canonicalPath.startsWith(subCanonicalPath.endsWith("/") ? subCanonicalPath : subCanonicalPath + "/")) {
                return true;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }


    public static boolean isInSdCardRoot(String path) {
        if (isEmpty(path)) {
            return false;
        }

        File file = new File(path);
        if (!file.exists()) {
            return false;
        }

        try {
            String canonicalPath = file.getCanonicalPath();
            if (canonicalPath.length() == 0) {
                return false;
            }

            for (String dirPath : DOWNLOAD_PATH) {
                SDKLogger.log(TAG, canonicalPath + " : " + dirPath);
                if (!canonicalPath.equals(dirPath) && canonicalPath.startsWith(dirPath + "/")) {
                    return true;
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

    public static boolean isSdCardRootUri(Context context, Uri uri) {
        if (context == null || uri == null) {
            return false;
        }

        String path = getPathFromUri(context, uri);
        if (path == null) {
            return false;
        }

        return isInSdCardRoot(path);
    }

    public static boolean isSdCardDownloadUri(Context context, Uri uri) {
        if (context == null || uri == null) {
            return false;
        }

        String path = getPathFromUri(context, uri);
        if (path == null) {
            return false;
        }

        return isSdCardDownloadPath(path);
    }

    public static boolean isSdCardDownloadPath(String path) {
        if (isEmpty(path)) {
            return false;
        }

        File file = new File(path);
        if (!file.exists()) {
            return false;
        }

        try {
            String canonicalPath = file.getCanonicalPath();
            if (canonicalPath.length() == 0) {
                return false;
            }

            if (canonicalPath.endsWith("/")) {
                canonicalPath = canonicalPath.substring(0, canonicalPath.length() - 1);
            }


            for (String dirPath : DOWNLOAD_PATH) {
                SDKLogger.log(TAG, canonicalPath + " : " + dirPath);
                if (canonicalPath.equals(dirPath)) {
                    return true;
                }
            }


        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

    private static boolean isEmpty(String text) {
        if (text == null || text.trim().length() == 0) {
            return true;
        }

        return false;
    }

    public static boolean isExternalStorageUri(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isInDownloadDir(String path) {
        if (isEmpty(path)) {
            return false;
        }

        File file = new File(path);
        if (!file.exists()) {
            return false;
        }

        try {
            String canonicalPath = file.getCanonicalPath();
            if (canonicalPath.length() == 0) {
                return false;
            }

            for (String dirPath : DOWNLOAD_PATH) {
                SDKLogger.log(TAG, "[isInDownloadDir] " + canonicalPath + " : " + dirPath);
                if (canonicalPath.equals(dirPath) || canonicalPath.startsWith(dirPath + "/")) {
                    return true;
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

    @SuppressLint("SdCardPath")
    public static boolean isParentOfDownloadDir(String path) {
        if (isEmpty(path)) {
            return false;
        }

        File file = new File(path);
        if (!file.exists()) {
            return false;
        }

        SDKLogger.log(TAG, "[isParentOfDownloadDir] inputFilePath : " + path);

        String[] ROOT_DIR = new String[]{
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath(),
                "/sdcard",
                "/storage/emulated/0",
                "/storage/emulated/legacy",
                "/",
        };

        try {
            String canonicalPath = file.getCanonicalPath();

            for (int i = 0; i < ROOT_DIR.length; i++) {
                if (canonicalPath.equals(ROOT_DIR[i])) {
                    return true;
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

    public static boolean isParentOfDownloadUri(Context context, Uri uri) {
        if (context == null || uri == null) {
            return false;
        }

        String path = getPathFromUri(context, uri);
        if (path == null) {
            return false;
        }

        return isParentOfDownloadDir(path);
    }
}
