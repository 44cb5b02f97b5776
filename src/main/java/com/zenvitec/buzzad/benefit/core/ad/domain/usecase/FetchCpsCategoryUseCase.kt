/*
 * Use case that returns the repository's CPS category list unchanged. Calling an instance like a
 * function, with no arguments, delegates to fetchCpsCategories.
 */
package com.zenvitec.buzzad.benefit.core.ad.domain.usecase

import com.zenvitec.buzzad.benefit.core.ad.domain.repository.CpsCategoryRepository
import io.reactivex.Single
import javax.inject.Inject

class FetchCpsCategoryUseCase @Inject constructor(
    private val cpsCategoryRepository: CpsCategoryRepository
) {
    operator fun invoke(): Single<List<String>> {
        return cpsCategoryRepository.fetchCpsCategories()
    }
}
