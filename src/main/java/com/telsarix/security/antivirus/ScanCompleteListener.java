/*
 * Completion callback keyed by ScanType with an optional String as data.
 */
package com.telsarix.security.antivirus;

public interface ScanCompleteListener extends ModuleCompleteListener<ScanType, String, Integer> {
}
