/*
 * Domain-layer contract for fetching CPS category names, implemented over the data source.
 */
package com.zenvitec.buzzad.benefit.core.ad.domain.repository

import io.reactivex.Single

interface CpsCategoryRepository {
    fun fetchCpsCategories(): Single<List<String>>
}
