/*
 * Long operator that captures one value and maps each input through
 * V3MobileSecurityApp.minPositiveValue with that value.
 */
package com.telsarix.v3mobilesecurity.main;


import java.util.function.LongUnaryOperator;

public final class BoundLongOperator implements LongUnaryOperator {
    public final long value;

    public BoundLongOperator(long value) {
        this.value = value;
    }

    @Override
    public final long applyAsLong(long input) {
        // The captured value goes first and the input second.
        return V3MobileSecurityApp.minPositiveValue(this.value, input);
    }

    /**
     * andThen and compose only defer to the interface defaults.
     */
    public LongUnaryOperator andThen(LongUnaryOperator longUnaryOperator) {
        return LongUnaryOperator.super.andThen(longUnaryOperator);
    }

    public LongUnaryOperator compose(LongUnaryOperator longUnaryOperator) {
        return LongUnaryOperator.super.compose(longUnaryOperator);
    }
}
