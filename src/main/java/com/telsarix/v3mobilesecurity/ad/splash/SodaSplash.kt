/*
 * Keeps an ordered list of splash ad components and walks it as a fallback chain. initView builds
 * the list once from the SPLASH ad order, gives every component the caller's listener and starts
 * their requests. index marks the current component; loadFirst and loadNext move it past null
 * entries, and show attaches that component to a container.
 */
package com.telsarix.v3mobilesecurity.ad.splash

import android.content.Context
import android.view.ViewGroup
import com.telsarix.v3mobilesecurity.ad.AdUtils
import com.telsarix.v3mobilesecurity.ad.SodaAdComponent
import com.telsarix.v3mobilesecurity.ad.SodaAdListener
import com.telsarix.v3mobilesecurity.utils.VmdLogger

class SodaSplash {
    private var index = 0
    private val adList: MutableList<SodaAdComponent?> = mutableListOf()

    fun destroy() {
        for (ad in adList) {
            ad?.onDestroy()
        }
    }

    /**
     * 광고 플랫폼 초기화하고 호출하여주시면 됩니다.
     * - context : 뷰를 만들기 위한 컨텍스트
     * - listener : callback 호출을 받기 위한 리스너
     */
    fun initView(context: Context?, listener: SodaAdListener?) {
        if (context == null) return
        if (listener == null) return
        index = 0
        if (adList.isEmpty()) {
            // Codes 0 and 1 are used as given and any other code falls back to adOrder.first;
            // second [1, 7] with first 0 gives components for 1 and 0.
            val adOrder = AdUtils().getAdOrder(AdUtils.SodaAdSpotType.SPLASH)
            VmdLogger.debug { "SodaSplash, initView, type: SPLASH, order : $adOrder" }
            adOrder.second.forEach {
                when (it) {
                    in 0..1-> {
                        adList.add(generateComponent(it))
                    }
                    else -> {
                        adList.add(generateComponent(adOrder.first))
                    }
                }
            }
        }
        // Runs on every call, so a repeated initView re-initialises the existing components.
        adList.forEach {
            it?.setListener(listener)
            it?.initView(context)
        }
        loadFirst()
    }

    fun loadFirst(startIndex: Int = 0): Boolean {
        for (i in startIndex until adList.size) {
            index = i
            // loadAd returns Unit, so let runs for any non-null component; the scan stops at the
            // first non-null entry with true, or returns false.
            adList[index]?.loadAd(null, AdUtils.SodaAdSpotType.SPLASH, null)?.let {
                return true
            }
        }
        return false
    }

    fun loadNext(): Boolean {
        // Past the last entry this returns false with index left one beyond the list.
        index += 1
        return if (index in adList.indices) {
            loadFirst(index)
        } else {
            false
        }
    }

    fun show(group: ViewGroup?) {
        // Needs a non-empty list and an in-range index, since the indexing throws otherwise.
        adList[index]?.loadAd(null, AdUtils.SodaAdSpotType.SPLASH, group)
    }

    /**
     * Every type, 1 or any other, yields a MezzoSplash.
     */
    private fun generateComponent(type: Int): SodaAdComponent? =
        when (type) {
            1 -> {
                MezzoSplash()
            }

            else -> {
                MezzoSplash()
            }
        }
}
