/*
 * An empty final class with no fields or methods.
 */
package com.naver.gfpsdk.mediation;

public final class UnusedHelper {
}
