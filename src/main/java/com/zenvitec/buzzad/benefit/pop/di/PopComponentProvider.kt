/*
 * Supplies the PopComponent for a given context and pop unit id.
 */
package com.zenvitec.buzzad.benefit.pop.di

import android.content.Context

interface PopComponentProvider {
    fun getPopComponent(context: Context, unitId: String): PopComponent
}
