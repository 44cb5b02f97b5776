package com.zenvitec.buzzad.benefit.core.network

/** The reward server's campaign event calls. */
interface CampaignEventServiceApi
