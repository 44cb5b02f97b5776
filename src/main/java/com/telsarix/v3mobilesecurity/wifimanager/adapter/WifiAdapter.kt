/*
 * Feeds a RecyclerView with three kinds of rows built from one list of RequestParams entries: a
 * status card, a header with a network count, and one row per Wi‑Fi network. Each entry's viewType
 * picks the holder that onCreateViewHolder inflates. onBindViewHolder then fills that holder from
 * the entries, using a WifiSecurityClassifier's level and security constants to choose texts and
 * drawables. The status card reads items[0] and scans entries from index 2 on, so its content
 * depends on the order of the whole list, not only on its own position. None of the list methods
 * notify the adapter, and each holder keeps the listener it was built with, so setListener has to
 * run before holders are created.
 */
package com.telsarix.v3mobilesecurity.wifimanager.adapter

import listener.ItemClickListener
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.view.AvdRepeatImageView
import com.telsarix.v3mobilesecurity.wifimanager.WifiSecurityClassifier
import request.RequestParams
import java.util.Locale

class WifiAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backing list shared by every binding path. onBindViewHolder indexes it directly by adapter
     * position, so any change to it must be followed by a matching notify call before RecyclerView
     * lays out again.
     */
    private val items = mutableListOf<RequestParams>()
    /**
     * These three values must match the viewType field of each entry, because getItemViewType
     * returns viewType unchanged.
     */
    private val headerType = 1
    /**
     * itemType is never matched in onCreateViewHolder; rows carrying it reach the else branch
     * there, like any other unrecognised value.
     */
    private val itemType = 2
    private val statusType = 0

    /**
     * Read only in onCreateViewHolder and handed to each new StatusViewHolder or ItemViewHolder.
     * Those holders keep their own reference, so a later setListener call does not reach holders
     * that already exist.
     */
    private var listener: ItemClickListener? = null

    /**
     * The view type is the entry's viewType as it stands. Any value other than 0 or 1 ends up in
     * the else branch of onCreateViewHolder and is drawn as a network row.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].viewType
    }

    override fun getItemCount(): Int = items.size

    /**
     * Appends one entry without notifying, so the caller must follow with notifyItemInserted or
     * notifyDataSetChanged.
     */
    fun addItem(data: RequestParams) {
        items.add(data)
    }

    /**
     * Appends in the given order. The new rows appear only after the caller notifies the adapter.
     */
    fun addItems(data: List<RequestParams>) {
        items.addAll(data)
    }

    /**
     * These accessors expose the type constants so callers can set each entry's viewType to a
     * value that onCreateViewHolder recognises.
     */
    fun getHeaderType(): Int = headerType
    fun getItemType(): Int = itemType
    fun getStatusType(): Int = statusType

    /**
     * Returns null instead of throwing when position falls outside 0 until items.size. For
     * example, -1 (RecyclerView.NO_POSITION) or items.size itself both give null.
     */
    fun getItem(position: Int): RequestParams? {
        return if (position in items.indices) items[position] else null
    }

    /**
     * Removes all entries. As with the other mutators, nothing is redrawn until the caller
     * notifies.
     */
    fun clear() = items.clear()

    /**
     * Overwrites the entry at position. Unlike getItem, an index outside the list throws
     * IndexOutOfBoundsException, and the row is redrawn only after notifyItemChanged or a similar
     * call.
     */
    fun replaceItem(data: RequestParams, position: Int) {
        items[position] = data
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row itself. A viewType of
     * 0 gives the status card, 1 gives the header, and every other value, 2 included, gives a
     * network row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            statusType -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_wifi_status, parent, false)
                // The holder captures the listener as it is at this moment; it is not looked up
                // again at click time.
                StatusViewHolder(view, listener)
            }
            headerType -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_wifi_header, parent, false)
                HeaderViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_wifi_network, parent, false)
                ItemViewHolder(view, listener)
            }
        }
    }

    /**
     * Binding branches on the holder's class, not on the entry's viewType. Network rows read only
     * items[position]. The status card reads items[0] for its state, later entries for security,
     * and items[position] only for linkSpeed. The header reads its own entry's networkCount.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A fresh classifier is built on every bind. Only its level and security constants and
        // isEapSecurity are used below.
        val classifier = WifiSecurityClassifier()
        // RecyclerView reuses holders, so each bind sets the row's views again. Both connection
        // branches set the icon, action text, text size, title colour and action background. The
        // one exception is the English-only text size in the enabled branch.
        if (holder is ItemViewHolder) {
            // A null isConnected counts as disabled, because only an explicit true takes the enabled
            // branch.
            if (items[position].isConnected == true) {
                // This is the fallback icon. The signalLevel switch further down replaces it when
                // the level matches one of the four, so the generic icon stays only for other
                // values.
                holder.iconView.setImageResource(R.drawable.ic_wifi_item_enabled)

                holder.actionView.text = holder.actionView.context.getString(R.string.wifi_action_enabled)

                // The smaller text size is set only for English. The disabled branch restores the
                // layout's original size.
                if (Locale.getDefault().language == "en") {
                    // An SP size is scaled by the platform using density and the user's font
                    // scale, unlike the pixel value the disabled branch restores.
                    holder.actionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
                }


                holder.titleView.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.wifi_title_enabled))
                // setBackgroundColor replaces the drawable background that the disabled branch
                // sets with a plain colour. Switching back therefore requires
                // setBackgroundResource again, as the other branch does.
                holder.actionView.setBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.wifi_action_enabled_background))

            } else {
                holder.iconView.setImageResource(R.drawable.ic_wifi_item_disabled)
                // TextView.textSize is in pixels, so defaultActionTextSize is passed back with
                // COMPLEX_UNIT_PX. Passing it as SP would scale it a second time.
                holder.actionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.defaultActionTextSize)

                holder.actionView.setBackgroundResource(R.drawable.bg_wifi_item_action_disabled)
                holder.titleView.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.wifi_title_disabled))
                holder.actionView.text = holder.actionView.context.getString(R.string.wifi_action_disabled)
            }
            holder.titleView.text = items[position].ssid
            // A signalLevel outside the four levels leaves subtitleView unchanged.
            when (items[position].signalLevel) {
                classifier.excellentLevel -> holder.subtitleView.text =
                    holder.subtitleView.context.getString(R.string.wifi_signal_excellent)

                classifier.goodLevel -> holder.subtitleView.text =
                    holder.subtitleView.context.getString(R.string.wifi_signal_good)

                classifier.fairLevel -> holder.subtitleView.text =
                    holder.subtitleView.context.getString(R.string.wifi_signal_fair)

                classifier.poorLevel -> holder.subtitleView.text =
                    holder.subtitleView.context.getString(R.string.wifi_signal_poor)
            }

            // securityType is compared with the classifier's security constants. PSK and EAP share a
            // label, and a value that matches none leaves detailView unchanged.
            when (items[position].securityType) {
                classifier.safePsk, classifier.safeEap -> holder.detailView.text =
                    holder.detailView.context.getString(R.string.wifi_security_safe)

                classifier.warningPsk, classifier.warningEap -> holder.detailView.text =
                    holder.detailView.context.getString(R.string.wifi_security_warning)

                classifier.ess -> holder.detailView.text =
                    holder.detailView.context.getString(R.string.wifi_security_ess)
            }

            // The icon depends on both the signal level and whether securityType equals ess. That
            // gives 4 levels × 2 kinds × 2 states = 16 drawables.
            when (items[position].signalLevel) {
                // Worked case: excellentLevel, a securityType equal to ess and a null isConnected
                // give ic_wifi_excellent_ess_disabled, because a null state takes the disabled
                // drawable.
                classifier.excellentLevel -> {
                    if (items[position].securityType == classifier.ess) {
                        if (items[position].isConnected == true) {
                            holder.iconView.setImageResource(R.drawable.ic_wifi_excellent_ess_enabled)
                        } else {
                            holder.iconView.setImageResource(R.drawable.ic_wifi_excellent_ess_disabled)
                        }

                    } else {
                        if (items[position].isConnected == true) {
                            holder.iconView.setImageResource(R.drawable.ic_wifi_excellent_enabled)
                        } else {
                            holder.iconView.setImageResource(R.drawable.ic_wifi_excellent_disabled)
                        }
                    }
                }

                classifier.goodLevel -> {
                    if (items[position].securityType == classifier.ess) {
                        if (items[position].isConnected == true) {
                            holder.iconView.setImageResource(R.drawable.ic_wifi_good_ess_enabled)
                        } else {
                            holder.iconView.setImageResource(R.drawable.ic_wifi_good_ess_disabled)
                        }
                    } else {
                        if (items[position].isConnected == true) {
                            holder.iconView.setImageResource(R.drawable.ic_wifi_good_enabled)
                        } else {
                            holder.iconView.setImageResource(R.drawable.ic_wifi_good_disabled)
                        }
                    }
                }

                classifier.fairLevel -> {
                    if (items[position].securityType == classifier.ess) {
                        if (items[position].isConnected == true) {
                            holder.iconView.setImageResource(R.drawable.ic_wifi_fair_ess_enabled)
                        } else {
                            holder.iconView.setImageResource(R.drawable.ic_wifi_fair_ess_disabled)
                        }
                    } else {
                        if (items[position].isConnected == true) {
                            holder.iconView.setImageResource(R.drawable.ic_wifi_fair_enabled)
                        } else {
                            holder.iconView.setImageResource(R.drawable.ic_wifi_fair_disabled)
                        }
                    }
                }

                classifier.poorLevel -> {
                    if (items[position].securityType == classifier.ess) {
                        if (items[position].isConnected == true) {
                            holder.iconView.setImageResource(R.drawable.ic_wifi_poor_ess_enabled)
                        } else {
                            holder.iconView.setImageResource(R.drawable.ic_wifi_poor_ess_disabled)
                        }
                    } else {
                        if (items[position].isConnected == true) {
                            holder.iconView.setImageResource(R.drawable.ic_wifi_poor_enabled)
                        } else {
                            holder.iconView.setImageResource(R.drawable.ic_wifi_poor_disabled)
                        }
                    }
                }
            }
        } else if (holder is StatusViewHolder) {
            // The status card reads items[0] whatever position it is bound at. A status other than
            // 1, 2 or 3 changes nothing in this when, so the card keeps the visibilities from the
            // holder's previous bind.
            when (items[0].status) {
                // Statuses 1 and 3 set the same visibilities. Only 3 also sets hintView's text, so
                // with status 1 hintView keeps whatever text it already had.
                1 -> {
                    val statusHolder = holder as StatusViewHolder
                    statusHolder.progressView.visibility = View.GONE
                    statusHolder.progressView.playAnimation()
                    statusHolder.connectedLayout.visibility = View.GONE
                    statusHolder.disconnectedLayout.visibility = View.VISIBLE
                    statusHolder.lockIconView.visibility = View.VISIBLE
                    statusHolder.hintView.visibility = View.VISIBLE

                }

                // Status 2 is the only case that shows progressView. Statuses 1 and 3 hide the
                // view; all three start the animation.
                2 -> {
                    val statusHolder = holder as StatusViewHolder
                    statusHolder.progressView.visibility = View.VISIBLE
                    statusHolder.progressView.playAnimation()
                    statusHolder.connectedLayout.visibility = View.GONE
                    statusHolder.disconnectedLayout.visibility = View.VISIBLE
                    statusHolder.lockIconView.visibility = View.GONE
                    statusHolder.hintView.visibility = View.GONE
                }

                3 -> {
                    val statusHolder = holder as StatusViewHolder
                    statusHolder.progressView.visibility = View.GONE
                    statusHolder.progressView.playAnimation()
                    statusHolder.connectedLayout.visibility = View.GONE
                    statusHolder.disconnectedLayout.visibility = View.VISIBLE
                    statusHolder.lockIconView.visibility = View.VISIBLE
                    statusHolder.hintView.visibility = View.VISIBLE
                    statusHolder.hintView.text =
                        statusHolder.statusView.context.getString(R.string.wifi_status_hint_message)
                }
            }

            // Connection state is applied after status and overrides part of it. When
            // items[0].isConnected is true, progressView and the disconnected layout are hidden
            // and the connected layout is shown, whatever the status branch chose. For example,
            // status 2 with isConnected true first shows progressView and then hides it.
            if (items[0].isConnected == true) {
                val statusHolder = holder as StatusViewHolder
                statusHolder.progressView.visibility = View.GONE
                statusHolder.progressView.playAnimation()
                statusHolder.connectedLayout.visibility = View.VISIBLE
                statusHolder.disconnectedLayout.visibility = View.GONE
                // Needs at least three entries. With two or fewer, the connected layout is made
                // visible, but none of its texts or icons are set on this bind.
                if (items.size > 2) {
                    statusHolder.titleView.text = items[0].ssid

                    when (items[0].signalLevel) {
                        classifier.excellentLevel -> statusHolder.statusView.text =
                            statusHolder.statusView.context.getString(R.string.wifi_signal_excellent)

                        classifier.goodLevel -> statusHolder.statusView.text =
                            statusHolder.statusView.context.getString(R.string.wifi_signal_good)

                        classifier.fairLevel -> statusHolder.statusView.text =
                            statusHolder.statusView.context.getString(R.string.wifi_signal_fair)

                        classifier.poorLevel -> statusHolder.statusView.text =
                            statusHolder.statusView.context.getString(R.string.wifi_signal_poor)
                    }

                    statusHolder.primaryButtonView.text =
                        statusHolder.primaryButtonView.context.getString(R.string.wifi_status_primary_label)
                    // The linkSpeed here comes from the bound position, unlike the other fields,
                    // which come from items[0].
                    statusHolder.secondaryView.text =
                        statusHolder.secondaryView.context.getString(
                            R.string.wifi_status_secondary_format,
                            items[position].linkSpeed
                        )

                    // Uses the first enabled entry from index 2 on
                    for (i in 2 until items.size) {
                        // If no entry from index 2 on has isConnected true, the loop ends without
                        // touching subStatusView, detailView, signalIconView or clickableIcon, so
                        // they keep their earlier content.
                        if (items[i].isConnected == true) {
                            // Unlike the network rows, this when has an else branch: ess, any
                            // unmatched value and null all get the ess label and detail texts.
                            when (items[i].securityType) {
                                classifier.safePsk, classifier.safeEap -> {
                                    statusHolder.subStatusView.text =
                                        statusHolder.subStatusView.context.getString(R.string.wifi_security_safe)
                                    statusHolder.detailView.text =
                                        statusHolder.detailView.context.getString(R.string.wifi_security_safe_detail)
                                }

                                classifier.warningPsk, classifier.warningEap -> {
                                    statusHolder.subStatusView.text =
                                        statusHolder.subStatusView.context.getString(R.string.wifi_security_warning)
                                    statusHolder.detailView.text =
                                        statusHolder.detailView.context.getString(R.string.wifi_security_warning_detail)
                                }

                                else -> {
                                    statusHolder.subStatusView.text =
                                        statusHolder.subStatusView.context.getString(R.string.wifi_security_ess)
                                    statusHolder.detailView.text =
                                        statusHolder.detailView.context.getString(R.string.wifi_security_ess_detail)
                                }
                            }

                            // signalIconView is chosen from items[0]'s level and security, not
                            // from items[i]. A security outside the four constants falls to the
                            // _other drawable, while a level outside the four leaves the icon
                            // unchanged. For example, goodLevel with warningEap gives
                            // ic_wifi_status_good_warning.
                            when (items[0].signalLevel) {
                                classifier.excellentLevel -> {
                                    when (items[0].securityType) {
                                        classifier.safePsk, classifier.safeEap -> statusHolder.signalIconView.setImageResource(
                                            R.drawable.ic_wifi_status_excellent_safe
                                        )

                                        classifier.warningPsk, classifier.warningEap -> statusHolder.signalIconView.setImageResource(
                                            R.drawable.ic_wifi_status_excellent_warning
                                        )

                                        else -> statusHolder.signalIconView.setImageResource(
                                            R.drawable.ic_wifi_status_excellent_other
                                        )
                                    }
                                }

                                classifier.goodLevel -> {
                                    when (items[0].securityType) {
                                        classifier.safePsk, classifier.safeEap -> statusHolder.signalIconView.setImageResource(
                                            R.drawable.ic_wifi_status_good_safe
                                        )

                                        classifier.warningPsk, classifier.warningEap -> statusHolder.signalIconView.setImageResource(
                                            R.drawable.ic_wifi_status_good_warning
                                        )

                                        else -> statusHolder.signalIconView.setImageResource(
                                            R.drawable.ic_wifi_status_good_other
                                        )
                                    }
                                }

                                classifier.fairLevel -> {
                                    when (items[0].securityType) {
                                        classifier.safePsk, classifier.safeEap -> statusHolder.signalIconView.setImageResource(
                                            R.drawable.ic_wifi_status_fair_safe
                                        )

                                        classifier.warningPsk, classifier.warningEap -> statusHolder.signalIconView.setImageResource(
                                            R.drawable.ic_wifi_status_fair_warning
                                        )

                                        else -> statusHolder.signalIconView.setImageResource(
                                            R.drawable.ic_wifi_status_fair_other
                                        )
                                    }
                                }

                                classifier.poorLevel -> {
                                    when (items[0].securityType) {
                                        classifier.safePsk, classifier.safeEap -> statusHolder.signalIconView.setImageResource(
                                            R.drawable.ic_wifi_status_poor_safe
                                        )

                                        classifier.warningPsk, classifier.warningEap -> statusHolder.signalIconView.setImageResource(
                                            R.drawable.ic_wifi_status_poor_warning
                                        )

                                        else -> statusHolder.signalIconView.setImageResource(
                                            R.drawable.ic_wifi_status_poor_other
                                        )
                                    }
                                }
                            }

                            // A null securityType leaves clickableIcon unchanged.
                            items[i].securityType?.let {
                                // The drawable depends on the found entry, items[i], not on
                                // items[0]. Taps on this icon reach the listener through
                                // StatusViewHolder's init.
                                if (classifier.isEapSecurity(it)) {
                                    statusHolder.clickableIcon.setImageResource(R.drawable.ic_wifi_eap)
                                } else {
                                    statusHolder.clickableIcon.setImageResource(R.drawable.ic_wifi_non_eap)
                                }
                            }

                            // Stopping at the first match means a later connected entry never
                            // overwrites the texts or icons set above.
                            break
                        }
                    }
                }
            } else {
                // When not connected, only the two layouts are switched. progressView,
                // lockIconView and hintView keep what the status branch set, so status 2 still
                // shows the progress view here.
                val statusHolder = holder as StatusViewHolder
                statusHolder.connectedLayout.visibility = View.GONE
                statusHolder.disconnectedLayout.visibility = View.VISIBLE
            }
        } else if (holder is HeaderViewHolder) {
            // The header title is formatted from the header entry's own networkCount.
            holder.titleView.text =
                holder.titleView.context.getString(
                    R.string.wifi_header_title_format,
                    items[position].networkCount
                )
        }
    }

    /**
     * Holds the status card's views, looked up once at construction. Each lookup is assigned to a
     * non-null type, so an id missing from item_wifi_status fails here with a NullPointerException
     * rather than later during binding.
     */
    private class StatusViewHolder(itemView: View, listener: ItemClickListener?) :
        RecyclerView.ViewHolder(itemView) {

        val titleView: TextView =
            itemView.findViewById(R.id.wifi_status_title)
        val statusView: TextView =
            itemView.findViewById(R.id.wifi_status_signal)
        val subStatusView: TextView =
            itemView.findViewById(R.id.wifi_status_security)
        val clickableIcon: ImageView =
            itemView.findViewById(R.id.wifi_status_clickable_icon)
        val primaryButtonView: TextView =
            itemView.findViewById(R.id.wifi_status_primary_button)
        val secondaryView: TextView =
            itemView.findViewById(R.id.wifi_status_secondary)
        val signalIconView: ImageView =
            itemView.findViewById(R.id.wifi_status_signal_icon)
        val connectedLayout: ConstraintLayout =
            itemView.findViewById(R.id.wifi_status_connected_layout)
        val disconnectedLayout: ConstraintLayout =
            itemView.findViewById(R.id.wifi_status_disconnected_layout)
        val detailView: TextView =
            itemView.findViewById(R.id.wifi_status_detail)
        /**
         * Only visibility and playAnimation are used on this view in the adapter.
         */
        val progressView: AvdRepeatImageView =
            itemView.findViewById(R.id.wifi_status_progress)
        val lockIconView: ImageView =
            itemView.findViewById(R.id.wifi_status_lock_icon)
        val hintView: TextView =
            itemView.findViewById(R.id.wifi_status_hint)

        /**
         * clickableIcon is the only view in the status card with a click listener.
         */
        init {
            clickableIcon.setOnClickListener { view ->
                val clickedPosition = adapterPosition
                // NO_POSITION (-1) occurs when the holder has been removed or its position is
                // pending a data change. Such clicks are dropped instead of passing -1 to the
                // listener.
                if (clickedPosition != RecyclerView.NO_POSITION) {
                    listener?.onItemClick(view, clickedPosition)
                }
            }
        }
    }


    /**
     * Has a single title view, filled from networkCount in onBindViewHolder.
     */
    private class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView =
            itemView.findViewById(R.id.wifi_header_title)
    }

    /**
     * The network row. actionView is its only view with a click listener, and the init closure
     * keeps the listener passed at creation.
     */
    private class ItemViewHolder(itemView: View, listener: ItemClickListener?) :
        RecyclerView.ViewHolder(itemView) {
        val titleView: TextView =
            itemView.findViewById(R.id.wifi_item_title)
        val subtitleView: TextView =
            itemView.findViewById(R.id.wifi_item_signal)
        val detailView: TextView =
            itemView.findViewById(R.id.wifi_item_security)
        var iconView: ImageView =
            itemView.findViewById(R.id.wifi_item_icon)
        var actionView: TextView =
            itemView.findViewById(R.id.wifi_item_action)
        /**
         * Must stay declared after actionView, because Kotlin initialises properties in order. It
         * is read before any bind changes the size, so it holds item_wifi_network's own size in
         * pixels, which the disabled branch restores.
         */
        val defaultActionTextSize: Float = actionView.textSize

        init {
            actionView.setOnClickListener { view ->
                val clickedPosition = adapterPosition
                if (clickedPosition != RecyclerView.NO_POSITION) {
                    listener?.onItemClick(view, clickedPosition)
                }
            }
        }

    }

    /**
     * Affects only holders created after this call, since each holder receives the listener in
     * onCreateViewHolder. It should therefore be called before the adapter's rows are first laid
     * out.
     */
    fun setListener(listener: ItemClickListener?) {
        this.listener = listener
    }
}
