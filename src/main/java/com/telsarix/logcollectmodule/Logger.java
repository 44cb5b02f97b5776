/*
 * Empty final class with only a public no-argument constructor and no state.
 */
package com.telsarix.logcollectmodule;

public final class Logger {
    public Logger() { }
}
