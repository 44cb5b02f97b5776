/*
 * Declares a final class with no fields or methods.
 */
package com.telsarix.v3mobilesecurity.permission.special;

public final class SpecialPermissionHolder {
}
