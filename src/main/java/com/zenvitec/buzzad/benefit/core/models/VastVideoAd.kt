package com.zenvitec.buzzad.benefit.core.models

/** A VAST video ad the video event server answers with. */
class VastVideoAd
