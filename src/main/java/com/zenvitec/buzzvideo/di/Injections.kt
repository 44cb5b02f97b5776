/*
 * Holds landing data in a process-wide map keyed by an integer; registering an existing key
 * replaces its entry, and entries remain until released.
 */
package com.zenvitec.buzzvideo.di

import com.zenvitec.buzzvideo.landing.LandingData

object Injections {
    val landingDataMap = mutableMapOf<Int, LandingData>()

    fun registerLandingData(
        landingKey: Int,
        landingData: LandingData,
    ) {
        landingDataMap[landingKey] = landingData
    }

    fun releaseLandingData(landingKey: Int) {
        landingDataMap.remove(landingKey)
    }
}
