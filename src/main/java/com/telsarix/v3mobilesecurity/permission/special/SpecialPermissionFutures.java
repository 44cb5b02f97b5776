/*
 * Gives a new, uncompleted raw CompletableFuture on each call, for a caller to complete later.
 */
package com.telsarix.v3mobilesecurity.permission.special;

import java.util.concurrent.CompletableFuture;

public final class SpecialPermissionFutures {
    public static CompletableFuture createFuture() {
        return new CompletableFuture();
    }
}
