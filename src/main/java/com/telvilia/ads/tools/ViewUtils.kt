package com.telvilia.ads.tools

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

object ViewUtils {
    /** Visits the view tree depth-first; the root itself only when visitRoot is true. */
    fun walk(view: View, visitRoot: Boolean, visitor: (View) -> ViewVisitResult) {
        if (visitRoot && visitor(view) == ViewVisitResult.SkipChildren) {
            return
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                walk(view.getChildAt(i), true, visitor)
            }
        }
    }

    fun show(view: View) {
        view.visibility = View.VISIBLE
    }

    fun hide(view: View) {
        view.visibility = View.GONE
    }

    fun setText(view: TextView, text: CharSequence?) {
        view.text = text
    }
}
