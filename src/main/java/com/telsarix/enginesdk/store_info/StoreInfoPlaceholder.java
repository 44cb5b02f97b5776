/*
 * Declares an empty final class that has no members.
 */
package com.telsarix.enginesdk.store_info;

public final class StoreInfoPlaceholder {}
