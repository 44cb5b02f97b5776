/*
 * Declares another empty final class, also with no fields or methods.
 */
package com.telsarix.v3mobilesecurity.donotdisturb;

public final class PlaceholderTwo {
}
