/*
 * Declares an empty final class with no members or behavior.
 */
package com.telsarix.v3mobilesecurity.callblock;

public final class CallBlockNamespace {
}
