package com.zenvitec.buzzvideo.redux

/** The actions of the video player's store. */
interface BuzzVideoAction : Action
