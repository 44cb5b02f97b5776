/*
 * Backs a profile form that collects a gender and a birth year, checks both locally, sends them
 * through a submit use case and tells the screen when to close through LiveData. The view writes
 * gender and birthYear directly and then calls submit. Local validation sets the two error flags,
 * and only a complete form reaches the use case. The use case's Maybe either completes (accepted,
 * so the form closes), emits an Error (shown as a field error), or fails (logged, and the form
 * closes). init resets all flags each time the form is shown, and onDismiss records the closed
 * state through a second use case on the io scheduler.
 */
package com.zenvitec.buzzad.benefit.profile.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zenvitec.buzzad.benefit.profile.bi.ProfileEventTracker
import com.zenvitec.buzzad.benefit.profile.domain.model.ProfileInformation
import com.zenvitec.buzzad.benefit.profile.domain.usecase.SetProfileViewClosedUsecase
import com.zenvitec.buzzad.benefit.profile.domain.usecase.SubmitProfileInformationUsecase
import com.zenvitec.lib.BuzzLog
import io.reactivex.MaybeObserver
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class ProfileFormViewModel(
    private val submitProfileInformationUsecase: SubmitProfileInformationUsecase,
    private val setProfileViewClosedUsecase: SetProfileViewClosedUsecase,
    minBirthYear: Int,
    maxBirthYear: Int,
    private val eventTracker: ProfileEventTracker
) : ViewModel() {
    enum class Gender {
        MALE, FEMALE
    }

    var gender: Gender? = null
    var birthYear: String? = null

    /**
     * Year strings offered to the picker, oldest first, built once in init.
     */
    val birthYears: List<String>

    private val birthYearInvalid: MutableLiveData<Boolean> = MutableLiveData(false)

    val isBirthYearInvalid: LiveData<Boolean>
        get() = birthYearInvalid

    private val genderInvalid: MutableLiveData<Boolean> = MutableLiveData(false)

    val isGenderInvalid: LiveData<Boolean>
        get() = genderInvalid

    private val _close: MutableLiveData<Boolean> = MutableLiveData(false)
    val close: LiveData<Boolean>
        get() = _close

    init {
        // Excludes minBirthYear and includes maxBirthYear: with min 1950 and max 1953 the list is
        // "1951", "1952", "1953". A max below the min gives IntArray a negative size, which
        // throws.
        birthYears = IntArray(maxBirthYear - minBirthYear) { minBirthYear + it + 1 }.map { it.toString() }
    }

    fun submit() {
        eventTracker.trackEvent(
            ProfileEventTracker.EventType.PROFILE, ProfileEventTracker.EventName.TRY_SUBMIT
        )
        // A null result means validation failed and the error flags are already raised, so nothing
        // is sent.
        buildProfileInformation()?.let { profileInformation ->
            submitProfileInformationUsecase
                .execute(profileInformation)
                .subscribe(object : MaybeObserver<SubmitProfileInformationUsecase.Error> {
                // Completion without an emitted Error is how the use case reports an accepted
                // profile.
                override fun onComplete() {
                    onSubmitSuccess()
                }

                // A failed request is only logged and tracked; the form still closes, as on
                // success.
                override fun onError(e: Throwable) {
                    onSubmitError(e)
                }

                // Only the two field errors change the UI here, and neither closes the form, so
                // the user can correct and resubmit.
                override fun onSuccess(submitError: SubmitProfileInformationUsecase.Error) {
                    if (submitError == SubmitProfileInformationUsecase.Error.InvalidBirthYear) {
                        showBirthYearError()
                    } else if (submitError == SubmitProfileInformationUsecase.Error.InvalidGender) {
                        showGenderError()
                    }
                }

                override fun onSubscribe(d: Disposable) {
                }
            })
        }
    }

    fun skip() {
        eventTracker.trackEvent(
            ProfileEventTracker.EventType.PROFILE, ProfileEventTracker.EventName.SKIP
        )
        _close.value = true
    }

    fun onDismiss() {
        eventTracker.trackEvent(
            ProfileEventTracker.EventType.PROFILE, ProfileEventTracker.EventName.CLOSE
        )
        // The closed state is recorded without waiting for the result, and a failure is only
        // logged.
        setProfileViewClosedUsecase()
            .subscribeOn(Schedulers.io())
            .subscribe(
                {},
                { error ->
                    BuzzLog.e(TAG, error)
                }
            )
    }

    /**
     * Call this whenever the form is shown, so a close or error flag left by an earlier submit
     * does not reach the new screen.
     */
    fun init() {
        eventTracker.trackEvent(
            ProfileEventTracker.EventType.PROFILE, ProfileEventTracker.EventName.SHOW
        )
        hideBirthYearError()
        hideGenderError()
        _close.value = false
    }

    private fun buildProfileInformation(): ProfileInformation? {
        if (!validateForm()) return null
        // validateForm has just confirmed that birthYear parses as an Int and gender is set, so
        // these assertions hold.
        val birthYear = birthYear!!.toInt()
        val gender = toGenderString(gender!!)
        return ProfileInformation(birthYear, gender)
    }

    private fun toGenderString(gender: Gender): String {
        return when (gender) {
            Gender.MALE -> "MALE"
            Gender.FEMALE -> "FEMALE"
        }
    }

    private fun onSubmitSuccess() {
        eventTracker.trackEvent(
            ProfileEventTracker.EventType.PROFILE, ProfileEventTracker.EventName.SUBMIT_SUCCESS
        )
        hideBirthYearError()
        hideGenderError()
        _close.value = true
    }

    private fun onSubmitError(error: Throwable) {
        eventTracker.trackEvent(
            ProfileEventTracker.EventType.PROFILE, ProfileEventTracker.EventName.SUBMIT_FAILED, mapOf(
                ProfileEventTracker.EventAttributesKey.REASON.toString() to ProfileEventTracker.EventAttributesReasonValue.UNKNOWN.toString()
            )
        )
        BuzzLog.e(TAG, error)
        _close.value = true
    }

    /**
     * Reached both from local validation and from a server-side InvalidBirthYear, so each path
     * logs a SUBMIT_FAILED event.
     */
    private fun showBirthYearError() {
        eventTracker.trackEvent(
            ProfileEventTracker.EventType.PROFILE,
            ProfileEventTracker.EventName.SUBMIT_FAILED,
            mapOf(
                ProfileEventTracker.EventAttributesKey.REASON.toString() to ProfileEventTracker.EventAttributesReasonValue.BIRTH_YEAR.toString()
            )
        )
        birthYearInvalid.value = true
    }

    private fun hideBirthYearError() {
        birthYearInvalid.value = false
    }

    private fun showGenderError() {
        eventTracker.trackEvent(
            ProfileEventTracker.EventType.PROFILE, ProfileEventTracker.EventName.SUBMIT_FAILED, mapOf(
                ProfileEventTracker.EventAttributesKey.REASON.toString() to ProfileEventTracker.EventAttributesReasonValue.GENDER.toString()
            )
        )
        genderInvalid.value = true
    }

    private fun hideGenderError() {
        genderInvalid.value = false
    }

    private fun validateBirthYear(): Boolean {
        // Only checks that the text parses: "1990" passes, null or "19a0" fails, and no range
        // against birthYears is checked.
        val valid = (this.birthYear != null && this.birthYear!!.toIntOrNull() != null)
        if (valid) {
            hideBirthYearError()
        } else {
            showBirthYearError()
        }
        return valid
    }

    private fun validateGender(): Boolean {
        val valid = (this.gender != null)
        if (valid) {
            hideGenderError()
        } else {
            showGenderError()
        }
        return this.gender != null
    }

    private fun validateForm(): Boolean {
        // Both fields are validated so that every error is shown at once
        val birthYearValid = validateBirthYear()
        val genderValid = validateGender()
        return birthYearValid && genderValid
    }

    companion object {
        private const val TAG = "ProfileFormViewModel"
    }
}
