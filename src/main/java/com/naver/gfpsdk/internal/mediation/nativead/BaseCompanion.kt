package com.naver.gfpsdk.internal.mediation.nativead

import android.net.Uri
import image.ImageRequest

/** An image a media extension needs: the key it is kept under and the request that loads it. */
internal interface BaseCompanion {
    val key: String

    fun createRequest(uri: Uri): ImageRequest
}
