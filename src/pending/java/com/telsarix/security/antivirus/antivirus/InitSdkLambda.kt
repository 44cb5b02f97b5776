/*
 * Restores the SDK through the shared wrapper for the application context.
 */
package com.telsarix.security.antivirus.antivirus

import com.telsarix.security.antivirus.SdkWrapper

suspend fun initSdk() {
    SdkWrapper.getInstance(ScanManager.appContext).restoreSdk()
}
