/*
 * Groups the inputs for showing a pop inside an existing activity; the container view and the
 * extra parameters may be null.
 */
package com.zenvitec.buzzad.benefit.pop.application

import android.app.Activity
import android.view.ViewGroup
import com.zenvitec.buzzad.benefit.pop.BuzzAdInAppPopUseCase
import com.zenvitec.buzzad.benefit.presentation.navigation.EntryPoint

data class ShowInAppPopParam(
    val inAppPopUseCase: BuzzAdInAppPopUseCase,
    val activity: Activity,
    val container: ViewGroup?,
    val entryPoint: EntryPoint,
    val extraShowPopParam: ExtraShowPopParam?
)
