package com.zenvitec.buzzad.benefit.core.models

/** A direct video ad the video event server answers with. */
class DirectVideoAd
