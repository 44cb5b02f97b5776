package com.naver.gfpsdk

import com.naver.ads.util.ClickHandler

/**
 * Additional ad options.
 */
class AdOptions(builder: Builder) {
    /**
     * @see OptionFlag
     */
    val options: Int

    var listener: ClickHandler? = null
        private set

    /**
     * SOURCE retention means the annotation is only for IDE and lint checks and is absent at
     * runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class OptionFlag

    /**
     * Builder for create [AdOptions] instance.
     */
    class Builder {
        var options = 0
        /**
         * Replaces any earlier value instead of merging. To combine flags, join them with "or"
         * before passing them in.
         */
        fun withOptions(@OptionFlag options: Int): Builder? {
            this.options = options
            return this
        }

        /**
         * Finalize the creation of the [AdOptions] object using builder pattern.
         *
         * @return [AdOptions] object that has been created.
         */
        fun build(): AdOptions {
            return AdOptions(this)
        }
    }

    companion object {
        /**
         * No option selected
         */
        const val FLAG_NONE = 0

        /**
         * Enabled option flag
         */
        const val FLAG_ENABLED = 1 shl 0
    }

    init {
        options = builder.options
    }
}
