package com.zenvitec.buzzad.benefit.core.ad

/** Parameters of one ad fetch (FetchAdUseCase); pagingKey is the server's cursor of the last page. */
class AdRequestParams(
    val unitId: String,
    val supportedTypes: List<AdType>,
    val size: Int?,
    val pagingKey: String?,
    val isAnonymous: Boolean,
    val revenueTypes: String?,
    val cpsCategory: String?
)
