/*
 * Shows the outcome of a contact export in one of two forms, chosen by which factory built the
 * fragment. onCreate reads total, completed and an optional uri from the arguments. onCreateView
 * then shows either remaining and completed counts, or a saved title with an optional row for
 * opening the save location. The host activity must implement ChangeListener, because the row and
 * the confirm button report their clicks to it. Each view creation also sets up an ad view for the
 * contact backup spot inside ad_container.
 */
package com.telsarix.v3mobilesecurity.contacts.fragment

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.ad.AdUtils
import com.telsarix.v3mobilesecurity.ad.SodaAdModuleImpl
import com.telsarix.v3mobilesecurity.google.analytics.TrackedScreen
import app.contentaccess.ChangeListener

@TrackedScreen(name = "15_02_02 EXPORT_PROG")
class ContactExportFragment : Fragment(), View.OnClickListener {
    /**
     * Set only when the fragment is built by newInstanceFromUri. Its presence switches
     * onCreateView to the saved layout.
     */
    private var uri: Uri? = null
    private var total = 0
    /**
     * Stays 0 for fragments built from a uri, because that factory does not store param3.
     */
    private var completed = 0
    private var listener: ChangeListener? = null
    private var adModule: SodaAdModuleImpl? = null

    /**
     * Attaching to a host that does not implement ChangeListener throws, so the click handlers can
     * rely on the listener being set while attached.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ChangeListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    /**
     * After onDetach the listener is null, so clicks are ignored rather than forwarded.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.layout_open_location -> listener?.onUriChanged(uri)
            R.id.button_confirm -> listener?.onDismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            getString("param1")?.let {
                uri = Uri.parse(it)
            }
            // Missing keys read as 0.
            total = getInt("param2", 0)
            completed = getInt("param3", 0)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The counts are filled first for every case. For example, total 10 with completed 4 shows
        // 6 remaining and 4 completed. The uri block below may then overwrite the title and hide
        // the counts.
        val root = inflater.inflate(R.layout.fragment_contact_export, container, false)
        root.findViewById<TextView>(R.id.text_title)?.run {
            text = String.format(getString(R.string.contact_export_title_format), total)
        }
        root.findViewById<TextView>(R.id.text_remaining_count)?.run {
            text = getString(R.string.contact_export_remaining_count, total - completed)
        }
        root.findViewById<TextView>(R.id.text_completed_count)?.run {
            text = getString(R.string.contact_export_completed_count, completed)
        }

        uri?.let { exportUri ->
            root.findViewById<ConstraintLayout>(R.id.layout_open_location)?.run {
                // The open-location row is visible and clickable only for downloads or external
                // storage provider uris. Any other uri hides the row completely.
                if (isDownloadsOrStorageUri(exportUri)) {
                    visibility = View.VISIBLE
                    setOnClickListener(this@ContactExportFragment)
                } else {
                    visibility = View.GONE
                }
            }
            root.findViewById<TextView>(R.id.text_title)?.run {
                text = String.format(getString(R.string.contact_export_saved_title_format), total)
            }
            // Hiding the count group leaves only the saved title, because completed has no meaning
            // in the uri case.
            root.findViewById<Group>(R.id.group_result_counts)?.run {
                visibility = View.GONE
            }
        }

        root.findViewById<Button>(R.id.button_confirm)?.run {
            setOnClickListener(this@ContactExportFragment)
        }

        // A new ad module is created each time the view is created, replacing any earlier one held
        // in adModule.
        adModule = SodaAdModuleImpl(AdUtils.SodaAdSpotType.CONTACT_BACKUP, null)
        adModule?.initAdView(context, root.findViewById<FrameLayout>(R.id.ad_container), true)

        return root
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    fun isDownloadsOrStorageUri(uri: Uri): Boolean {
        val uri = uri.toString()

        if (uri.startsWith("content://com.android.providers.downloads", ignoreCase = true)) {
            return true
        }

        if (uri.startsWith("content://com.android.externalstorage", ignoreCase = true)) {
            return true
        }

        return false
    }

    /**
     * Both factories share the key names. newInstanceFromUri omits param3, and newInstance omits
     * param1, which leaves uri null.
     */
    companion object {
        @JvmStatic
        fun newInstanceFromUri(uri: String, total: Int) =
            ContactExportFragment().apply {
                arguments = Bundle().apply {
                    putString("param1", uri)
                    putInt("param2", total)
                }
            }


        @JvmStatic
        fun newInstance(total: Int, completed: Int) =
            ContactExportFragment().apply {
                arguments = Bundle().apply {
                    putInt("param2", total)
                    putInt("param3", completed)
                }
            }
    }
}
