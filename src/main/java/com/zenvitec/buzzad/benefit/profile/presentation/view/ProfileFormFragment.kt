/*
 * Shows the profile form as a rounded bottom sheet in which the user picks a birth year and a
 * gender, then skips or submits. User input is written straight into ProfileFormViewModel fields.
 * The view model's LiveData drives the fragment back: error colours on the birth year and gender
 * rows, and dismissal when close becomes true. Callers must supply the unit id through setUnitId
 * before the fragment is created. On dismissal the view model is told, and a
 * ProfileFormDummyActivity host is finished.
 */
package com.zenvitec.buzzad.benefit.profile.presentation.view

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.widget.AppCompatSpinner
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider

import com.zenvitec.buzzad.benefit.base.R
import com.zenvitec.buzzad.benefit.presentation.theme.ZenvitecButton
import com.zenvitec.buzzad.benefit.profile.presentation.viewmodel.ProfileFormViewModel
import com.zenvitec.buzzad.benefit.profile.presentation.viewmodel.ProfileFormViewModelFactory
import com.zenvitec.lib.BuzzLog
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment


internal class ProfileFormFragment : BottomSheetDialogFragment() {

    /**
     * Assigned in onCreate only when a unit id and an activity are present, and used by
     * onViewCreated, the listeners and onDismiss.
     */
    private lateinit var viewModel: ProfileFormViewModel

    override fun getTheme(): Int {
        return R.style.RoundCornerBottomSheetDialog
    }

    /**
     * Restores the normal guide and divider colours, undoing showBirthYearError. Nothing happens
     * while the fragment has no context.
     */
    fun hideBirthYearError() {
        context?.let {
            requireView().findViewById<TextView>(R.id.birthYearGuide).setTextColor(
                ContextCompat.getColor(it, R.color.bz_profile_guide_normal)
            )
            requireView().findViewById<View>(R.id.birthYearDivider)
                .setBackgroundColor(
                    ContextCompat.getColor(it, R.color.bz_profile_divider_normal)
                )
        }
    }

    fun hideGenderError() {
        context?.let {
            requireView().findViewById<TextView>(R.id.genderGuide).setTextColor(
                ContextCompat.getColor(it, R.color.bz_profile_guide_normal)
            )
            requireView().findViewById<View>(R.id.genderDivider).setBackgroundColor(
                ContextCompat.getColor(it, R.color.bz_profile_divider_normal)
            )
        }
    }

    /**
     * The view model is obtained from the activity's ViewModelProvider. It is therefore shared
     * with anything else in that activity that asks for the same class, and init runs on every
     * creation of this fragment.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BuzzLog.d(TAG, "onCreate")
        // A missing unit id means setUnitId was not called, so the fragment dismisses itself and
        // skips the setup below.
        val unitId = arguments?.getString(KEY_UNIT_ID) ?: run {
            dismiss()
            return
        }
        activity?.let {
            val viewModelFactory =
                ProfileFormViewModelFactory(
                    it, unitId
                )
            viewModel = ViewModelProvider(it, viewModelFactory)
                .get(ProfileFormViewModel::class.java)
                .also {
                    it.init()
                }
            // LiveData calls these observers only while the fragment is at least started, which is
            // after onViewCreated, so requireView inside the show and hide methods finds the view.
            viewModel.isBirthYearInvalid.observe(this) {
                if (it) {
                    showBirthYearError()
                } else {
                    hideBirthYearError()
                }
            }
            viewModel.isGenderInvalid.observe(this) {
                if (it) {
                    showGenderError()
                } else {
                    hideGenderError()
                }
            }
            // Only a true value dismisses, and false is ignored.
            viewModel.close.observe(this) {
                if (it) {
                    dismiss()
                }
            }
        } ?: throw Exception("Invalid Activity")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // theme here is the value from getTheme, so the dialog uses the rounded bottom sheet
        // style.
        return BottomSheetDialog(requireContext(), theme)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bz_profile_form_fragment, container, false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        viewModel.onDismiss()
        // Only a ProfileFormDummyActivity host is finished, because that activity exists just to
        // show this form; any other host stays open.
        when (activity) {
            is ProfileFormDummyActivity -> {
                activity?.finish()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        context?.let {
            // Position 0 holds the prompt text, and the years follow. For example, with birthYears
            // of 1990 and 1991 the spinner lists the prompt, 1990, 1991.
            ArrayAdapter(
                it,
                R.layout.bz_profile_form_birth_year_spinner_item,
                arrayOf(
                    getString(R.string.bz_profile_select_birth_year)
                ) + viewModel.birthYears.toTypedArray()
            ).apply {
                // Specify the layout to use when the list of choices appears
                setDropDownViewResource(R.layout.bz_profile_form_birth_year_spinner_dropdown_item)
            }.also {
                // Apply the adapter to the spinner
                requireView().findViewById<AppCompatSpinner>(R.id.birthYear).adapter = it
            }
        }

        requireView().findViewById<Spinner>(R.id.birthYear).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // The shown text is stored rather than the position, so choosing the prompt
                    // row stores the prompt string itself. If the row view is not a TextView, the
                    // string "null" is stored.
                    viewModel.birthYear = (view as? TextView)?.text.toString()
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }
        // Only the two radio ids set a gender. Any other checked id, including -1 after the group
        // is cleared, leaves the previous value in place.
        requireView().findViewById<RadioGroup>(R.id.gender)
            .setOnCheckedChangeListener { group, checkedId ->
                when (checkedId) {
                    R.id.radioMan -> {
                        viewModel.gender = ProfileFormViewModel.Gender.MALE
                    }
                    R.id.radioWoman -> {
                        viewModel.gender = ProfileFormViewModel.Gender.FEMALE
                    }
                }
            }
        // Skip and submit only notify the view model; dismissal happens later through the close
        // observer.
        requireView().findViewById<ZenvitecButton>(R.id.skipButton).setOnClickListener {
            viewModel.skip()
        }
        requireView().findViewById<ZenvitecButton>(R.id.submitButton).setOnClickListener {
            viewModel.submit()
        }
    }

    /**
     * This must be called before the fragment is created, because onCreate reads the id from the
     * arguments. It replaces any existing arguments Bundle.
     */
    fun setUnitId(unitId: String) {
        arguments = Bundle().also {
            it.putString(KEY_UNIT_ID, unitId)
        }
    }

    /**
     * Switches the birth-year guide and divider to the error colours, and is the mirror of
     * hideBirthYearError.
     */
    fun showBirthYearError() {
        context?.let {
            requireView().findViewById<TextView>(R.id.birthYearGuide).setTextColor(
                ContextCompat.getColor(it, R.color.bz_profile_guide_error)
            )
            requireView().findViewById<View>(R.id.birthYearDivider)
                .setBackgroundColor(
                    ContextCompat.getColor(it, R.color.bz_profile_divider_error)
                )
        }
    }

    fun showGenderError() {
        context?.let {
            requireView().findViewById<TextView>(R.id.genderGuide).setTextColor(
                ContextCompat.getColor(it, R.color.bz_profile_guide_error)
            )
            requireView().findViewById<View>(R.id.genderDivider).setBackgroundColor(
                ContextCompat.getColor(it, R.color.bz_profile_divider_error)
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface OnDismissListener {
        fun onDismiss()
    }

    companion object {

        private const val TAG = "ProfileFormFragment"
        /**
         * This is the argument key written by setUnitId and read in onCreate. It is separate from
         * ProfileFormDummyActivity.KEY_UNIT_ID, which names the intent extra.
         */
        private const val KEY_UNIT_ID = "KEY_UNIT_ID"
    }
}
