/*
 * Supplies the header view for an ad feed. onCreateView inflates the library's feed header layout.
 * onBindView finds the reward text inside that header and replaces it with a fixed notice,
 * centered. No state is kept between calls, so onDestroyView has nothing to release.
 */
package com.telsarix.v3mobilesecurity.ad

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zenvitec.adnadloader.R
import com.zenvitec.buzzad.benefit.presentation.feed.header.FeedHeaderViewAdapter

class BuzzHeaderViewAdapter : FeedHeaderViewAdapter {

    override fun onCreateView(context: Context?, parent: ViewGroup?): View {
        // With a null context the cast of null fails, so the feed must always pass a context.
        val inflater =
            context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        return inflater.inflate(com.zenvitec.buzzad.benefit.R.layout.bz_view_feed_header, parent, false)
    }

    override fun onBindView(view: View?, position: Int) {
        // The layout id comes from the loader's R and the text id from the benefit library's R. If
        // either view is absent, the bind does nothing.
        view?.findViewById<View>(R.id.rewardLayout)?.let { rewardLayout ->
            rewardLayout.findViewById<TextView>(com.zenvitec.buzzad.benefit.R.id.rewardText)?.let { textView ->
                textView.text = "(주)예시회사는 정보제공업체 또는 정보제공자가 제공한 상기의 정보와 관련하여 발생한 문제에 대해서 어떠한 책임도 부담하지 않으며, 모든 책임은 각 정보제공업체 또는 정보제공자에게 있습니다."
                textView.gravity = Gravity.CENTER
            }
        }
    }

    override fun onDestroyView() { }
}
