/*
 * Entry point of the mock DSL: adsResponseRaw runs the given block on a fresh ResponseRawBuilder
 * and returns what its build produces, a ResponseRaw of AdsResponse. The JvmName annotation fixes
 * the Java-facing class name for these top-level functions. The usage function shows the nesting
 * order: raw response, ads response, ads list, each ad, then its native, video or list of
 * creatives.
 */
@file:JvmName("AdsResponseBuilderKt")

package com.zenvitec.lib.mock.builder

import com.zenvitec.lib.apiclient.feature.ad.AdsResponse
import com.zenvitec.lib.apiclient.model.ResponseRaw

fun adsResponseRaw(block: ResponseRawBuilder.() -> Unit): ResponseRaw<AdsResponse> {
    return ResponseRawBuilder()
            .apply(block)
            .build()
}

private fun usage() {
    adsResponseRaw {
        adsResponse {
            ads {
                ad {
                    // Fields not assigned in this ad block keep the AdBuilder defaults of zero or
                    // null.
                    name = "dsl test"
                    actionReward = 0
                    landingReward = 1
                    creativeNative {
                        title = "Mock"
                        description = "Native Ad"
                        videoId = "12"
                    }
                }
                ad {
                    callToAction = "Click Me"
                    creativeVideo {
                        callToAction = "Real Click Me"
                    }
                    creatives {
                        // id and name resolve to the enclosing ad's builder
                        creativeNative {
                            id = 0
                            name = "native1"
                        }
                        creativeNative {
                            id = 1
                            name = "native2"
                        }
                    }
                }
            }

            pagingKey = "pagingKey"
        }
    }
}
