/*
 * Defers a call to H1 on the stored client, passing the stored d_2 value, and returns null once it
 * completes.
 */
package com.android.billingclient.api;

import java.util.concurrent.Callable;

public final class k0_2 implements Callable {
    public final i_2 N;
    public final d_2 O;

    public k0_2(i_2 client, d_2 listener) {
        N = client;
        O = listener;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws Exception {
        N.H1(O);
        return null;
    }
}
