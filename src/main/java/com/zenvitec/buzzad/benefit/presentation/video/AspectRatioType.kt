package com.zenvitec.buzzad.benefit.presentation.video

/** Which side of a media view is given: the other follows from the aspect ratio. */
enum class AspectRatioType { WIDTH_FIXED, HEIGHT_FIXED }
