package com.zenvitec.buzzad.benefit.presentation.video

/** What a campaign's video was left at: muted or not, played to the end or not. */
class VideoStatus(var isMuted: Boolean = false, var isFinished: Boolean = false)
