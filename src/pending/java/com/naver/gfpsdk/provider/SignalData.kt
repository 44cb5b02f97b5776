/*
 * Pairs a Context with the signal provider to query.
 */
package com.naver.gfpsdk.provider

import android.content.Context
import com.naver.gfpsdk.internal.SignalProviderHolder

data class SignalData(
    val context: Context,
    val provider: SignalProviderHolder.SignalProvider
)
