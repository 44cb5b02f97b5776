/*
 * Builds an ordered list of ending-ad components for the END spot and tries them one after
 * another. initView builds the list once, gives each component the listener, initializes it, and
 * loads the first one that is not null. index is the shared cursor: loadNext moves it forward
 * after a failure, and show asks the component at that cursor to appear.
 */
package com.telsarix.v3mobilesecurity.ad.ending

import android.content.Context
import com.telsarix.v3mobilesecurity.ad.AdUtils
import com.telsarix.v3mobilesecurity.ad.AdUtils.SodaAdSpotType
import com.telsarix.v3mobilesecurity.ad.SodaAdListener
import com.telsarix.v3mobilesecurity.utils.VmdLogger

class SodaEndingPopup {

    private val adList: MutableList<SodaEndingComponent?> = mutableListOf()
    private var index = 0

    /**
     * Type 0 gives an empty slot that loading skips, and any unknown type falls back to
     * AdMixerEnding.
     */
    private fun generateComponent(type: Int): SodaEndingComponent? {
        return when (type) {
            0 -> {
                null
            }

            1 -> {
                AdMixerEnding()
            }

            2 -> {
                FenneraEnding()
            }

            3 -> {
                AdPopcornEnding()
            }

            4 -> {
                NamEnding()
            }

            else -> {
                AdMixerEnding()
            }
        }
    }

    fun destroy() {
        adList.forEach {
            it?.onDestroy()
        }
    }

    fun initView(activity: Context?, listener: SodaAdListener?) {
        if (activity == null) return
        if (listener == null) return
        index = 0
        // The list is built only on the first call, and later calls reuse the same components.
        if (adList.isEmpty()) {
            val adOrder = AdUtils().getAdOrder(SodaAdSpotType.END)
            VmdLogger.debug { "SodaEndingPopup, initView, type: END, order : $adOrder" }

            adOrder.second.forEach { item ->
                val itemNum = item.toInt()
                // An entry outside 0..4 is replaced by the type in adOrder.first; for example,
                // with first 2 and entries 4, 9 the list becomes NamEnding, FenneraEnding.
                if (itemNum < 0 || itemNum >= 5) adList.add(generateComponent(adOrder.first.toInt()))
                else adList.add(generateComponent(itemNum))
            }
        }
        adList.forEach {
            it?.setListener(listener)
            it?.initView(activity)
        }
        loadFirst()
    }

    fun loadFirst(startIndex: Int = 0): Boolean {
        var result = false

        // index stops at the slot that was loaded. If every remaining slot is null, index ends on
        // the last slot and false is returned.
        for (i in startIndex..<adList.size) {
            index = i
            val item = adList[i]
            if (item != null) {
                item.loadAd(null, SodaAdSpotType.END, null)
                result = true
                break
            }
        }

        return result
    }

    fun loadNext(): Boolean {
        // For example, with 3 slots and index 0, this loads from slot 1. Past the end it returns
        // false, and show then finds no component.
        index += 1
        val size = adList.size
        return if (index >= 0 && index < size) {
            loadFirst(index)
        } else {
            false
        }
    }

    fun show() {
        adList.getOrNull(index)?.showEndingAd()
    }

}
