package com.zenvitec.buzzad.benefit

/** The SDK's features that take their own settings (FeatureConfig). */
enum class ConfigurableFeature { AD }
