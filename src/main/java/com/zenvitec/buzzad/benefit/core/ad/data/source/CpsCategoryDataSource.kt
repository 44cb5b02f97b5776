/*
 * Data-layer contract for loading CPS category names as a one-shot Single.
 */
package com.zenvitec.buzzad.benefit.core.ad.data.source

import io.reactivex.Single

interface CpsCategoryDataSource {
    fun fetchCpsCategories(): Single<List<String>>
}
