/*
 * Opens the point-balance bottom sheet by passing BridgePointBottomSheetFragmentProvider and a
 * config bundle to ZenvitecBottomSheet.startActivity. Java callers also get a context-only
 * overload through @JvmOverloads.
 */
package com.zenvitec.buzzad.benefit.util

import android.content.Context
import android.os.Bundle

import com.zenvitec.buzzad.benefit.presentation.bridgepoint.BridgePointBottomSheetFragmentProvider
import com.zenvitec.buzzad.benefit.presentation.bridgepoint.BridgePointConfig
import com.zenvitec.buzzresource.bottomsheet.ZenvitecBottomSheet

class CurrentPointManager {
    companion object {
        /**
         * Opens a dialog that shows pointBalance
         */
        @JvmOverloads
        @JvmStatic
        fun showCurrentPointDialog(
            context: Context,
            config: BridgePointConfig? = null,
        ) {
            val args = Bundle()
            // A null config is still stored under this key, so the sheet reads null from a key
            // that is present.
            args.putSerializable("com.zenvitec.buzzad.benefit.presentation.bridgepoint.EXTRA_CONFIG", config)

            ZenvitecBottomSheet.startActivity(
                context,
                BridgePointBottomSheetFragmentProvider::class.java,
                args,
                true
            )
        }
    }
}
