/*
 * Supplies the bottom sheet content as a new BridgePointFragment with the given bundle as its
 * arguments; the fragment reads its config from there and falls back to defaults when none is
 * present.
 */
package com.zenvitec.buzzad.benefit.presentation.bridgepoint

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.zenvitec.buzzresource.bottomsheet.ZenvitecBottomSheetFragmentProvider

class BridgePointBottomSheetFragmentProvider : ZenvitecBottomSheetFragmentProvider {
    override fun getFragment(context: Context, bundle: Bundle?): Fragment {
        return BridgePointFragment.newInstance().apply {
            arguments = bundle
        }
    }
}
