/*
 * Completion callback keyed by ScanType with an optional Integer as data.
 */
package com.telsarix.security.antivirus;

public interface ScanIntListener extends ModuleCompleteListener<ScanType, Integer, Integer> {
}
