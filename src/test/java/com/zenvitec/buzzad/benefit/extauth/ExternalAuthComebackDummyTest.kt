package com.zenvitec.buzzad.benefit.extauth

import android.content.Intent
import com.zenvitec.buzzad.benefit.extauth.presentation.view.ExternalAuthComebackDummyActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class ExternalAuthComebackDummyTest {

    /** The comeback screen, started from the manifest, shows its layout and closes at once. */
    @Test
    fun comebackScreenClosesAtOnce() {
        val intent = Intent().setClassName(RuntimeEnvironment.getApplication(), ExternalAuthComebackDummyActivity::class.java.name)
        val activity = Robolectric.buildActivity(ExternalAuthComebackDummyActivity::class.java, intent).create().get()
        assertTrue(activity.findViewById<android.view.ViewGroup>(android.R.id.content).childCount == 1)
        assertTrue(activity.isFinishing)
    }
}
