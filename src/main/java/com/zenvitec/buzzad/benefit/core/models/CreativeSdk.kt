package com.zenvitec.buzzad.benefit.core.models

/** A creative filled by an ad network's SDK (feed row SdkAd). */
class CreativeSdk : Creative()
