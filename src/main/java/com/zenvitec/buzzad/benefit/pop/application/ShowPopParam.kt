/*
 * Groups the inputs for showing a pop: callers must pass entryPoint and extraShowPopParam, while
 * the session and uri default to null.
 */
package com.zenvitec.buzzad.benefit.pop.application

import android.net.Uri
import com.zenvitec.buzzad.benefit.pop.bi.PopEventSession
import com.zenvitec.buzzad.benefit.presentation.navigation.EntryPoint

data class ShowPopParam(
    val popEventSession: PopEventSession? = null,
    val uri: Uri? = null,
    val entryPoint: EntryPoint,
    val extraShowPopParam: ExtraShowPopParam?
) {
}
