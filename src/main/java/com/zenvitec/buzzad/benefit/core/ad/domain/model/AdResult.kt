package com.zenvitec.buzzad.benefit.core.ad.domain.model

import com.zenvitec.buzzad.benefit.core.models.Ad

/** One page of ads; pagingKey asks for the next page (null: no more). */
class AdResult(val ads: List<Ad>, val pagingKey: String?)
