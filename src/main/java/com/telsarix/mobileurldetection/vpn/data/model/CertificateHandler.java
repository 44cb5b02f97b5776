/*
 * Single-method interface that acts on a non-null path using an Android Context.
 */
package com.telsarix.mobileurldetection.vpn.data.model;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

public interface CertificateHandler {
    void handle(@NotNull Context context, @NotNull String path);
}
