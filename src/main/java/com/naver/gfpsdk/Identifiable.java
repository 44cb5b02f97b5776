package com.naver.gfpsdk;

import a7.l_2;

/**
 * Supplies a non-null string identifier for the implementing object.
 */
public interface Identifiable {
    @l_2
    String getIdentifier();
}
