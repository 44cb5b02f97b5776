/*
 * Declares an empty public final class with no members or behavior.
 */
package com.telsarix.enginesdk;

public final class ReservedTypeW {

}
