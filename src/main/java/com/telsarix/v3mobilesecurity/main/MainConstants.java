/*
 * Empty final class that declares no members.
 */
package com.telsarix.v3mobilesecurity.main;

public final class MainConstants {
}
