/*
 * Asks SdkWrapper for engine context 2 as a RootEngine and stops its check, throwing if
 * ScanManager has no app context.
 */
package com.telsarix.security.antivirus.antivirus

import com.telsarix.enginesdk.RootEngine
import com.telsarix.security.antivirus.SdkWrapper

internal class ReleaseEngineLambda {
    suspend operator fun invoke() {
        val ctx = ScanManager.getAppContext()
            ?: throw UninitializedPropertyAccessException("lateinit property appContext has not been initialized")
        val rootEngine = SdkWrapper.getInstance(ctx).getEngineContext(2) as RootEngine?
        rootEngine?.stopCheck()
    }
}
