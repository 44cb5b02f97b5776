/*
 * Single callback that receives the View passed when an ad click is reported.
 */
package com.zenvitec.adnadloader

import android.view.View

interface SdkAdClickListener {
    fun onAdClicked(view: View)
}
