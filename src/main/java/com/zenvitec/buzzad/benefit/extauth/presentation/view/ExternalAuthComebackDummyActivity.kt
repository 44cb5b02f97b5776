/*
 * Activity that sets its layout and calls finish() right away in onCreate, so each launch closes
 * itself without any user input.
 */
package com.zenvitec.buzzad.benefit.extauth.presentation.view

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.zenvitec.buzzad.benefit.extauth.R

internal class ExternalAuthComebackDummyActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bz_external_auth_comeback_dummy_activity)
        finish()
    }
}
