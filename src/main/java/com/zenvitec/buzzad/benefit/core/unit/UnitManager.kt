package com.zenvitec.buzzad.benefit.core.unit

import com.zenvitec.buzzad.benefit.core.unit.model.BenefitSettings
import io.reactivex.Single
import javax.inject.Inject

/** The units' settings. */
class UnitManager @Inject constructor() {
    /** The unit's settings; none are fetched here, so these are the defaults. */
    fun getBenefitSettings(unitId: String): BenefitSettings = BenefitSettings()

    /** The unit's settings as a fetch gives them (the defaults, as above). */
    fun fetchBenefitSettings(unitId: String): Single<BenefitSettings> = Single.fromCallable { getBenefitSettings(unitId) }
}
