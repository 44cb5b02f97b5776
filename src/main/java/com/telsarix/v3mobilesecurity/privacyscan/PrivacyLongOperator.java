/*
 * Maps each long to the larger of itself and the fixed seed; with seed 5, an input of 3 gives 5
 * and an input of 9 gives 9.
 */
package com.telsarix.v3mobilesecurity.privacyscan;

import java.util.function.LongUnaryOperator;

public final class PrivacyLongOperator implements LongUnaryOperator {
    public final long seed;

    public PrivacyLongOperator(long seed) {
        this.seed = seed;
    }

    @Override
    public final long applyAsLong(long operand) {
        return Math.max(seed, operand);
    }
}
