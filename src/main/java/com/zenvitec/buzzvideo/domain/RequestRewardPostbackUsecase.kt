package com.zenvitec.buzzvideo.domain

import g.b.c_2

/**
 * Bound from the component factory; each call takes the postback URL with its session id.
 */
interface RequestRewardPostbackUsecase {
    fun requestRewardPostback(postbackUrl: String, sessionId: String): c_2
}
