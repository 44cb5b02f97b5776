/*
 * Bus event carrying ProgressPopIconParams to update a progress pop icon; as a plain class, its
 * instances compare by identity.
 */
package com.zenvitec.buzzad.benefit.pop.eventbus

import androidx.annotation.RestrictTo

import com.zenvitec.buzzad.benefit.pop.popmenu.ProgressPopIconParams
import com.zenvitec.lib.rxbus.RxEvent

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
class UpdateProgressPopIconParams(val progressPopIconParams: ProgressPopIconParams) : RxEvent()
