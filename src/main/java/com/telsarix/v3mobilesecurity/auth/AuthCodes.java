/*
 * Holds four integer code constants whose names repeat their values.
 */
package com.telsarix.v3mobilesecurity.auth;

public class AuthCodes {
    public final static int CODE_70 = 70;
    public final static int CODE_73 = 73;
    public final static int CODE_80 = 80;
    public final static int CODE_52 = 52;
}
