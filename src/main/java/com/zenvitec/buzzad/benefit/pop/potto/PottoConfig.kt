/*
 * Holds the settings of one Potto unit: unit id, title string resource, placeholder class and
 * tutorial address. Instances come only from `Builder`, which starts from defaults and changes
 * only the fields a caller sets. As a `UnitConfig` it offers no launcher, and its initialisation
 * hook does nothing.
 */
package com.zenvitec.buzzad.benefit.pop.potto

import android.content.Context
import androidx.annotation.StringRes
import com.zenvitec.buzzad.benefit.UnitConfig
import com.zenvitec.buzzad.benefit.pop.R
import com.zenvitec.buzzad.benefit.pop.potto.customization.DefaultPottoPlaceHolder
import com.zenvitec.buzzad.benefit.pop.potto.customization.PottoPlaceHolder
import com.zenvitec.buzzad.benefit.presentation.Launcher

class PottoConfig private constructor(
    override val unitId: String,
    @StringRes val titleResId: Int,
    val placeHolderClass: Class<out PottoPlaceHolder>,
    val tutorialUrl: String
): UnitConfig {

    /**
     * Nothing needs preparing when the unit is initialised.
     */
    override fun onInitialized(context: Context?) { }

    /**
     * Always null: this unit supplies no launcher.
     */
    override val launcher: Launcher? get() = null

    /**
     * Copies the builder's current values, so changing the builder after `build` does not touch
     * the built config.
     */
    private constructor(builder: Builder): this(
        builder.unitId,
        builder.titleResId,
        builder.placeHolderClass,
        builder.tutorialUrl
    )

    /**
     * `unitId` is the only required value. Each setter returns the same builder so calls can be
     * chained, and the properties can be read but only changed through those setters.
     */
    class Builder constructor(val unitId: String) {
        @StringRes
        var titleResId = R.string.pop_potto_title
            private set

        var placeHolderClass: Class<out PottoPlaceHolder> = DefaultPottoPlaceHolder::class.java
            private set

        // Used as the tutorial address unless `tutorialUrl` is called.
        var tutorialUrl = "https://tutorial.example/potto-tutorial/home"
            private set

        fun titleResId(@StringRes titleResId: Int): Builder {
            this.titleResId = titleResId
            return this
        }

        fun placeHolderClass(placeHolderClass: Class<out PottoPlaceHolder>): Builder {
            this.placeHolderClass = placeHolderClass
            return this
        }

        fun tutorialUrl(tutorialUrl: String): Builder {
            this.tutorialUrl = tutorialUrl
            return this
        }

        // Each call makes a new config from the values set so far, so one builder can produce
        // several configs.
        fun build(): PottoConfig {
            return PottoConfig(this)
        }
    }
}
