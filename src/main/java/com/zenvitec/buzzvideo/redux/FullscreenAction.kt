package com.zenvitec.buzzvideo.redux

/** Expands or collapses the landed video (FullscreenState.isExpanded). */
sealed class FullscreenAction : BuzzVideoAction {
    object Expand : FullscreenAction()
    object Collapse : FullscreenAction()
}
