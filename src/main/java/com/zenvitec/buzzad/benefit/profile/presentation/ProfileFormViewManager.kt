/*
 * Opens the profile form and can hand the caller a Single that emits true when the form closes. An
 * AppCompatActivity shows ProfileFormFragment directly, and any other context starts
 * ProfileFormDummyActivity with the unit id. Close events come from a use case built by
 * ProfileModule, and the subscription to it is kept in one shared field.
 */
package com.zenvitec.buzzad.benefit.profile.presentation

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.appcompat.app.AppCompatActivity

import com.zenvitec.buzzad.benefit.profile.di.ProfileModule
import com.zenvitec.buzzad.benefit.profile.domain.usecase.GetProfileViewClosedObservableUsecase
import com.zenvitec.buzzad.benefit.profile.presentation.view.ProfileFormDummyActivity
import com.zenvitec.buzzad.benefit.profile.presentation.view.ProfileFormFragment
import com.zenvitec.lib.BuzzLog

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

internal class ProfileFormViewManager(
    private val context: Context,
    private val unitId: String,
) {
    private val getProfileViewClosedUsecase: GetProfileViewClosedObservableUsecase = ProfileModule(context, unitId).provideGetProfileViewClosedObservableUsecase()
    private lateinit var disposable: Disposable

    /**
     * Cold: nothing is observed until the caller subscribes. The first close event emits true and
     * ends the upstream subscription. An upstream error is only logged, and the Single then emits
     * nothing.
     */
    private fun observeProfileViewClosed(): Single<Boolean> {
        return Single.create { emitter ->
            disposable =
                getProfileViewClosedUsecase.invoke().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    BuzzLog.d("ProfileFormViewManager", "ProfileView is detected closed")
                    emitter.onSuccess(true)
                    // If the event arrives while subscribe() is still running, the field is not
                    // yet assigned, and reading it would throw.
                    if(this::disposable.isInitialized) {
                        this.disposable.dispose()
                    }
                }, { e ->
                    BuzzLog.e("ProfileFormViewManager", e)
                })
            // Disposing the Single cancels the use-case subscription.
            emitter.setDisposable(disposable)
        }

    }

    private fun launchProfileFormDummyActivity(context: Context, unitId: String) {
        val intent = Intent(context, ProfileFormDummyActivity::class.java)
        intent.putExtra("com.zenvitec.buzzad.benefit.profile.presentation.view.ProfileFormDummyActivity.KEY_UNIT_ID", unitId)
        // Starting an activity from a non-Activity context requires a new task.
        if (context !is Activity) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

    private fun isAppCompatActivity(context: Context): Boolean {
        return context is AppCompatActivity
    }

    fun launchProfileForm() {
        launchProfileForm(null)
    }

    /**
     * The form is opened first and the Single is handed over afterwards. With a null listener, no
     * close observation is made.
     */
    fun launchProfileForm(closeListener: ((Single<Boolean>) -> Unit)?) {
        when {
            isAppCompatActivity(context) -> openProfileForm(context, unitId)
            else -> launchProfileFormDummyActivity(context, unitId)
        }

        closeListener?.invoke(observeProfileViewClosed())
    }

    companion object {
        /**
         * Does nothing for a context that is not an AppCompatActivity.
         */
        fun openProfileForm(context: Context, unitId: String) {
            when (context) {
                is AppCompatActivity -> {
                    val fragment = ProfileFormFragment().apply {
                        setUnitId(unitId)
                    }

                    fragment.show(context.supportFragmentManager, "external_auth_fragment")
                }
            }
        }
    }
}
