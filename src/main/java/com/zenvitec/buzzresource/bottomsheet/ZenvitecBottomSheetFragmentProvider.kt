package com.zenvitec.buzzresource.bottomsheet

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * Builds the content of a [ZenvitecBottomSheet]. It is passed by class and created by the sheet, so it
 * needs a no-argument constructor; the bundle is the sheet's intent extras.
 */
interface ZenvitecBottomSheetFragmentProvider {
    fun getFragment(context: Context, bundle: Bundle?): Fragment
}
