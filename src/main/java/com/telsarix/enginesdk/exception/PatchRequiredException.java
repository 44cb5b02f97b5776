package com.telsarix.enginesdk.exception;

/**
 * Thrown when an engine library must be restored from its package before it can be loaded.
 */
public class PatchRequiredException extends Exception {
    public PatchRequiredException(String message) {
        super(message);
    }
}
