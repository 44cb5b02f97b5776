package com.zenvitec.adnadloader

import io.reactivex.Single

interface SdkAdLoader {

    /**
     * The renderer comes wrapped in Single, not returned directly.
     */
    fun createRenderer(): Single<SdkRenderer>
}
