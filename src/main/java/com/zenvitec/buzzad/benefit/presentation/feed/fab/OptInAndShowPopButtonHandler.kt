/*
 * Base for pop button handlers: subclasses supply the label and click action and may run the
 * opt-in command, which library-group code sets and which stays null until then.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.fab

import android.content.Context
import android.view.View

import androidx.annotation.RestrictTo
import androidx.annotation.RestrictTo.Scope.LIBRARY_GROUP

import com.zenvitec.buzzad.benefit.presentation.optin.OptInAndShowCommand

public abstract class OptInAndShowPopButtonHandler {

    @get:RestrictTo(LIBRARY_GROUP)
    @set:RestrictTo(LIBRARY_GROUP)
    var optInAndShowCommand: OptInAndShowCommand? = null

    abstract fun getOptInAndShowPopButtonText(context: Context): String
    abstract fun onOptInAndShowPopButtonClick(view: View)
}
