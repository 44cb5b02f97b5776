/*
 * Runs a product query on the client as a task: calls v1 with the stored type and list, converts
 * the result's first two values through o1_2.a, then hands that and the returned list to the
 * listener.
 */
package com.android.billingclient.api;

import java.util.List;
import java.util.concurrent.Callable;

public final class h2_2 implements Callable {
    public final i_2 N;
    public final String O;
    public final List P;
    public final c0_2 Q;

    public h2_2(i_2 client, String productType, List products, String loggingPrefix, c0_2 listener) {
        N = client;
        O = productType;
        P = products;
        Q = listener;
    }

    @Override
    public final Object call() {
        I1_2 queryResult = N.v1(O, P, null);
        A_2 result = o1_2.a(queryResult.a(), queryResult.b());
        List list = queryResult.c();
        Q.a(result, list);
        return null;
    }
}
