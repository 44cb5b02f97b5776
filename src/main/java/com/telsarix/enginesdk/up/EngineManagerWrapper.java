/*
 * A thin Java layer over the native EngineManager library: each public method passes its arguments
 * straight to one private native method and returns that method's result unchanged. Several
 * getters share one native method and differ only by a fixed type argument of 2, 5, 6 or 7. Text
 * results come back through a StringBuffer that the caller supplies. The library is loaded when
 * the class initializes, and UpdateConfig also triggers this through getVersionString.
 */
package com.telsarix.enginesdk.up;

import com.telsarix.enginesdk.Updater;
import com.telsarix.enginesdk.up.UpdateConfig2;

import java.util.TreeMap;

public class EngineManagerWrapper {
    static {
        // Runs once, on first use of the class; if the library cannot be loaded, class
        // initialization fails with UnsatisfiedLinkError.
        System.loadLibrary("EngineManager");
    }

    private static native String o();

    private native int bf(String path, String option);

    private native int bg(String[] paths, String option);

    private native int bh(Object element, Object licenseInfo);

    private native int bi(Object config, Object authInfo);

    private native int bj();

    private native int bk(Object callbackInfo);

    private native int bm();

    private native int bn(String license);

    private native int bo();

    private native int bt(String license);

    private native int bv(String path);

    private native int bw(StringBuffer buffer);

    private native int by(String key, StringBuffer buffer);

    private native byte[] dscc(String path);

    private native int j(int type, StringBuffer buffer);

    private native int p(int type, String value);

    private native int q(int type);

    private native int ro(String key, StringBuffer buffer);

    private native int s(int type, TreeMap<String, String> map);

    private native int t(int type);

    private native int u(int type);

    private native int v(int type);

    private native int wo(int option, String value);

    /**
     * Compares exact runtime classes, so only instances of Updater, UpdateAsyncTask or
     * UpdateTaskManager pass. Their subclasses are rejected, and a null owner throws
     * NullPointerException at getClass. The owner is not kept.
     */
    public EngineManagerWrapper(Object owner) {
        super();
        if(owner.getClass() != Updater.class && owner.getClass() != UpdateAsyncTask.class && owner.getClass() != UpdateTaskManager.class) {
            throw new UnsupportedOperationException("Cannot create EngineManagerWrapper instance.");
        }
    }

    /**
     * Static, so it can be called without an instance and therefore without a permitted owner.
     */
    public static String getVersionString() {
        return EngineManagerWrapper.o();
    }

    public int applyOption(int option, String value) {
        return this.wo(option, value);
    }

    public int getEngineStatus() {
        return this.bj();
    }

    public int scanPaths(String[] paths, String option) {
        return this.bg(paths, option);
    }

    public int scanFile(String path, String option) {
        return this.bf(path, option);
    }

    public byte[] getEngineData(String path) {
        return this.dscc(path);
    }

    public int getInfo(String key, StringBuffer buffer) {
        return this.by(key, buffer);
    }

    public int setLicense(String license) {
        return this.bn(license);
    }

    /**
     * Uses the same native method as getEngineName (type 6) and getEngineId (type 2); this call
     * passes type 7.
     */
    public int getEngineVersion(StringBuffer buffer) {
        return this.j(7, buffer);
    }

    public int getPlatformInfo(StringBuffer buffer) {
        return this.bw(buffer);
    }

    public int setProfileDirectory(String path) {
        return this.bv(path);
    }

    @Deprecated
    public int getUpdateState() {
        return this.u(2);
    }

    @Deprecated
    public int getErrorCode() {
        return this.t(2);
    }

    public int initialize() {
        return this.bm();
    }

    public int release() {
        return this.bo();
    }

    public int getEngineName(StringBuffer buffer) {
        return this.j(6, buffer);
    }

    protected int onUpdate(LicenseInfo callbackInfo) {
        return this.bk(callbackInfo);
    }

    public int getEngineId(StringBuffer buffer) {
        return this.j(2, buffer);
    }

    /**
     * Makes two native calls on the same map, with type 5 and then type 2; the first result is
     * dropped and only the second is returned.
     */
    public int collectStatus(TreeMap<String, String> map) {
        this.s(5, map);
        return this.s(2, map);
    }

    public int setParameter(String name, int value) {
        return this.be(name, value);
    }

    public int queryString(String value) {
        return this.p(2, value);
    }

    public int getResultString(String key, StringBuffer buffer) {
        return this.ro(key, buffer);
    }

    public int verifyLicense(String license) {
        return this.bt(license);
    }

    public int getCheckStatus() {
        return this.v(2);
    }

    public int requestUpdate(UpdateConfig config, AuthInfo authInfo) {
        return this.bi(config, authInfo);
    }

    public int processJob(UpdateConfig2 element, LicenseInfo licenseInfo) {
        return this.bh(element, licenseInfo);
    }

    public int getUpdateResult() {
        return this.q(2);
    }

    private native int be(String name, int value);
}
