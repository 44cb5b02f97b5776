/*
 * Hosts the profile form in an otherwise empty activity. It opens the form on creation and on
 * every new intent, using the unit id taken from the intent extras. ProfileFormFragment finishes
 * this activity when the form is dismissed.
 */
package com.zenvitec.buzzad.benefit.profile.presentation.view

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.zenvitec.buzzad.benefit.base.R
import com.zenvitec.buzzad.benefit.profile.presentation.ProfileFormViewManager
import com.zenvitec.lib.BuzzLog

internal class ProfileFormDummyActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        BuzzLog.d(TAG, "onCreate")
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bz_profile_form_dummy_activity)
        openProfileForm()
    }

    override fun onDestroy() {
        super.onDestroy()
        BuzzLog.d(TAG, "onDestroy")
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        openProfileForm()
    }

    fun openProfileForm() {
        // If the intent carries no KEY_UNIT_ID extra, no form is opened and the activity stays
        // open and empty.
        intent.getStringExtra(KEY_UNIT_ID)?.let {
            ProfileFormViewManager.openProfileForm(this, it)
        }
    }

    companion object {

        /**
         * Callers that start this activity must put the unit id as a String extra under this key.
         */
        const val KEY_UNIT_ID = "com.zenvitec.buzzad.benefit.profile" +
                ".presentation.view.ProfileFormDummyActivity.KEY_UNIT_ID"

        private const val TAG = "ProfileFormDummyActivity"
    }
}
