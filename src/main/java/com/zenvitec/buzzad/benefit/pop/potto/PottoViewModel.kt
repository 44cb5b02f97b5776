/*
 * Exposes a lottery ticket, the number it last drew and a native ad as LiveData. Call
 * fetchLotteryTicket first: it fills potto and stores the drawn-number count through
 * PottoStateUseCase, and draw does nothing until potto has a value. A successful draw posts the
 * updated ticket and its newest number. Every failure goes to its own error LiveData and is
 * logged. savePottoOpen records today's day of week and week of year for the notification-dot
 * check.
 */
package com.zenvitec.buzzad.benefit.pop.potto

import android.content.Context
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zenvitec.buzzad.benefit.core.ad.AdError
import com.zenvitec.buzzad.benefit.pop.bi.PopEventSession
import com.zenvitec.buzzad.benefit.pop.di.PopUnitId
import com.zenvitec.buzzad.benefit.pop.navigation.PopNavigator
import com.zenvitec.buzzad.benefit.pop.potto.customization.PottoPlaceHolder
import com.zenvitec.buzzad.benefit.pop.potto.di.PottoAdLoader
import com.zenvitec.buzzad.benefit.pop.potto.model.Potto
import com.zenvitec.buzzad.benefit.pop.potto.model.PottoMapper
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdLoader
import com.zenvitec.lib.BuzzLog
import com.zenvitec.lottery.LotteryUseCase
import io.reactivex.Single
import java.util.Calendar
import java.util.concurrent.TimeUnit
import javax.inject.Inject

internal class PottoViewModel @Inject constructor(
    private val pottoConfig: PottoConfig,
    private val lotteryUseCase: LotteryUseCase,
    private var pottoStateUseCase: PottoStateUseCase,
    private val pottoMapper: PottoMapper,
    @PottoAdLoader private val adsLoader: NativeAdLoader,
    @PopUnitId private val popUnitId: String
) : ViewModel() {

    private val logTag = "PottoViewModel"
    /**
     * Set only by a successful draw, so it stays null until the first draw in this ViewModel.
     */
    private val drawnNumber = MutableLiveData<Int>()

    val nativeAd = MutableLiveData<NativeAd>()
    val potto = MutableLiveData<Potto>()

    val nativeAdError = MutableLiveData<AdError>()
    val pottoError = MutableLiveData<Throwable>()
    val drawPottoError = MutableLiveData<Throwable>()

    fun draw(delay: Long = 0) {
        // Returns silently when no ticket has been fetched yet.
        val potto = potto.value ?: return
        if (potto.drawable) {
            lotteryUseCase.draw(potto.lotteryId)
                .delay(delay, TimeUnit.MILLISECONDS)
                .map { lotteryTicket ->
                    pottoMapper.transform(lotteryTicket)
                }
                .doOnSuccess { drawnPotto ->
                    this.potto.postValue(drawnPotto)
                    // Takes the number of the last item that has one, which is treated as the
                    // number just drawn.
                    drawnNumber.postValue(drawnPotto.items.last { it.number != null }.number)
                }
                .doOnError {
                    drawPottoError.postValue(it)
                    BuzzLog.e(logTag, "Fail to draw lottery: ${it.localizedMessage}")
                }
                .onErrorReturnItem(potto)
                .subscribe(
                    {},
                    { e -> BuzzLog.e(logTag, e) }
                )
        } else {
            BuzzLog.d(logTag, "Fail to draw lottery: All drawable numbers are drawn")
        }
    }

    fun fetchLotteryTicket() {
        lotteryUseCase.lottery
            .map { lotteryTicket ->
                pottoMapper.transform(lotteryTicket)
            }
            .doOnSuccess {
                // Uses setValue, unlike postValue in draw, so the ticket must be emitted on the
                // main thread.
                potto.value = it
                // PottoStateUseCase later checks this count against the day of week minus 3. On
                // Wednesday (4), for example, a count of at least 1 makes the ticket drawable.
                pottoStateUseCase.savePottoDrawCount(it.drawnNumberSize())
            }
            .doOnError {
                pottoError.value = it
                BuzzLog.e(logTag, "Fail to fetch lottery: ${it.localizedMessage}")
            }
            .onErrorResumeNext { Single.just(Potto.empty()) }
            .subscribe(
                {},
                { e -> BuzzLog.e(logTag, e) }
            )
    }

    /**
     * Returns the LiveData only while no number has been drawn, and null afterwards.
     */
    fun getDrawnNumber(): MutableLiveData<Int>? {
        return if (drawnNumber.value == null) {
            drawnNumber
        } else null
    }

    fun getTitleResId(): Int {
        return pottoConfig.titleResId
    }

    fun getPlaceHolderClass(): Class<out PottoPlaceHolder> {
        return pottoConfig.placeHolderClass
    }

    fun load() {
        adsLoader.loadAd(object : NativeAdLoader.OnAdLoadedListener {
            override fun onAdLoaded(nativeAd: NativeAd) {
                this@PottoViewModel.nativeAd.value = nativeAd
            }

            override fun onLoadError(error: AdError) {
                nativeAdError.value = error
                BuzzLog.e(logTag, "Fail to load potto ad: ${error.localizedMessage}")
            }
        })
    }

    fun navigateToTutorial(context: Context, popEventSession: PopEventSession?) {
        val navigation = PopNavigator()
        navigation.launchUri(context, Uri.parse(pottoConfig.tutorialUrl), popUnitId, popEventSession)
    }

    /**
     * Reads the device's current calendar in its default time zone.
     */
    fun savePottoOpen() {
        pottoStateUseCase.savePottoOpen(
            Calendar.getInstance().get(Calendar.DAY_OF_WEEK),
            Calendar.getInstance().get(Calendar.WEEK_OF_YEAR)
        )
    }
}
