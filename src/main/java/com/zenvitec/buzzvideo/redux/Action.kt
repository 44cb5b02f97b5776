package com.zenvitec.buzzvideo.redux

/** What a Store dispatches through its middlewares to its reducer. */
interface Action
