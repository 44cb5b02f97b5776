package com.zenvitec.buzzad.benefit.anonymous

import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase

/** Whether the SDK's user is anonymous: no user id is set on the user profile. */
class IsAnonymousUsecase {
    fun execute(): Boolean = BuzzAdBenefitBase.getInstance().core.userProfile.userId == null
}
