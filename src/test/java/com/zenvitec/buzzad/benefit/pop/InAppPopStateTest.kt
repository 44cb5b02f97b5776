package com.zenvitec.buzzad.benefit.pop

import com.zenvitec.buzzad.benefit.core.io.PreferenceStore
import com.zenvitec.buzzad.benefit.pop.data.repository.InAppPopStateRepositoryImpl
import com.zenvitec.buzzad.benefit.pop.data.source.local.InAppPopStateLocalDataSource
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class InAppPopStateTest {
    private fun repository(appId: String) = InAppPopStateRepositoryImpl(
        InAppPopStateLocalDataSource(PreferenceStore(RuntimeEnvironment.getApplication(), appId))
    )

    /** The in-app Pop's feed count starts at 0 and is kept per app id in the SDK's store. */
    @Test
    fun feedShownCountIsKeptPerApp() {
        assertEquals(0, repository("app").getFeedShownCount())
        repository("app").saveFeedShownCount(3)
        assertEquals(3, repository("app").getFeedShownCount())
        assertEquals(0, repository("other").getFeedShownCount())
    }
}
