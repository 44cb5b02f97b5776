package com.zenvitec.lottery.model

/** The body of a draw: the server draws on the user's active ticket. */
class V1DrawLotteryTicketRequest
