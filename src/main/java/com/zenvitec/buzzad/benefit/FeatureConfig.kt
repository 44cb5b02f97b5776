package com.zenvitec.buzzad.benefit

/** The settings of one of the SDK's features (ConfigurableFeature). */
interface FeatureConfig
