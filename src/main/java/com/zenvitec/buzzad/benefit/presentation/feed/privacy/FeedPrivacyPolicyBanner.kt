/*
 * Builds a full-width banner whose height wraps its content. It inflates its layout into itself
 * during construction and attaches a FeedPrivacyPolicyClickListener, built from the same context,
 * to the policy link text.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.privacy

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.zenvitec.buzzad.benefit.presentation.feed.R
import kotlin.jvm.JvmOverloads

class FeedPrivacyPolicyBanner @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        setupView(context)
    }

    private fun setupView(context: Context) {
        // Set before inflation, so the banner fills its parent's width unless a parent adds it
        // with its own layout params.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        LayoutInflater.from(context).inflate(R.layout.bz_view_privacy_policy_banner, this)
        // The inflated layout must contain privacyPolicyLink, or attaching the listener fails
        // while the view is being constructed.
        findViewById<TextView>(R.id.privacyPolicyLink)
            .apply { setOnClickListener(FeedPrivacyPolicyClickListener(context)) }
    }
}
