package com.zenvitec.buzzad.benefit.core.reward.data.source

interface BaseRewardDataSource
