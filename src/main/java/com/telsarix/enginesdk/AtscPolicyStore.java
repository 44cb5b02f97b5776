package com.telsarix.enginesdk;

import android.content.Context;

import androidx.annotation.Nullable;

import com.telsarix.enginesdk.atsc.AtscPolicy;
import com.telsarix.enginesdk.atsc.PolicyCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * The device policies (ATSC) of the packages the root engine checks. Without a policy server the
 * default policy of each package applies.
 */
final class AtscPolicyStore {
    private static volatile AtscPolicyStore sInstance;

    private final Map<String, AtscPolicy> policies = new HashMap<>();
    private AtscPolicy latest;

    private AtscPolicyStore() {
    }

    /** The policy store once the SDK has a context, else null. */
    @Nullable
    static AtscPolicyStore getInstance() {
        if (sInstance == null) {
            synchronized (AtscPolicyStore.class) {
                Context c = SDKManager.peekContext();
                if (sInstance == null && c != null) sInstance = new AtscPolicyStore();
            }
        }
        return sInstance;
    }

    synchronized AtscPolicy getPolicy(String packageName) {
        AtscPolicy p = policies.get(packageName);
        if (p == null) {
            p = AtscPolicy.createForTarget(packageName);
            policies.put(packageName, p);
        }
        latest = p;
        return p;
    }

    /** Drops the stored policies; the next request builds them again. */
    synchronized void refreshPolicy() {
        policies.clear();
    }

    @Nullable
    synchronized AtscPolicy getLatestPolicy() {
        return latest;
    }

    /** Reports the package's policy to callback; returns 0. */
    int checkPackage(String packageName, @Nullable PolicyCallback callback, ProcessGuard guard, boolean notify) {
        AtscPolicy p = getPolicy(packageName);
        if (callback != null && notify) callback.onPolicyResult(0, p);
        return 0;
    }
}
