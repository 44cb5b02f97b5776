/*
 * Adapts ContextStringProvider to ContextStringFactory by delegating each create call.
 */
package com.naver.ads.util

import android.content.Context

internal class ContextStringCreator : ContextStringFactory {
    override fun create(context: Context): String {
        return ContextStringProvider.provide(context)
    }
}
