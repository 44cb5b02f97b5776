package com.zenvitec.buzzad.benefit.core.video

import com.android.volley.VolleyError

/** A video click the server refused: its code (such as already participated) and message. */
class VideoClickRequestError(val code: Int, message: String?) : VolleyError(message)
