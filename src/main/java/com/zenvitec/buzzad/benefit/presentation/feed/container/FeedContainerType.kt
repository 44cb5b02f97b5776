package com.zenvitec.buzzad.benefit.presentation.feed.container

/** Where the feed opens: inside the Pop screen or as the full-screen feed. */
enum class FeedContainerType { Pop, FullScreen }
