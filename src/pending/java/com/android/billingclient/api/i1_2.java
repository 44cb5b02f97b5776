/*
 * Casts each item to z_2.b_2 and rejects it, so a filter using this keeps nothing.
 */
package com.android.billingclient.api;

import java.util.function.Predicate;

public final class i1_2 implements Predicate {
    // Matches no product details entry.
    @Override // java.util.function.Predicate
    public final boolean test(Object item) {
        z_2.b_2 productDetailsParams = (z_2.b_2) item;
        return false;
    }
}
