/*
 * A LinearLayout that passes one product model to the product widgets inside it. After inflation
 * it collects the outermost AdsWidgetProduct descendants. Setting its model pushes the same model
 * to each collected widget. A nested container is collected like any other widget and forwards the
 * model to its own children.
 */
package com.telvilia.ads.custom.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.telvilia.ads.tools.ViewUtils
import com.telvilia.ads.tools.ViewVisitResult
import java.util.LinkedList

class AdsProductLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), AdsWidgetProduct {
    override var adsProductWidgetModel: AdsProductWidgetModel? = null
        set(value) {
            field = value
            // A model set before onFinishInflate reaches no children, because the list is filled
            // only there and is not replayed afterwards.
            products.forEach { widget -> widget.adsProductWidgetModel = value }
        }

    private val products: MutableList<AdsWidgetProduct> = LinkedList()


    override fun onFinishInflate() {
        super.onFinishInflate()

        // Clearing first means that a repeated inflate callback does not add the same widgets
        // twice.
        products.clear()

        // Collect the nearest product widgets; their own children are not visited.
        ViewUtils.walk(this, false) {
            if (it is AdsWidgetProduct) {
                products.add(it)
                ViewVisitResult.SkipChildren
            } else {
                ViewVisitResult.Continue
            }
        }
    }

}
