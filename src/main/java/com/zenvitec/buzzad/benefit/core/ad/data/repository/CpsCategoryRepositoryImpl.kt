/*
 * Domain repository implementation that passes the CPS category fetch straight to the injected
 * data source. It adds no caching, mapping or error handling of its own.
 */
package com.zenvitec.buzzad.benefit.core.ad.data.repository

import com.zenvitec.buzzad.benefit.core.ad.data.source.CpsCategoryDataSource
import com.zenvitec.buzzad.benefit.core.ad.domain.repository.CpsCategoryRepository
import io.reactivex.Single
import javax.inject.Inject

class CpsCategoryRepositoryImpl @Inject constructor(
    private val cpsCategoryDataSource: CpsCategoryDataSource
) : CpsCategoryRepository {
    override fun fetchCpsCategories(): Single<List<String>> {
        return cpsCategoryDataSource.fetchCpsCategories()
    }
}
