/*
 * RxEvent with no payload; only its type matters. It is restricted to the library group.
 */
package com.zenvitec.buzzad.benefit.presentation.optin

import androidx.annotation.RestrictTo
import com.zenvitec.lib.rxbus.RxEvent

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
class OptInAndShowPopSuccessEvent : RxEvent()
