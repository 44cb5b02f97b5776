/*
 * Checks items one by one: the cast lets null through, so a null z_2.b_2 entry throws
 * IllegalArgumentException with a fixed message.
 */
package com.android.billingclient.api;

import java.util.function.Consumer;

public final class j1_2 implements Consumer {

    @Override // java.util.function.Consumer
    public final void accept(Object item) {
        z_2.b_2 productDetailsParams = (z_2.b_2) item;
        if (productDetailsParams == null) {
            throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
        }
    }
}
