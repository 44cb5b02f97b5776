/*
 * Holds a unit id and an optional feed unit id, built through the nested Builder; it supplies no
 * launcher and does nothing when initialized.
 */
package com.zenvitec.buzzad.benefit.presentation

import android.content.Context
import com.zenvitec.buzzad.benefit.UnitConfig

class NativeConfig private constructor(
    override val unitId: String,
    val feedUnitId: String?
) : UnitConfig {

    override val launcher: Launcher?
        get() = null

    private constructor(builder: Builder) : this(builder.unitId, builder.feedUnitId)

    override fun onInitialized(context: Context?) {}


    class Builder(val unitId: String) {
        var feedUnitId: String? = null
            /**
             * Stays null unless feedUnitId() is called, which returns the builder so calls can be
             * chained.
             */
            private set

        fun feedUnitId(feedUnitId: String?): Builder {
            this.feedUnitId = feedUnitId
            return this
        }

        fun build(): NativeConfig {
            return NativeConfig(this)
        }
    }
}
