/*
 * Splits a list of ads into a queue of groups that keeps the input order. Every group comes from a
 * builder, and the factory decides for each ad whether to start a single group, start a list
 * group, or append to the list builder made for the ad just before it. Builders are collected
 * first and built only at the end, so a list group has all of its ads before it is placed in the
 * queue.
 */
package com.naver.ads.internal.video

import java.util.LinkedList
import java.util.Queue

internal abstract class AdGroup {
    abstract val ads: List<VastAd>

    val size: Int
        get() = ads.size

    val isEmpty: Boolean
        get() = ads.isEmpty()

    abstract class AdGroupBuilder {
        abstract fun build(): AdGroup
    }

    class SingleAdGroup(ad: VastAd) : AdGroup() {
        override val ads: List<VastAd> = listOf(ad)

        class SingleAdGroupBuilder(private val ad: VastAd) : AdGroupBuilder() {
            override fun build(): AdGroup = SingleAdGroup(ad)
        }
    }

    class ListAdGroup(override val ads: List<VastAd>) : AdGroup() {

        class ListAdGroupBuilder(ad: VastAd) : AdGroupBuilder() {
            private val ads: MutableList<VastAd> = mutableListOf(ad)

            fun add(ad: VastAd): ListAdGroupBuilder {
                ads.add(ad)
                return this
            }

            override fun build(): AdGroup = ListAdGroup(ads)
        }
    }

    companion object AdGroupFactory {
        // An ad whose sequence directly follows the previous ad's sequence joins the last list group;
        // ads without a sequence or out of order form single groups, and a sequence of 1 or less starts a list group.
        @JvmStatic
        fun create(ads: List<VastAd>): Queue<AdGroup> {
            // Builders rather than groups are collected so that a later ad can still be appended
            // to the last list builder.
            val builders = mutableListOf<AdGroupBuilder>()

            for (index in ads.indices) {
                val ad = ads[index]
                val sequence = ad.sequence
                if (sequence == null) {
                    builders.add(SingleAdGroup.SingleAdGroupBuilder(ad))
                    continue
                }

                if (sequence > 1) {
                    val previousAd = ads.getOrNull(index - 1)
                    // as? yields null when the last builder is a single builder. So sequences [2,
                    // 3] give two single groups: 2 has no previous ad, and 3 follows a single
                    // builder. Sequences [1, 2, null, 2] give a list of 1 and 2 followed by two
                    // single groups.
                    val previous = builders.lastOrNull() as? ListAdGroup.ListAdGroupBuilder
                    if (previousAd != null && previousAd.sequence == sequence - 1 && previous != null) {
                        previous.add(ad)
                    } else {
                        builders.add(SingleAdGroup.SingleAdGroupBuilder(ad))
                    }
                } else {
                    builders.add(ListAdGroup.ListAdGroupBuilder(ad))
                }
            }

            // A LinkedList serves as the Queue, so callers poll the groups in the order the ads
            // appeared.
            return LinkedList(builders.map { it.build() })
        }
    }
}
