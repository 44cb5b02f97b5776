/*
 * Declares an empty final class that has no fields or methods.
 */
package com.telsarix.boostermodule.internal.model;

public final class ModelSecond {
}
