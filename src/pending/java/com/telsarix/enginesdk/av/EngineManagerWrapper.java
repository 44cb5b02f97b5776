/*
 * Wraps a native engine library with thin Java methods that each call one native entry point,
 * several passing a fixed first argument such as 0, 3 or 5. Some calls are bracketed: before the
 * native call the mode is set from the Context and this wrapper is attached to the EngineRegistry
 * singleton, and afterwards it is detached again. The library loads when the class initializes,
 * and only objects whose exact class is EngineManagerOwner or EngineManagerHost are accepted by
 * the constructor.
 */
package com.telsarix.enginesdk.av;

import android.content.Context;
import android.os.Handler;

import com.telsarix.enginesdk.ContextHelper;
import com.telsarix.enginesdk.EngineManagerOwner;

import java.util.TreeMap;

public class EngineManagerWrapper {
    public EngineManagerWrapper(Object obj) {
        // Compares exact classes, so even a subclass of either allowed type is rejected; a null
        // argument fails with NullPointerException at getClass.
        if (obj.getClass() != EngineManagerOwner.class && obj.getClass() != EngineManagerHost.class) {
            throw new UnsupportedOperationException("Cannot create EngineManagerWrapper instance.");
        }
    }

    private void releaseRegistry() {
        EngineRegistry.getInstance().detach();
    }

    private void releaseIfActive(ContextRequest contextRequest) {
        if (contextRequest.getContextFlag() != 0) {
            releaseRegistry();
        }
    }

    static {
        // Runs once at class initialization; if the library cannot be loaded, an
        // UnsatisfiedLinkError leaves the class unusable before any method runs.
        System.loadLibrary("EngineManager");
    }

    public static String getVersion() {
        return o();
    }

    private native int ab();

    private native int y();

    private native int j(int i, StringBuffer stringBuffer);

    private native int ae();

    private native int t(int i);

    private native int u(int i);

    private native int q(int i);

    private static native String o();

    private native int s(int m, TreeMap<String, String> treeMap);

    private native int sa(Object fileInfo, Object treeMap);

    private native int af(int[] pids);

    private native int x(Object obj, Object obj2);

    private native int z(Object obj);

    private native int w(Object obj, Object obj2);

    private native int aa(int i);

    private native int p(int i, String str);

    private native int ad(Object obj);

    /**
     * Only requests with a nonzero context flag get the attach step; releaseIfActive tests the
     * same flag, so attach and detach stay paired.
     */
    private void initIfActive(ContextRequest contextRequest) {
        if (contextRequest.getContextFlag() != 0) {
            initEngine(contextRequest.getContext());
        }
    }

    /**
     * The mode call happens before the wrapper is registered, so the registry only ever holds a
     * wrapper whose mode was already set for this Context.
     */
    private void initEngine(Context context) {
        setMode(ContextHelper.getMode(context));
        EngineRegistry.getInstance().attach(this);
    }

    public int setMode(int i) {
        return aa(i);
    }

    public int getLastError() {
        return ae();
    }

    public int getResultCode() {
        return q(0);
    }

    public int scanPids(int[] iArr) {
        return af(iArr);
    }

    public int getEngineStatus() {
        return y();
    }

    public int getInfo(StringBuffer stringBuffer) {
        return j(0, stringBuffer);
    }

    @Deprecated
    public int getLegacyStatus() {
        return u(0);
    }

    @Deprecated
    public int getLegacyInfo() {
        return t(0);
    }

    public int getDetectionCount() {
        return ab();
    }

    public int scanWithParams(ScanResult2 scanResult2) {
        return z(scanResult2);
    }

    private native int sc();

    public int getDetailedInfo(StringBuffer stringBuffer) {
        return j(3, stringBuffer);
    }

    public int getRuleCount() {
        return sc();
    }

    public int loadSettings(TreeMap<String, String> treeMap) {
        // The native call with 5 runs first and its result is discarded; only the result of the
        // call with 0 is returned.
        s(5, treeMap);
        return s(0, treeMap);
    }

    public int setPath(String str) {
        return p(0, str);
    }

    public int scanPair(Object obj, Object obj2) {
        return sa(obj, obj2);
    }

    private native int sb(Object scanTarget, Object scanResult);

    public int scanTargets(Object scanTarget, Object obj2) {
        return sb(scanTarget, obj2);
    }

    /**
     * Attach, scan, detach in that order, with the detach decided by the same flag as the attach;
     * the native result is returned unchanged.
     */
    public int scanWithResult(ScanTarget2 scanTarget, ScanItem scanItem) {
        initIfActive(scanTarget);
        int nativeScanWithResult = w(scanTarget, scanItem);
        releaseIfActive(scanTarget);
        return nativeScanWithResult;
    }

    public int scanWithOptions(ScanTarget scanTarget, ScanResult2 scanResult2) {
        initIfActive(scanTarget);
        int nativeScanWithOptions = x(scanTarget, scanResult2);
        releaseIfActive(scanTarget);
        return nativeScanWithOptions;
    }

    /**
     * Unlike the scan methods, this always attaches and always detaches, whatever flag the request
     * would carry.
     */
    public int startEngine(Context context, Handler handler) {
        initEngine(context);
        int nativeStartEngine = ad(handler);
        releaseRegistry();
        return nativeStartEngine;
    }

    private native int v(int i);

    public int getRevision() {
        return v(0);
    }

    private native int ac(Object obj);

    public int scanTask(ScanTask scanTask) {
        return ac(scanTask);
    }
}
