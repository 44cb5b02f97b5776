/*
 * Declares an empty final class holding no constants or methods.
 */
package com.telsarix.security.antivirus;

public final class AntivirusConstants {
}
