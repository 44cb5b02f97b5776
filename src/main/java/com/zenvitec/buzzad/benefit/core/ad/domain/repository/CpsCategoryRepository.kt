package com.zenvitec.buzzad.benefit.core.ad.domain.repository

import g.b.k0

interface CpsCategoryRepository {
    fun fetchCpsCategories(): k0<List<String>>
}
