/*
 * Declares an empty public final class with no members.
 */
package com.telsarix.enginesdk.back;

public final class JobUtils {
}
