/*
 * Defines an abstract billing client API and a builder that checks its configuration and picks a
 * concrete client. Callers get the builder from m(Context), set listeners and pending-purchase
 * parameters, then call a(). a() checks that combination and builds either h1_2 or i_2, chosen by
 * a manifest meta-data flag read at build time. Some abstract methods return an A_2 directly;
 * others report through a listener or callback argument. The nested annotation types only group
 * int and String constants kept at source level.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.internal.play_billing.zze;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.ExecutorService;

public abstract class h_2 {

    /**
     * Mutable builder whose fields are volatile, so values written on one thread are visible to a
     * later a() call on another.
     */
    @androidx.annotation.d_2
    public static final class b_2 {
        private volatile String a;
        private volatile O_2 b;
        private volatile X_2 d;
        private volatile t1_2 e;
        private volatile m1_2 f;
        private volatile E0_2 g;
        private volatile e0_2 h;
        @androidx.annotation.Q_2
        private volatile ExecutorService i;
        /**
         * Set by b() and c(); either one lets a() succeed without a purchases-updated listener, as
         * long as no user-choice listener is set.
         */
        private volatile boolean j;
        private volatile boolean k;
        private volatile boolean l;
        /**
         * Not checked on assignment; a() throws if it is null.
         */
        private final Context c;

        // Reads the manifest meta-data flag that selects the testing client.
        private final boolean h() {
            try {
                PackageManager packageManager = c.getPackageManager();
                String packageName = c.getPackageName();
                // 128 is PackageManager.GET_META_DATA; without it applicationInfo.metaData would
                // not be filled in.
                int flags = 128;
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, flags);
                Bundle metaData = applicationInfo.metaData;
                String key = "com.google.android.play.billingclient.enableBillingOverridesTesting";
                boolean defValue = false;
                // An absent key yields false, so apps that never declare the flag get i_2.
                return metaData.getBoolean(key, defValue);
            } catch (Exception e) {
                zze.zzm("BillingClient", "Unable to retrieve metadata value for enableBillingOverridesTesting.", e);
                return false;
            }
        }

        b_2(Context context, W1_2 marker) {
            this.c = context;
        }

        @M1_2
        @NonNull
        public b_2 b() {
            // With this flag set, a() can build a client with no purchases listener, e.g.
            // m(ctx).b().a() returns a context-only client.
            j = true;
            return this;
        }

        @N1_2
        @NonNull
        public b_2 c() {
            k = true;
            return this;
        }

        @Deprecated
        @NonNull
        public b_2 d() {
            // Builds pending-purchase parameters through O_2's builder, calling b() before a(),
            // and stores them exactly as e() would.
            O_2.a_2 builder = O_2.c();
            builder.b();
            e(builder.a());
            return this;
        }

        @NonNull
        @Q1_2
        public b_2 e(@NonNull O_2 pendingPurchasesParams) {
            // Required whenever a purchases listener is set: a() throws if this is null or if its
            // a() returns false.
            b = pendingPurchasesParams;
            return this;
        }

        @NonNull
        @R1_2
        public b_2 f(@NonNull e0_2 userChoiceListener) {
            // Accepted only together with a purchases listener; setting it without one makes a()
            // throw.
            h = userChoiceListener;
            return this;
        }

        @NonNull
        public b_2 g(@NonNull final X_2 purchasesUpdatedListener) {
            d = purchasesUpdatedListener;
            return this;
        }

        @NonNull
        public h_2 a() {
            // Checks run in a fixed order: context, then purchases listener, then pending-purchase
            // parameters, then the optional user-choice listener.
            if (c != null) {
                if (d == null) {
                    // A user-choice listener with no purchases listener is rejected before the j/k
                    // flags are looked at.
                    if (h != null) {
                        String message = "Please provide a valid listener for Google Play Billing purchases updates when enabling User Choice Billing.";
                        throw new IllegalArgumentException(message);
                    } else if (j || k) {
                        Context context = this.c;
                        // h() is re-evaluated on every build, so it queries the package manager
                        // each time a() runs.
                        if (h()) {
                            return new h1_2( null, context, null, null);
                        } else {
                            return new i_2( null, context, null, null);
                        }
                    } else {
                        throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
                    }
                } else if (b == null) {
                    throw new IllegalArgumentException("Pending purchases for one-time products must be supported.");
                } else if (b.a()) {
                    if (d != null) {
                        // With a purchases listener, the only choice left is whether to pass the
                        // user-choice listener into the constructor.
                        if (h == null) {
                            O_2 pendingPurchasesParams = this.b;
                            Context context2 = this.c;
                            X_2 purchasesUpdatedListener = this.d;
                            String str = null;
                            if (h()) {
                                return new h1_2(str, pendingPurchasesParams, context2, purchasesUpdatedListener, (E0_2) null, (m1_2) null, (ExecutorService) null);
                            } else {
                                return new i_2(str, pendingPurchasesParams, context2, purchasesUpdatedListener, (E0_2) null, (m1_2) null, (ExecutorService) null);
                            }
                        } else {
                            O_2 pendingPurchasesParams = this.b;
                            Context context2 = this.c;
                            X_2 purchasesUpdatedListener = this.d;
                            e0_2 userChoiceListener = this.h;
                            if (h()) {
                                return new h1_2( null, pendingPurchasesParams, context2, purchasesUpdatedListener, userChoiceListener, null, null);
                            } else {
                                return new i_2( null, pendingPurchasesParams, context2, purchasesUpdatedListener, userChoiceListener, null, null);
                            }
                        }
                    } else {
                        O_2 pendingPurchasesParams = this.b;
                        Context context2 = this.c;
                        if (h()) {
                            return new h1_2( null, pendingPurchasesParams, context2, null, null, null);
                        } else {
                            return new i_2( null, pendingPurchasesParams, context2, null, null, null);
                        }
                    }
                } else {
                    throw new IllegalArgumentException("Pending purchases for one-time products must be supported.");
                }
            }
            // Reached only when the context is null.
            String message = "Please provide a valid Context.";
            throw new IllegalArgumentException(message);
        }
    }

    @NonNull
    @androidx.annotation.d_2
    public static b_2 m(@NonNull Context context) {
        // The context is not validated here; a null one surfaces as an exception from a().
        return new b_2(context, null);
    }

    @androidx.annotation.d_2
    public abstract boolean k();

    @androidx.annotation.d_2
    public abstract int g();

    @androidx.annotation.d_2
    public abstract void w(@NonNull w_2 listener);

    @androidx.annotation.d_2
    public abstract void e();

    @NonNull
    @androidx.annotation.d_2
    public abstract A_2 j(@NonNull String feature);

    /**
     * Returns the A_2 result directly instead of through a listener; u, t and v follow the same
     * shape with different parameter types.
     */
    @NonNull
    @androidx.annotation.m0_2
    public abstract A_2 l(@NonNull Activity activity, @NonNull z_2 params);

    @androidx.annotation.d_2
    @N1_2
    public abstract void d(@NonNull J_2 params);

    @androidx.annotation.d_2
    @Deprecated
    public abstract void p(@NonNull String productType, @NonNull T_2 listener);

    @androidx.annotation.d_2
    @M1_2
    @KeepForSdk
    public abstract void c(@NonNull g_2 params);

    @Deprecated
    @androidx.annotation.d_2
    public abstract void o(@NonNull Z_2 params, @NonNull T_2 listener);

    @Deprecated
    @androidx.annotation.d_2
    public abstract void r(@NonNull String productType, @NonNull V_2 listener);

    @androidx.annotation.d_2
    public abstract void n(@NonNull Y_2 params, @NonNull Q_2 listener);

    @androidx.annotation.d_2
    public abstract void q(@NonNull a0_2 params, @NonNull V_2 listener);

    @androidx.annotation.d_2
    @M1_2
    @KeepForSdk
    public abstract void h(@NonNull com.android.billingclient.api.d_2 params);

    @androidx.annotation.d_2
    @N1_2
    public abstract void i(@NonNull G_2 params);

    @androidx.annotation.m0_2
    @NonNull
    @N1_2
    public abstract A_2 u(@NonNull Activity activity, @NonNull H_2 params);

    @androidx.annotation.m0_2
    @NonNull
    @M1_2
    public abstract A_2 t(@NonNull Activity activity, @NonNull com.android.billingclient.api.e_2 params);

    @androidx.annotation.m0_2
    @NonNull
    public abstract A_2 v(@NonNull Activity activity, @NonNull L_2 params, @NonNull M_2 options);

    @androidx.annotation.d_2
    @O1_2
    public abstract void f(@NonNull K_2 params, @NonNull y_2 callback);

    @androidx.annotation.d_2
    @Deprecated
    public abstract void s(@NonNull b0_2 params, @NonNull c0_2 listener);

    /**
     * Both names are qualified because the nested builder b_2 and the nested annotation c_2 would
     * otherwise shadow the package classes.
     */
    @androidx.annotation.d_2
    public abstract void a(@NonNull com.android.billingclient.api.b_2 params, @NonNull com.android.billingclient.api.c_2 listener);

    @androidx.annotation.d_2
    public abstract void b(@NonNull B_2 params, @NonNull C_2 listener);

    /**
     * With SOURCE retention these constants are inlined at compile time, and the annotation does
     * not exist at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface a_2 {

        int h0 = -2;

        int i0 = -1;

        int j0 = 0;

        int k0 = 1;

        int l0 = 2;

        int m0 = 3;

        int n0 = 4;

        int o0 = 5;

        int p0 = 6;

        int q0 = 7;

        int r0 = 8;

        int s0 = 12;
        /**
         * Deprecated but still declared, so older callers keep compiling.
         */
        @Deprecated
        int g0 = -3;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface c_2 {
        int t0 = 0;
        int u0 = 1;
        int v0 = 2;
        int w0 = 3;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface e_2 {

        @NonNull
        String F0 = "inapp";

        @NonNull
        String G0 = "subs";
    }

    /**
     * Deprecated duplicate of e_2, holding the same two string values.
     */
    @Deprecated
    @Retention(RetentionPolicy.SOURCE)
    public @interface f_2 {

        @NonNull
        String H0 = "inapp";

        @NonNull
        String I0 = "subs";
    }

    /**
     * String constants only; being compile-time constants, they are copied into each caller that
     * uses them.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface d_2 {

        @NonNull
        String x0 = "subscriptions";

        @NonNull
        String y0 = "subscriptionsUpdate";

        @NonNull
        String z0 = "priceChangeConfirmation";

        @NonNull
        String B0 = "fff";

        @O1_2
        @NonNull
        String C0 = "ggg";

        @M1_2
        @NonNull
        String D0 = "jjj";

        @N1_2
        @NonNull
        String E0 = "kkk";

        @NonNull
        String A0 = "bbb";
    }
}
