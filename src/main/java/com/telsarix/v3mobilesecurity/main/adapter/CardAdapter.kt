/*
 * Shows stored scan records as cards in a RecyclerView and keeps them in step with the device.
 * loadItems rebuilds the list from RecordManager and can put a protection card first. It drops
 * cards whose app is gone or whose file no longer exists, and switches types 100 and 101 to match
 * the device's active admins, notifying the adapter as it goes. Each CardModel drives two choices:
 * category picks the holder class in onCreateViewHolder, and type picks the bind routine in
 * onBindViewHolder. Clicks from every holder go to one ItemClickListener with the clicked view and
 * the current adapter position.
 */
package com.telsarix.v3mobilesecurity.main.adapter

import model2.CardModel
import listener.ItemClickListener
import records.RecordManager

import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.RippleDrawable
import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView.Adapter
import androidx.recyclerview.widget.RecyclerView.LayoutParams
import androidx.recyclerview.widget.RecyclerView.NO_POSITION
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.main.DeviceInfo
import com.telsarix.v3mobilesecurity.main.AppHelper
import com.telsarix.v3mobilesecurity.main.EventLogger
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.request.RequestOptions

import java.io.File

/**
 * The given transformation is applied to every app icon that Glide loads for a card.
 */
internal class CardAdapter(

    transformation: BitmapTransformation

) : Adapter<ViewHolder>() {

    /**
     * Each holder receives this value when it is created, so it must be set before the
     * RecyclerView creates holders.
     */
    private var listener: ItemClickListener? = null
    /**
     * Changes to this list are followed by notify calls that report the affected positions.
     */
    private val items: MutableList<CardModel> = ArrayList()

    /**
     * Built once from the constructor's transformation and reused for each icon load in
     * bindCardItem.
     */
    private var glideOptions: RequestOptions = RequestOptions()
        .transform(transformation)

    override fun getItemCount() = items.size

    /**
     * Returns category, not type: category chooses the holder class in onCreateViewHolder, while
     * onBindViewHolder dispatches on type.
     */
    override fun getItemViewType(position: Int) = items[position].category

    /**
     * Holder for categories 0 to 9. Its click targets are wired once in init, and binding only
     * changes text, images, visibility and margins.
     */
    private class ItemViewHolder(

        itemView: View,
        listener: ItemClickListener?

    ) : ViewHolder(itemView) {

        val icon: ImageView = itemView.findViewById(R.id.cardIcon)
        val badgeView: View = itemView.findViewById(R.id.cardBadge)
        val contentView: View = itemView.findViewById(R.id.cardContent)
        val rippleView: View = itemView.findViewById(R.id.cardRipple)
        val title: TextView = itemView.findViewById(R.id.cardTitle)
        val subtitle: TextView = itemView.findViewById(R.id.cardSubtitle)
        val des: TextView = itemView.findViewById(R.id.cardDescription)

        val firstButton: Button = itemView.findViewById(R.id.cardFirstButton)
        val secondButton: Button = itemView.findViewById(R.id.cardSecondButton)

        init {

            val typedValue = TypedValue()

            val theme = itemView.context.theme
            // The highlight color is read through typedValue.resourceId, so the theme attribute
            // has to reference a color resource; a resourceId of 0 would make getColor fail.
            theme.resolveAttribute(
                android.R.attr.colorControlHighlight,
                typedValue,
                true
            )
            val colorStateList = ColorStateList.valueOf(
                ContextCompat.getColor(
                    itemView.context,
                    typedValue.resourceId
                )
            )

            // Each listener reads bindingAdapterPosition at click time instead of keeping a
            // position, so a recycled holder reports its current row. NO_POSITION means the row is
            // being removed or not yet laid out, and such clicks are dropped.
            contentView.setOnClickListener {

                val position = bindingAdapterPosition

                if (position != NO_POSITION) {
                    listener?.onItemClick(it, position)
                }
            }

            rippleView.setOnClickListener {

                val position = bindingAdapterPosition

                if (position != NO_POSITION) {
                    listener?.onItemClick(it, position)
                }
            }
            // A ripple with no content and no mask, tinted with the highlight color resolved
            // above, gives simple cards their touch feedback.
            rippleView.background = RippleDrawable(
                colorStateList, null, null
            )

            // Both buttons pass the button itself as the view, so the listener tells the actions
            // apart by the view it receives.
            firstButton.setOnClickListener {

                val position = bindingAdapterPosition

                if (position != NO_POSITION) {
                    listener?.onItemClick(it, position)
                }
            }

            secondButton.setOnClickListener {

                val position = bindingAdapterPosition

                if (position != NO_POSITION) {
                    listener?.onItemClick(it, position)
                }
            }
        }
    }

    /**
     * Holder for every category outside 0 to 9. Its text and click handler are set once in init.
     * onBindViewHolder binds nothing for type 801, the protection card that loadItems adds with
     * category 20.
     */
    private class FooterViewHolder(

        itemView: View,
        listener: ItemClickListener?

    ) : ViewHolder(itemView) {

        val text: TextView = itemView.findViewById(R.id.footerText)

        init {

            val messagePart = itemView.context.getString(R.string.footerLink)
            val message = itemView.context.getString(R.string.footerFormat)
            val raw = String.format(message, messagePart)
            // The link is found at its first occurrence in the formatted text, so footerFormat
            // must insert it and must not contain the same text earlier; if indexOf returns -1,
            // setSpan throws.
            val poscolon = raw.indexOf(messagePart)


            // Highlight the inserted part of the message
            val buffer = SpannableStringBuilder(raw)
            // Colors only the inserted link text.
            buffer.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(text.context, R.color.footerLinkColor)
                ), poscolon, poscolon + messagePart.length, SPAN_EXCLUSIVE_EXCLUSIVE
            )

            text.text = buffer
            text.setOnClickListener {

                val position = bindingAdapterPosition

                if (position != NO_POSITION) {
                    listener?.onItemClick(it, position)
                }
            }
        }
    }

    /**
     * Rebinds one row after its CardModel was changed in place; the list itself is not touched.
     */
    fun refreshItem(

        position: Int

    ) {

        notifyItemChanged(position)
    }

    /**
     * Returns null instead of throwing when the position is outside the list.
     */
    fun getItem(

        position: Int

    ) = items.getOrNull(position)

    /**
     * Rebuilds the list from stored records, then checks each card against the device. Cards that
     * no longer match are deleted from storage as well as from the list.
     */
    fun loadItems(

        context: Context

    ) {

        val record = RecordManager()
        val prevCount = items.count()

        // The list is cleared before loadAll, so when loadAll returns null the adapter holds at
        // most the protection card.
        items.clear()
        record.loadAll()?.also {

            items.addAll(it)
        }

        val activated = DeviceInfo().isProtectionEnabled(context)

        // The protection card goes to index 0. Its type 801 is above 103, so the checks below skip
        // it and it stays the first row.
        if (activated) {

            // 항목을 맨 앞에 추가함
            items.add(0, CardModel().apply {
                category = 20
                type = 801
            })
        }

        val currCount = items.count()
        val removeItems = mutableListOf<CardModel>()
        // The removed range always starts at currCount: prevCount - (prevCount - currCount) is
        // currCount. With 5 old rows and 3 new ones, rows 3 and 4 are reported removed, then rows
        // 0..2 are reported changed. With 3 old rows and 5 new ones, rows 3 and 4 are reported
        // inserted.
        if (currCount < prevCount) {

            notifyItemRangeRemoved(
                prevCount - (prevCount - currCount),
                prevCount - currCount
            )
        } else if (currCount > prevCount) {

            notifyItemRangeInserted(prevCount, currCount - prevCount)
        }

        notifyItemRangeChanged(0, currCount)

        // Fetched once for the whole loop and passed to isAdminPackage for each card.
        val devicePolicyManager = context.getSystemService(Context.DEVICE_POLICY_SERVICE)
                as DevicePolicyManager
        val eventLogger = EventLogger()

        // Check whether the app is installed or not
        items.forEachIndexed { index, card ->

            if (card.type <= 103) {
                // A card whose lastTime is set and is not the text "null" is handled as an app,
                // with lastTime passed as the package name. Other cards are checked by file path
                // instead.
                if (!card.lastTime.isNullOrEmpty()
                    && card.lastTime != "null"
                    && card.lastTime != null
                ) {
                    val installed =
                        DeviceInfo().isPackageInstalled(context, card.lastTime ?: "")
                    // The icon and label are stored on the card so that bindCardItem does not have
                    // to look them up again.
                    if (installed) {
                        card.icon = DeviceInfo().getAppIcon(context, card.lastTime ?: "")
                        card.extra = DeviceInfo().getAppLabel(context, card.lastTime ?: "")
                        // Types 100 and 101 follow the package's device-admin state. A 100 card
                        // whose package is now an active admin becomes 101, and a 101 card whose
                        // package no longer is one becomes 100. Each switch is saved and its row
                        // rebound.
                        if (card.type == 100) {
                            if (isAdminPackage(
                                    devicePolicyManager,
                                    card.lastTime
                                )
                            ) {
                                card.type = 101
                                notifyItemChanged(index)
                                record.updateRecord(card)
                            }
                        } else if (card.type == 101) {
                            if (!isAdminPackage(
                                    devicePolicyManager,
                                    card.lastTime
                                )
                            ) {
                                card.type = 100
                                notifyItemChanged(index)
                                record.updateRecord(card)
                            }
                        }
                    } else {
                        // The stored record is deleted at once, but removal from the list waits
                        // until after the loop, because removing from items while forEachIndexed
                        // walks it would break the iteration.
                        record.deleteRecord(card)
                        eventLogger.updateFileState(11, card.path)
                        removeItems.add(card)
                        // List에서는 삭제하지 않음.
                    }
                } else {
                    // A card without a package stays while its path is null or its file still
                    // exists; only a path to a missing file drops it.
                    val path = card.path
                    if (path != null && !File(path).exists()) {
                        record.deleteRecord(card)
                        eventLogger.updateFileState(11, card.path)
                        removeItems.add(card)
                        // List에서는 삭제하지 않음.
                    }
                }
            }
        }
        if (removeItems.isNotEmpty()) {
            for (item in removeItems) {
                // The index is looked up again for each card, so notifyItemRemoved gets positions
                // that account for rows removed earlier. If rows 2 and 5 are removed, the second
                // card is at index 4 by its turn.
                val deleteIndex = items.indexOf(item)
                items.removeAt(deleteIndex)
                notifyItemRemoved(deleteIndex)
            }
        }
    }

    /**
     * True when any active admin component belongs to packageName. A null name, a null manager or
     * an empty admin list gives false.
     */
    private fun isAdminPackage(deviceManager: DevicePolicyManager?, packageName: String?): Boolean {
        if (packageName == null) return false
        if (deviceManager == null) return false

        val adminList = deviceManager.activeAdmins

        if (adminList == null || adminList.isEmpty()) return false

        for (cn: ComponentName in adminList) {
            // 패키지 이름으로 비교
            val name = cn.packageName
            if (name == packageName) return true
        }
        return false
    }

    /**
     * Removes the row from the list only; stored records stay as they are. A position outside the
     * list throws.
     */
    fun removeItem(

        position: Int

    ) {

        items.removeAt(position)
        notifyItemRemoved(position)

    }

    /**
     * Categories 0 to 9 inflate the card layout, and every other category, negatives included,
     * gets the footer layout.
     */
    override fun onCreateViewHolder(

        parent: ViewGroup,
        viewType: Int

    ): ViewHolder  = when (viewType) {

        in 0 until 10 -> ItemViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.cardItem, parent, false),
            listener)
        else -> FooterViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.cardFooter, parent, false),
            listener)
    }

    /**
     * Binds types 100 to 103. The description depends on kind, the title on whether the card names
     * an app or a file, and the first button on type.
     */
    private fun bindCardItem(

        holder: ViewHolder,
        position: Int

    ) {

        val item = items[position]
        var pattern: String?
        var message: String? = null
        var mostThreat = false
        val holder = (holder as ItemViewHolder)


        val context = holder.itemView.context

        // Kinds 100, 101, 102, 104, 106 and 107 set mostThreat, which switches the title to
        // mostThreatTitle. Any other kind, including 103 and 105, uses the generic label and
        // threatTitle.
        pattern = when (item.kind) {

            100 -> {

                mostThreat = true
                context.getString(
                    R.string.threatDescriptionFormat,
                    context.getString(R.string.threatKind100Label),
                    context.getString(R.string.threatKind100Detail)
                )
            }

            101 -> {

                mostThreat = true
                context.getString(
                    R.string.threatDescriptionFormat,
                    context.getString(R.string.threatKind101Label),
                    context.getString(R.string.threatKind101Detail)
                )
            }

            102 -> {

                mostThreat = true
                context.getString(
                    R.string.threatDescriptionFormat,
                    context.getString(R.string.threatKind102Label),
                    context.getString(R.string.threatKind102Detail)
                )
            }

            104 -> {

                mostThreat = true
                context.getString(
                    R.string.threatDescriptionFormat,
                    context.getString(R.string.threatKind104Label),
                    context.getString(R.string.threatKind104Detail)
                )
            }

            106 -> {

                mostThreat = true
                context.getString(
                    R.string.threatDescriptionFormat,
                    context.getString(R.string.threatKind106Label),
                    context.getString(R.string.threatKind106Detail)
                )
            }

            107 -> {

                mostThreat = true
                context.getString(
                    R.string.threatDescriptionFormat,
                    context.getString(R.string.threatKind107Label),
                    context.getString(R.string.threatKind107Detail))
            }

            else -> {
                context.getString(
                    R.string.threatDescriptionFormat,
                    context.getString(R.string.threatKindOtherLabel),
                    context.getString(R.string.threatKindOtherDetail))
            }
        }

        holder.des.text = pattern

        if (!item.lastTime.isNullOrEmpty() && item.lastTime != "null" && item.lastTime != null) {
            // The label is looked up only when loadItems has not already stored it in extra, and
            // the result is kept on the card for the next bind.
            item.extra = item.extra ?: DeviceInfo().getAppLabel(context, item.lastTime ?: "")

            if (mostThreat) {
                pattern =
                    context.getString(R.string.mostThreatTitle, item.extra)
                holder.title.text = pattern
            } else {
                pattern =
                    context.getString(R.string.threatTitle, item.extra)
                holder.title.text = pattern
            }
            // Uses the icon stored by loadItems when there is one, otherwise asks DeviceInfo. The
            // placeholder shows until loading finishes.
            Glide.with(holder.icon)
                .load(item.icon ?: DeviceInfo().getAppIcon(context, item.lastTime ?: ""))
                .apply(glideOptions)
                .placeholder(R.drawable.appIconPlaceholder)
                .into(holder.icon)
        } else {
            // Without a package, the title shows the part of path after the last slash: a path of
            // /sdcard/Download/a.apk gives a.apk.
            if (mostThreat) {
                pattern =
                    context.getString(
                        R.string.mostThreatTitle,
                        item.path?.substringAfterLast("/") ?: message)
                holder.title.text = pattern
            } else {
                pattern =
                    context.getString(
                        R.string.threatTitle,
                        item.path?.substringAfterLast("/") ?: message)
                holder.title.text = pattern
            }

            holder.icon.setImageResource(R.drawable.appIconPlaceholder)
        }

        // Cards take clicks through contentView and hide rippleView, and bindSimpleItem does the
        // reverse. Both visibilities are set on every bind because holders are recycled.
        holder.contentView.visibility = View.VISIBLE
        holder.rippleView.visibility = View.GONE
        holder.badgeView.visibility = View.VISIBLE

        holder.subtitle.text = AppHelper().formatDateTime(context, item.timeMillis)

        holder.firstButton.visibility = View.VISIBLE

        // Only types 100 and 101 get an enabled first button; types 102 and 103 show it disabled
        // with the unavailable text.
        when (item.type) {

            100 -> {

                holder.firstButton.text = context.getString(R.string.actionInactiveAdmin)
                holder.firstButton.isEnabled = true
            }

            101 -> {

                holder.firstButton.text = context.getString(R.string.actionActiveAdmin)
                holder.firstButton.isEnabled = true
            }

            else -> {

                holder.firstButton.text = context.getString(R.string.actionUnavailable)
                holder.firstButton.isEnabled = false
            }
        }

        holder.secondButton.isEnabled = false
        holder.secondButton.visibility = View.GONE

        // Each branch sets both margins because holders are reused across positions. The first-row
        // branch also covers a list of one item, which gets firstCardTopMargin and no bottom
        // margin.
        if (position == 0) {

            val m = holder.itemView.layoutParams as LayoutParams
            m.topMargin = holder.itemView.context
                .resources.getDimensionPixelOffset(R.dimen.firstCardTopMargin)
            m.bottomMargin = 0
        } else if (position == itemCount - 1) {

            val m = holder.itemView.layoutParams as LayoutParams
            m.topMargin = holder.itemView.context
                .resources.getDimensionPixelOffset(R.dimen.cardTopMargin)
            m.bottomMargin = holder.itemView.context
                .resources.getDimensionPixelOffset(R.dimen.lastCardBottomMargin)
        } else {

            val m = holder.itemView.layoutParams as LayoutParams
            m.topMargin = holder.itemView.context
                .resources.getDimensionPixelOffset(R.dimen.cardTopMargin)
            m.bottomMargin = 0
        }
    }

    /**
     * Binds types 108 to 601 and type 1000 as a compact card with no buttons. Only type 1000 sets
     * the icon, title and description here.
     */
    private fun bindSimpleItem(

        holder: ViewHolder,
        position: Int

    ) {

        val item = items[position]
        val holder = (holder as ItemViewHolder)
        val context = holder.itemView.context

        if (item.type == 1000) {

            holder.badgeView.visibility = View.INVISIBLE
            holder.icon.setImageResource(R.drawable.protectedIcon)
            // The count in the title is the number of set bits in weakpoint, so a weakpoint of
            // 0b1011 shows 3.
            holder.title.text = context.getString(
                R.string.protectedTitle,
                Integer.bitCount(item.weakpoint)
            )
            holder.des.text = context.getString(
                R.string.protectedDescription
            )
        }

        holder.contentView.visibility = View.GONE
        holder.rippleView.visibility = View.VISIBLE
        holder.subtitle.text = AppHelper().formatDateTime(context, item.timeMillis)

        holder.firstButton.isEnabled = false
        holder.firstButton.visibility = View.GONE
        holder.secondButton.isEnabled = false
        holder.secondButton.visibility = View.GONE
        // Margins follow the same first, last and middle rule as bindCardItem.
        if (position == 0) {

            val m = holder.itemView.layoutParams as LayoutParams
            m.topMargin = holder.itemView.context
                .resources.getDimensionPixelOffset(R.dimen.firstCardTopMargin)
            m.bottomMargin = 0
        } else if (position == itemCount - 1) {

            val m = holder.itemView.layoutParams as LayoutParams
            m.topMargin =  holder.itemView.context
                .resources.getDimensionPixelOffset(R.dimen.cardTopMargin)
            m.bottomMargin = holder.itemView.context
                .resources.getDimensionPixelOffset(R.dimen.lastCardBottomMargin)
        } else {
            val m = holder.itemView.layoutParams as LayoutParams
            m.topMargin = holder.itemView.context
                .resources.getDimensionPixelOffset(R.dimen.cardTopMargin)
            m.bottomMargin = 0
        }
    }

    override fun onBindViewHolder(

        holder: ViewHolder,
        position: Int

    ) {

        // Rows whose type is in neither range, such as 104 to 107, 602 to 999 or the protection
        // card's 801, get no binding here.
        val itemType = items[position].type

        when {

            // bindCardItem casts to ItemViewHolder, so cards of these types need a category from 0
            // to 9.
            itemType in 100 until 104 -> bindCardItem(holder, position)
            itemType in 108 until 602 || itemType == 1000 -> bindSimpleItem(holder, position)
        }
    }

    /**
     * Holders receive the listener when they are created, so a listener set later reaches only
     * holders created after that.
     */
    fun setListener(

        listener: ItemClickListener?

    ) {

        this.listener = listener
    }

}
