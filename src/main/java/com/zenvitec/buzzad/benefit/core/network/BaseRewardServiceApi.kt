package com.zenvitec.buzzad.benefit.core.network

/** The reward server's base reward calls. */
interface BaseRewardServiceApi
