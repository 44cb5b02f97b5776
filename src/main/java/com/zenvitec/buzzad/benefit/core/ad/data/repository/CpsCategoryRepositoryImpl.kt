package com.zenvitec.buzzad.benefit.core.ad.data.repository

import com.zenvitec.buzzad.benefit.core.ad.data.source.CpsCategoryDataSource
import com.zenvitec.buzzad.benefit.core.ad.domain.repository.CpsCategoryRepository
import g.b.k0
import javax.inject.Inject

class CpsCategoryRepositoryImpl @Inject constructor(
    private val cpsCategoryDataSource: CpsCategoryDataSource
) : CpsCategoryRepository {
    override fun fetchCpsCategories(): k0<List<String>> {
        return cpsCategoryDataSource.fetchCpsCategories()
    }
}
