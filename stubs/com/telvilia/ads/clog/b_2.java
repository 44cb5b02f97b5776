// Stand-in for the Telvilia ad SDK's log class (com.telvilia.ads.clog, renamed b_2; the SDK's core is
// not in the sources): writes each line to the device log at the level clog.ClogLogger names for it.
// Called members only.
package com.telvilia.ads.clog;

import android.util.Log;

public final class b_2 {
    private b_2() {
    }

    public static int a(String tag, String msg) {
        return Log.v(tag, msg);
    }

    public static int b(String tag, String msg, Throwable e) {
        return Log.v(tag, msg, e);
    }

    public static int c(String tag, String msg) {
        return Log.d(tag, msg);
    }

    public static int d(String tag, String msg, Throwable e) {
        return Log.d(tag, msg, e);
    }

    public static int g(String tag, String msg) {
        return Log.i(tag, msg);
    }

    public static int h(String tag, String msg, Throwable e) {
        return Log.i(tag, msg, e);
    }

    public static int i(String tag, String msg) {
        return Log.w(tag, msg);
    }

    public static int j(String tag, String msg, Throwable e) {
        return Log.w(tag, msg, e);
    }

    public static int l(String tag, String msg) {
        return Log.e(tag, msg);
    }

    public static int m(String tag, String msg, Throwable e) {
        return Log.e(tag, msg, e);
    }

    public static int n(String tag, String msg) {
        return Log.wtf(tag, msg);
    }

    public static int o(String tag, String msg, Throwable e) {
        return Log.wtf(tag, msg, e);
    }

    public static int p(String tag, Throwable e) {
        return Log.w(tag, e);
    }
}
