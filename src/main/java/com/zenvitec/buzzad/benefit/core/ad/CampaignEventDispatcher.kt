package com.zenvitec.buzzad.benefit.core.ad

/** Sends an ad's impression and click events to the reward server. */
class CampaignEventDispatcher
