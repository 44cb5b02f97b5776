/*
 * Provides the bottom sheet content for pop opt-in. Confirm and cancel taps are forwarded to the
 * view model shared with the host activity, which decides what happens next. The icon, its
 * circular background and the confirm text are themed with the app's primary color and reward
 * icon. A permission notice appears only when confirming will lead to the overlay settings screen.
 */
package com.zenvitec.buzzad.benefit.pop.optin

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.zenvitec.buzzad.benefit.pop.BuzzAdPop
import com.zenvitec.buzzad.benefit.pop.R
import com.zenvitec.buzzad.benefit.presentation.ZenvitecTheme
import com.zenvitec.buzzad.benefit.presentation.theme.ZenvitecButton

import androidx.core.text.HtmlCompat

internal class OptInAndShowPopFragment : Fragment() {
    private lateinit var viewModel: OptInAndShowPopViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_opt_in_and_show_pop, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoping to requireActivity() returns the same instance the activity observes. Scoping to
        // this fragment would create a separate view model whose events nobody hears.
        viewModel = ViewModelProvider(requireActivity()).get(OptInAndShowPopViewModel::class.java)

        requireView().findViewById<ZenvitecButton>(R.id.confirmButton).setOnClickListener {
            viewModel.executeConfirmation()
        }
        requireView().findViewById<ZenvitecButton>(R.id.cancelButton).setOnClickListener {
            viewModel.executeCancellation()
        }

        applyThemeColors()
        // Visibility is set once, when the view is created, and is not rechecked if the permission
        // changes while the sheet is open.
        requireView().findViewById<LinearLayout>(R.id.permissionLayout).visibility =
            if (isPermissionRequired()) View.VISIBLE else View.GONE
        // The string resource holds HTML markup; flag 0 is HtmlCompat's legacy parsing mode.
        requireView().findViewById<TextView>(R.id.permissionLayoutDescription).text =
            HtmlCompat.fromHtml(
                getString(R.string.bz_pop_opt_in_pop_permission_layout_description),
                0
            )
    }

    private fun applyThemeColors() {
        val theme = ZenvitecTheme()
        val zenvitecColorPrimary = theme.getZenvitecColorPrimary(requireContext())
        val zenvitecRewardIcon = theme.getZenvitecRewardIcon(requireContext())
        requireView().findViewById<ImageView>(R.id.popIconImage)
            .setImageResource(zenvitecRewardIcon)
        requireView().findViewById<FrameLayout>(R.id.popIconLayout).background =
            createCircleDrawable(zenvitecColorPrimary)
        requireView().findViewById<ZenvitecButton>(R.id.confirmButton)
            .setTextColor(zenvitecColorPrimary)
    }

    /**
     * The activity's condition inverted: the notice shows only when the permission is missing on
     * API 23 or higher, which is exactly when confirming opens the settings screen.
     */
    private fun isPermissionRequired(): Boolean {
        return !BuzzAdPop.hasPermission(requireContext()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * A filled oval with no stroke; it is a circle only when popIconLayout has equal width and
     * height.
     */
    private fun createCircleDrawable(@ColorInt color: Int): Drawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(color)
        }
    }

    companion object {
        fun newInstance(): OptInAndShowPopFragment {
            return OptInAndShowPopFragment()
        }
    }
}
