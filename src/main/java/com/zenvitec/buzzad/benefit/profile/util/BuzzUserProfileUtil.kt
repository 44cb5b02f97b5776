/*
 * Reports whether a signed-in user still lacks a birth year or a gender.
 */
package com.zenvitec.buzzad.benefit.profile.util

import android.text.TextUtils

import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.core.auth.BuzzAdSessionRepository

class BuzzUserProfileUtil(private val sessionRepository: BuzzAdSessionRepository) {

    constructor() : this(BuzzAdBenefitBase.getInstance().core.authManager)

    fun needMoreInformation(): Boolean {
        val profile = sessionRepository.userProfile
        return if (sessionRepository.hasSession()) {
            // With a session and a non-empty userId, a birthYear of 0 or a null gender gives true.
            // Without a session the result is always false.
            !TextUtils.isEmpty(profile.userId) && (profile.birthYear == 0 || profile.gender == null)
        } else {
            false
        }
    }
}
