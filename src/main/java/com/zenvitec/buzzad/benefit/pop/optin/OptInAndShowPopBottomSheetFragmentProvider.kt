/*
 * Supplies the bottom sheet's content fragment, passing the sheet's bundle unchanged as its
 * arguments; a null bundle leaves the fragment with no arguments.
 */
package com.zenvitec.buzzad.benefit.pop.optin

import android.content.Context
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.zenvitec.buzzresource.bottomsheet.ZenvitecBottomSheetFragmentProvider

class OptInAndShowPopBottomSheetFragmentProvider : ZenvitecBottomSheetFragmentProvider {

    override fun getFragment(context: Context, bundle: Bundle?): Fragment {
        return OptInAndShowPopFragment.newInstance().apply {
            arguments = bundle
        }
    }

}
