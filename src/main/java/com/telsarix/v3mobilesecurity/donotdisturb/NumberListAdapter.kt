package com.telsarix.v3mobilesecurity.donotdisturb

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.telsarix.v3mobilesecurity.R

/**
 * Rows of the chosen Wi-Fi networks. Each row's delete button carries the network name as its tag
 * and is passed to the delete listener.
 */
class NumberListAdapter(context: Context, private val layoutResId: Int, items: ArrayList<String>) :
    ArrayAdapter<String>(context, layoutResId, items) {

    private var deleteListener: ((View) -> Unit)? = null

    fun setDeleteListener(listener: (View) -> Unit) {
        deleteListener = listener
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(layoutResId, parent, false)
        val name = getItem(position)
        view.findViewById<TextView>(R.id.tv_wifi_name).text = name
        view.findViewById<View>(R.id.btn_wifi_delete).apply {
            tag = name
            setOnClickListener { deleteListener?.invoke(it) }
        }
        return view
    }
}
