package com.telvilia.ads.tools

/** What ViewUtils.walk does after visiting a view. */
enum class ViewVisitResult {
    Continue,
    SkipChildren
}
