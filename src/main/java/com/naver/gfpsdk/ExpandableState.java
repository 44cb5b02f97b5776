/*
 * Enumerates states of an expandable ad, and getAll returns a new array of them in declaration
 * order.
 */
package com.naver.gfpsdk;

public enum ExpandableState {
    NONE,
    INIT,
    OPENED,
    FOLDED,
    CLOSED,
    ERROR;

    public static ExpandableState[] getAll() {
        return new ExpandableState[]{
                NONE,
                INIT,
                OPENED,
                FOLDED,
                CLOSED,
                ERROR
        };
    }
}
