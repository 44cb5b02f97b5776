package com.telsarix.enginesdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.Closeable;
import java.io.File;
import java.util.Objects;

/**
 * Small helpers shared by the engine SDK.
 */
public final class ContextHelper {
    private ContextHelper() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean isNullOrEmpty(String s) {
        return isEmpty(s);
    }

    public static boolean isEqual(String a, String b) {
        return Objects.equals(a, b);
    }

    /** Ids compare without case; a null id matches nothing. */
    public static boolean isSameId(String a, String b) {
        return a != null && b != null && a.equalsIgnoreCase(b);
    }

    public static boolean stringEquals(String a, String b) {
        return Objects.equals(a, b);
    }

    /** Writes body, UTF-8, as the request payload of connection. */
    public static void writeBody(java.net.HttpURLConnection connection, String body) throws java.io.IOException {
        try (java.io.OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
    }

    /** The response body of connection as UTF-8 text; an HTTP error answer throws IOException. */
    public static String readResponse(java.net.HttpURLConnection connection) throws java.io.IOException {
        try (java.io.InputStream in = connection.getInputStream()) {
            java.io.ByteArrayOutputStream buffer = new java.io.ByteArrayOutputStream();
            if (!copyStream(in, buffer)) throw new java.io.IOException("response not read");
            return new String(buffer.toByteArray(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    public static void closeQuietly(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (Exception ignored) {
        }
    }

    public static boolean deleteRecursively(File f) {
        if (f == null || !f.exists()) return false;
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) deleteRecursively(c);
        }
        return f.delete();
    }

    /** -1 without a network, otherwise ConnectivityManager's type of the active network. */
    public static int getNetworkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = cm == null ? null : cm.getActiveNetworkInfo();
            return (ni == null || !ni.isConnected()) ? -1 : ni.getType();
        } catch (Exception e) {
            return -1;
        }
    }

    private static final String RANDOM_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final java.security.SecureRandom RANDOM = new java.security.SecureRandom();

    /** length random letters and digits. */
    public static String randomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) sb.append(RANDOM_CHARS.charAt(RANDOM.nextInt(RANDOM_CHARS.length())));
        return sb.toString();
    }

    /** 1 when a network is connected, 0 otherwise. */
    public static int getNetworkStatus(Context context) {
        return getNetworkType(context) == -1 ? 0 : 1;
    }

    /** The 4-byte big-endian length header of a data block. */
    public static byte[] makeHeader(int length) {
        return new byte[]{(byte) (length >>> 24), (byte) (length >>> 16), (byte) (length >>> 8), (byte) length};
    }

    public static boolean copyStream(java.io.InputStream in, java.io.OutputStream out) {
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            out.flush();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Copies an asset to dest unless dest is already newer than modifiedTime; 0 on success or
     * when nothing needed copying, -1 when the asset cannot be read or dest written.
     */
    public static int copyAsset(Context context, String asset, String dest, long modifiedTime) {
        File out = new File(dest);
        if (out.exists() && modifiedTime > 0 && out.lastModified() >= modifiedTime) return 0;
        File parent = out.getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
        try (java.io.InputStream in = context.getAssets().open(asset);
             java.io.OutputStream os = new java.io.FileOutputStream(out)) {
            if (copyStream(in, os)) return 0;
            out.delete();
            return -1;
        } catch (Exception e) {
            return -1;
        }
    }

    public static int copyAssetFile(Context context, String asset, String dest, long modifiedTime) {
        return copyAsset(context, asset, dest, modifiedTime);
    }

    /** 0 for a debuggable application, 1 otherwise. */
    public static int getMode(Context context) {
        return (context.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0 ? 0 : 1;
    }
}
