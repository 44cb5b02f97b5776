package com.zenvitec.adnadloader

import g.b.k0

interface SdkAdLoader {

    /**
     * The renderer comes wrapped in k0, not returned directly.
     */
    fun createRenderer(): k0<SdkRenderer>
}
