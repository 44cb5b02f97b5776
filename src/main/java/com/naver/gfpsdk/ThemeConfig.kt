package com.naver.gfpsdk

/**
 * The theme is null unless setTheme was called on the builder.
 */
class ThemeConfig(val theme: AdProvider?) {

    class Builder {

        private var theme: AdProvider? = null

        fun build(): ThemeConfig {
            return ThemeConfig(
                theme
            )
        }

        /**
         * 광고 테마를 설정합니다.
         *
         * @param theme 광고 테마
         * @return ThemeConfig.Builder 객체를 반환합니다.
         * @see AdProvider
         */
        fun setTheme(theme: AdProvider): Builder {
            this.theme = theme
            return this
        }
    }
}
