/*
 * Final class with only a private constructor, so it cannot be instantiated.
 */
package com.telsarix.msgclient;

public final class MsgClientUtils {

    private MsgClientUtils() {
    }

}
