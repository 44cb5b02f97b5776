package com.zenvitec.buzzad.benefit.pop

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.telsarix.security.antivirus.waitFor
import com.telsarix.stubserver.RewardServer
import com.zenvitec.buzzad.benefit.pop.potto.PottoConfig
import com.zenvitec.buzzad.benefit.pop.potto.dialog.PottoResultDialogFragment
import com.zenvitec.buzzad.benefit.pop.potto.dialog.PottoResultDialogFragment.PottoResultType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The lottery (Potto) Pop (its own class: the SDK keeps the config it is first started with). */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class PottoPopTest {
    private val context = RuntimeEnvironment.getApplication()

    private fun View.tree(): Sequence<View> =
        sequenceOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().flatMap { g.getChildAt(it).tree() } } ?: emptySequence())

    /** The ball texts of the Potto screen's week, one a day. */
    private fun View.balls() = findViewById<ViewGroup>(R.id.dailyStatusItemsContainer).tree()
        .filter { it.id == R.id.textView }.map { (it as TextView).text.toString() }.toList()

    /**
     * The Potto item of the Pop content screen's toolbar opens the Potto screen, which shows the
     * ticket's week (the day's two open slots marked); with no ad for the Potto unit its draw
     * button draws, and the first open ball shows the number the lottery server drew.
     */
    @Test
    fun pottoScreenShowsTheDrawnNumbers() = RewardServer().use { server ->
        server.draws += listOf(17, 4)
        server.emptyUnits += "20004"
        startPopSdk(server, PopConfig.Builder(context, "20001").pottoConfig(PottoConfig.Builder("20004").build()).build())
        BuzzAdPop(context, "20001")
        val screen = Robolectric.buildActivity(
            PopContentActivity::class.java,
            Intent(context, PopContentActivity::class.java).putExtra(PopContentActivity.EXTRA_UNIT_ID, "20001"),
        ).setup().get()
        screen.window.decorView.tree().first { it.javaClass.simpleName == "PopMenuImageView" }.performClick()

        var drawButton: View? = null
        waitFor { drawButton = screen.findViewById(R.id.placeholderDrawButton); drawButton?.visibility == View.VISIBLE }
        val potto = screen.findViewById<View>(R.id.dailyStatusItemsContainer).rootView
        assertEquals(listOf("!", "!", "?", "?", "?", "?"), potto.balls())

        drawButton!!.performClick()
        waitFor { potto.balls().first() == "17" }
        assertEquals(listOf("17", "!", "?", "?", "?", "?"), potto.balls())
        assertEquals(listOf("/lottery/v1/lottery-tickets/active", "/lottery/v1/lottery-tickets/draw"), server.requests.map { it.path }.filter { it.startsWith("/lottery") }.distinct())
    }

    /** The result dialog, shown as the Potto screen shows it while the draw is pending, holds six pending balls. */
    @Test
    fun pendingResultShowsSixBalls() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        PottoResultDialogFragment.newInstance(PottoResultType.DRAWING, emptyList(), false)
            .show(activity.supportFragmentManager, PottoResultDialogFragment.TAG)
        activity.supportFragmentManager.executePendingTransactions()
        val dialog = activity.supportFragmentManager.findFragmentByTag(PottoResultDialogFragment.TAG)!!
        assertEquals(List(6) { "!" }, dialog.requireView().tree().filter { it.id == R.id.textView }.map { (it as TextView).text.toString() }.toList())
    }

    /** The result dialog shown from a fragment, as its documentation shows, closes on OK. */
    @Test
    fun resultDialogShownFromAFragmentClosesOnOk() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val parent = Fragment()
        activity.supportFragmentManager.beginTransaction().add(parent, "parent").commitNow()
        PottoResultDialogFragment.newInstance(PottoResultType.WIN, listOf(6, 5, 4, 3, 2, 1), true)
            .show(parent.childFragmentManager, PottoResultDialogFragment.TAG)
        parent.childFragmentManager.executePendingTransactions()
        val dialog = parent.childFragmentManager.findFragmentByTag(PottoResultDialogFragment.TAG)!!
        dialog.requireView().findViewById<View>(R.id.okButton).performClick()
        parent.childFragmentManager.executePendingTransactions()
        assertNull(parent.childFragmentManager.findFragmentByTag(PottoResultDialogFragment.TAG))
    }
}
