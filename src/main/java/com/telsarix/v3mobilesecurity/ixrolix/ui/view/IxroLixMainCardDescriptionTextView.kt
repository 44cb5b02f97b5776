/*
 * A text view whose text comes from a RiskLevel's string resource, with the level picked at
 * creation by matching the view's tag against RiskLevel names.
 */
package com.telsarix.v3mobilesecurity.ixrolix.ui.view

import android.content.Context
import android.util.AttributeSet
import com.telsarix.v3mobilesecurity.ixrolix.data.RiskLevel
import com.google.android.material.textview.MaterialTextView
import android.annotation.SuppressLint

@SuppressLint("SetTextI18n")
class IxroLixMainCardDescriptionTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MaterialTextView(context, attrs, defStyleAttr) {

    /**
     * If there is no tag, or the tag matches no RiskLevel name, the text set in the layout stays.
     */
    init {
        // 뷰 생성 시 XML의 tag 속성을 확인해서 타입 결정
        tag?.let { tagName ->
            RiskLevel.entries.find { it.name == tagName }?.let { type ->
                textType = type
            }
        }
    }

    // textType setter에서 텍스트 자동 변경
    var textType: RiskLevel
        get() = RiskLevel.Safe
        set(value) {
            text = context.getString(value.resId)
        }
}
