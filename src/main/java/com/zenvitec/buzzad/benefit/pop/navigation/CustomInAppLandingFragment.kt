package com.zenvitec.buzzad.benefit.pop.navigation

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.zenvitec.buzzad.benefit.pop.R
import kotlin.jvm.JvmStatic

/**
 * An [androidx.fragment.app.Fragment] that implements a landing screen where the content view can be customized.
 * This Fragment provides a layout with a toolbar and a content container.
 *
 *
 * The Fragment can be created using [newInstance] with a custom content [Fragment].
 * The content [Fragment] will be added to the `customContentContainer` view.
 */
class CustomInAppLandingFragment : Fragment() {
    private var titleResId = 0
    private var showToolbar: Boolean = true
    private var contentFragment: Fragment? = null

    /**
     * contentFragment is not in the arguments bundle, so content is added only when
     * setContentFragment was called on this instance before attach.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Put the content fragment into the container
        contentFragment?.let {
            childFragmentManager.beginTransaction().replace(R.id.customContentContainer, it).addToBackStack(null).commit()
        }
    }

    /**
     * Without arguments the defaults stay: no title and a visible toolbar.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val args = arguments
        if (args != null) {
            // getInt yields 0 when the key is absent, which means no title.
            titleResId = args.getInt(KEY_TITLE_RES_ID)
            showToolbar = args.getBoolean(KEY_SHOW_TOOLBAR)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_custom_inapp_landing, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Acts on the activity's fragment manager, not the child manager that holds the content
        // fragment.
        requireView().findViewById<ImageView>(R.id.backButton).setOnClickListener { v: View ->
            activity?.supportFragmentManager?.popBackStack()
        }

        // Set title if provided
        if (titleResId != 0) {
            val titleView = requireView().findViewById<TextView>(R.id.title)
            titleView.text = context?.getString(titleResId)
        }

        // Show or hide the toolbar based on the initial configuration
        val toolbarLayout = requireView().findViewById<LinearLayout>(R.id.layoutToolbar)
        toolbarLayout.visibility = if (showToolbar) View.VISIBLE else View.GONE
    }

    /**
     * Must be called before the fragment is attached, since onAttach adds the content.
     */
    fun setContentFragment(fragment: Fragment) {
        this.contentFragment = fragment
    }

    /**
     * TAG exposes this constant for callers that tag the transaction.
     */
    companion object {
        private val tag = "CustomInAppLandingFragment"

        private const val KEY_TITLE_RES_ID = "TITLE_RES_ID"
        private const val KEY_SHOW_TOOLBAR = "SHOW_TOOLBAR"

        /**
         * Gets the tag of this fragment
         */
        val TAG: String
            get() = tag

        /**
         * Creates a new instance of [CustomInAppLandingFragment].
         *
         * @param customInAppLandingInfo A [CustomInAppLandingInfo] instance with a custom content [Fragment].
         * @return A new instance of [CustomInAppLandingFragment].
         * @see CustomInAppLandingInfo
         */
        @JvmStatic
        fun newInstance(customInAppLandingInfo: CustomInAppLandingInfo): CustomInAppLandingFragment {
            val fragment = CustomInAppLandingFragment()
            val args = Bundle()
            args.putInt(KEY_TITLE_RES_ID, customInAppLandingInfo.titleResId)
            args.putBoolean(KEY_SHOW_TOOLBAR, customInAppLandingInfo.showToolbar)
            // Title and toolbar flag go through arguments; the content fragment is set directly on
            // the instance.
            fragment.arguments = args
            fragment.setContentFragment(customInAppLandingInfo.fragment)
            return fragment
        }
    }
}
