/*
 * Runtime-retained injection qualifier that marks a bound value as the referral URL.
 */
package com.zenvitec.adnadloader.outbrain

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class ReferralUrl
