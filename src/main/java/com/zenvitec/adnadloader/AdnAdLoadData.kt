/*
 * Holds the settings for loading one ad from a given network, and it can only be created through
 * its nested Builder. The network type and placement id are required, and the icon position,
 * auto-play policy, publisher id and referral URL stay null unless a setter fills them. After
 * construction every property is read-only.
 */
package com.zenvitec.adnadloader

class AdnAdLoadData private constructor(
        val type: AdnNetwork,
        val placementId: String,
        val adInfoIconPosition: AdInfoIconPosition?,
        val autoPlayPolicy: AutoPlayPolicy?,
        val publisherId: String?,
        val referralUrl: String?
) {

    enum class AdnNetwork {
        ADFIT_BANNER,
        ADFIT_NATIVE,
        FIVE_BANNER,
        OUTBRAIN,
        IGAWORKS_NATIVE,
        IGAWORKS_BANNER
    }

    enum class AutoPlayPolicy {
        DISABLED, // 비디오 자동 재생 비활성화
        ENABLED, // 비디오 자동 재생 활성화
        ON_WIFI // 비디오 자동 재생이 WIFI 망에서만 동작 (WIFI 이외의 연결은 수동 재생)
    }

    enum class AdInfoIconPosition {
        LEFT_TOP,
        LEFT_BOTTOM,
        RIGHT_TOP,
        RIGHT_BOTTOM
    }

    /**
     * Because this is a data class, equals and hashCode use only type and placementId, so two
     * builders with different optional settings still compare equal. Each setter returns the same
     * builder, so calls can be chained.
     */
    data class Builder(val type: AdnNetwork, val placementId: String) {
        private var adInfoIconPosition: AdInfoIconPosition? = null
        private var autoPlayPolicy: AutoPlayPolicy? = null
        private var publisherId: String? = null
        private var referralUrl: String? = null

        fun setAdInfoIconPosition(adInfoIconPosition: AdInfoIconPosition?): Builder {
            this.adInfoIconPosition = adInfoIconPosition
            return this
        }

        fun setAutoPlayPolicy(autoPlayPolicy: AutoPlayPolicy?): Builder {
            this.autoPlayPolicy = autoPlayPolicy
            return this
        }

        fun setPublisherId(publisherId: String?): Builder {
            this.publisherId = publisherId
            return this
        }

        fun setReferralUrl(referralUrl: String?): Builder {
            this.referralUrl = referralUrl
            return this
        }

        /**
         * Each call builds a new instance from the values set so far, so the builder can be
         * changed and built again.
         */
        fun build(): AdnAdLoadData {
            return AdnAdLoadData(this.type, this.placementId, this.adInfoIconPosition, this.autoPlayPolicy, this.publisherId, this.referralUrl)
        }
    }
}
