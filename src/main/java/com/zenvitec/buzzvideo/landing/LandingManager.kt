package com.zenvitec.buzzvideo.landing

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.zenvitec.buzzvideo.di.Injections

object LandingManager {
    /**
     * Keeps the landing data under the request code and starts VideoLandingActivity with it; the
     * activity releases the data when it is destroyed.
     */
    fun startLandingActivity(context: Context, requestCode: Int, landingData: LandingData) {
        Injections.registerLandingData(requestCode, landingData)
        val intent = Intent(context, VideoLandingActivity::class.java).putExtra(VideoLandingActivity.EXTRA_LANDING_KEY, requestCode)
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
