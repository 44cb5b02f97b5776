/*
 * Bundles an Android context with one provider entry from the initialization response.
 */
package com.naver.gfpsdk.mediation

import android.content.Context
import com.naver.gfpsdk.internal.InitializationResponse

data class SignalData(
    val context: Context,
    val provider: InitializationResponse.Provider
)
