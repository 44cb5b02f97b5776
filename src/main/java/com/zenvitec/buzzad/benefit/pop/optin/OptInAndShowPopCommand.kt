/*
 * Lets the opt-in flow ask whether pop is already enabled, read from the DataStore flag, and
 * launch the opt-in bottom sheet activity. The intent tells the sheet which provider class builds
 * its content and asks it to wrap its content height.
 */
package com.zenvitec.buzzad.benefit.pop.optin

import android.content.Context
import android.content.Intent

import com.zenvitec.buzzad.benefit.core.io.DataStore
import com.zenvitec.buzzad.benefit.presentation.optin.OptInAndShowCommand

internal class OptInAndShowPopCommand(unitId: String, private val dataStore: DataStore) : OptInAndShowCommand {

    override fun isEnabled(): Boolean {
        return BuzzAdPopOptInManager(dataStore).isPopEnabled()
    }

    override fun execute(context: Context) {
        val intent = Intent(context, OptInAndShowPopActivity::class.java)
        intent.putExtra(
            "com.zenvitec.buzzresource.bottomsheet.KEY_VIEW_PROVIDER",
            OptInAndShowPopBottomSheetFragmentProvider::class.java
        )
        intent.putExtra("com.zenvitec.buzzresource.bottomsheet.KEY_WRAP_CONTENT", true)
        // NEW_TASK lets any context, including a non-activity one, start the sheet.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
