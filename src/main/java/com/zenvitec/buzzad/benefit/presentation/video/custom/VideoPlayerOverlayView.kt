package com.zenvitec.buzzad.benefit.presentation.video.custom

import android.content.Context
import android.widget.FrameLayout

/** A host's own view laid over the video player. */
abstract class VideoPlayerOverlayView(context: Context) : FrameLayout(context)
