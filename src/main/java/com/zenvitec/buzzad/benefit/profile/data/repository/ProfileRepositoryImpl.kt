/*
 * Installs a copy of the current user profile carrying the new birth year and gender, then returns
 * a Maybe that completes when a session for it is ready. The profile is replaced when the method
 * is called, and only the wait starts on subscription. The Maybe emits no Error value in this
 * code.
 */
package com.zenvitec.buzzad.benefit.profile.data.repository

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.core.models.UserProfile
import com.zenvitec.buzzad.benefit.profile.domain.model.ProfileInformation
import com.zenvitec.buzzad.benefit.profile.domain.repository.ProfileRepository
import com.zenvitec.buzzad.benefit.util.SessionReadyBroadcastManager

import io.reactivex.Maybe

internal class ProfileRepositoryImpl(private val context: Context): ProfileRepository {
    override fun updateProfileInformation(profileInformation: ProfileInformation): Maybe<ProfileRepository.Error> {
        val authManager = BuzzAdBenefitBase.getInstance().core.authManager

        // UserProfile.Gender.valueOf throws IllegalArgumentException for a name that matches no
        // constant, so gender must already pass validateGender.
        val profile = UserProfile.Builder(authManager.userProfile)
            .birthYear(profileInformation.birthYear)
            .gender(UserProfile.Gender.valueOf(profileInformation.gender))
            .sessionKey(null)
            .build()
        BuzzAdBenefitBase.getInstance().core.userProfile = profile

        // Completes once a session for the updated profile is ready
        return Maybe.create { emitter ->
            val factory = SessionReadyBroadcastManager()
            var received = false
            val receiver = object : BroadcastReceiver() {
                    override fun onReceive(context: Context?, intent: Intent?) {
                        received = true
                        // Qualified because onReceive's own context parameter hides the field.
                        factory.unregisterSessionReadyBroadcastReceiver(this@ProfileRepositoryImpl.context, this)
                        emitter.onComplete()
                    }
                }
            // RxJava also runs this cancellable after onComplete, so the received flag keeps the
            // receiver from being unregistered twice.
            emitter.setCancellable {
                if (!received) {
                    factory.unregisterSessionReadyBroadcastReceiver(context, receiver)
                }
            }
            factory.registerSessionReadyBroadcastReceiver(
                context,
                receiver,
                profile,
            )
        }
    }

}
