/*
 * Builds an unmodifiable two-element set, throwing if the elements are equal or either is null.
 */
package com.naver.gfpsdk.mediation;

import java.util.Set;

public final class PairSets {

    @SuppressWarnings("unchecked")
    public static <T> Set<T> setOf(T first, T second) {
        return ArraySets.setOfArray((T[]) new Object[]{first, second});
    }
}
