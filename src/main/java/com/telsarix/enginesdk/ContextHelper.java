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

    /** 0 for a debuggable application, 1 otherwise. */
    public static int getMode(Context context) {
        return (context.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0 ? 0 : 1;
    }
}
