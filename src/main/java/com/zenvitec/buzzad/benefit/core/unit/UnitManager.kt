package com.zenvitec.buzzad.benefit.core.unit

import com.zenvitec.buzzad.benefit.core.unit.model.BenefitSettings
import javax.inject.Inject

/** The units' settings. */
class UnitManager @Inject constructor() {
    /** The unit's settings; none are fetched here, so these are the defaults. */
    fun getBenefitSettings(unitId: String): BenefitSettings = BenefitSettings()
}
