/*
 * A Material Chip whose context is wrapped in Theme_BuzzResource, so it is styled by that theme,
 * with chipStyle as the default style attribute.
 */
package com.zenvitec.buzzresource

import android.content.Context
import android.util.AttributeSet
import android.view.ContextThemeWrapper

import com.google.android.material.chip.Chip

class ZenvitecChip @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = R.attr.chipStyle): Chip(ContextThemeWrapper(context, R.style.Theme_BuzzResource), attrs, defStyleAttr)
