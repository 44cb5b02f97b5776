/*
 * Mutable holder of one int result and two nullable strings, all exposed as public fields.
 */
package com.telsarix.v3mobilesecurity.linkage365;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.Nullable;

public final class WebResult {
    @JvmField
    public int result;
    @Nullable
    @JvmField
    public String dueDate;
    @Nullable
    @JvmField
    public String custSeq;
}
