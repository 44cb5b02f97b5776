/*
 * Declares an empty final class in the engine SDK package with no members.
 */
package com.telsarix.enginesdk;

public final class EngineSdkHolder {}
