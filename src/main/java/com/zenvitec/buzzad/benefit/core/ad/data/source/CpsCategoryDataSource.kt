package com.zenvitec.buzzad.benefit.core.ad.data.source

import g.b.k0

interface CpsCategoryDataSource {
    fun fetchCpsCategories(): k0<List<String>>
}
