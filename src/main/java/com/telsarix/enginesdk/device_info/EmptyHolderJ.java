/*
 * Declares an empty public final class with no fields or methods.
 */
package com.telsarix.enginesdk.device_info;

public final class EmptyHolderJ {}
