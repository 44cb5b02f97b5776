/*
 * Builds an unmodifiable set from an array, rejecting null elements and repeated elements.
 */
package com.naver.gfpsdk.mediation;

import java.util.Collections;
import java.util.Objects;

import java.util.HashSet;
import java.util.Set;

public final class ArraySets {

    public static <T> Set<T> setOfArray(T[] elements) {
        Set<T> result = new HashSet<>(elements.length);
        for (T element : elements) {
            Objects.requireNonNull(element);
            // add returns false on a repeat, so {a, b, a} throws on the third element.
            if (!result.add(element)) {
                throw new IllegalArgumentException("duplicate element: " + element);
            }
        }
        return Collections.unmodifiableSet(result);
    }
}
