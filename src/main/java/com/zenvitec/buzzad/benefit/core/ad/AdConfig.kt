package com.zenvitec.buzzad.benefit.core.ad

import com.zenvitec.buzzad.benefit.FeatureConfig
import com.zenvitec.buzzad.benefit.anonymous.IsAnonymousUsecase
import com.zenvitec.buzzad.benefit.presentation.click.ClickCommandFactory

/** Settings of the ad feature (ConfigurableFeature.AD): the anonymous check and the click commands. */
class AdConfig(
    val isAnonymousUsecase: IsAnonymousUsecase,
    val clickCommandFactory: ClickCommandFactory,
) : FeatureConfig
