/*
 * Builds one row of the cleaner's main list, choosing its icon, title and starting text from an
 * ItemType set in the layout XML. The type is read once at construction and never changes. The row
 * starts in the loading state, with the progress indicator shown in place of the icon. Callers
 * later replace the text with setCountString and turn loading off with setLoading(false).
 */
package com.telsarix.v3mobilesecurity.cleaner.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.telsarix.v3mobilesecurity.R
import com.telsarix.v3mobilesecurity.cleaner.data.ItemType
import app.ui.binding.CleanerItemBinding2

class CleanerMainItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding: CleanerItemBinding2
    private val type: ItemType

    init {
        binding = CleanerItemBinding2.inflate(LayoutInflater.from(context), this, true)

        context.obtainStyledAttributes(
            attrs,
            R.styleable.CleanerMainItemView
        ).run {
            // The XML itemType value is used as an index into ItemType.entries and must be a valid
            // index. When it is absent, 0 selects the first entry.
            type = ItemType.entries[getInt(R.styleable.CleanerMainItemView_itemType, 0)]
            recycle()
        }

        binding.icon.setBackgroundResource(getIconImage())
        binding.title.setText(getTitleStringRes())
        binding.body.setText(getDescriptionText())
        setLoading(true)
    }

    /**
     * Every type that counts files starts with the count string formatted with 0.
     * TYPE_SIMILAR_IMAGE instead shows a fixed description.
     */
    private fun getDescriptionText(): String = when (type) {
        ItemType.TYPE_APK -> context.getString(R.string.cleaner_item_count).format(0)
        ItemType.TYPE_LARGE -> context.getString(R.string.cleaner_item_count).format(0)
        ItemType.TYPE_OLD -> context.getString(R.string.cleaner_item_count).format(0)
        ItemType.TYPE_SCREEN -> context.getString(R.string.cleaner_item_count).format(0)
        ItemType.TYPE_DOWNLOAD -> context.getString(R.string.cleaner_item_count).format(0)
        ItemType.TYPE_SIMILAR_IMAGE -> context.getString(R.string.cleaner_similar_image_description)
    }

    @DrawableRes
    private fun getIconImage(): Int = when (type) {
        ItemType.TYPE_APK -> R.drawable.ic_cleaner_apk
        ItemType.TYPE_LARGE -> R.drawable.ic_cleaner_large
        ItemType.TYPE_OLD -> R.drawable.ic_cleaner_old
        ItemType.TYPE_SCREEN -> R.drawable.ic_cleaner_screen
        ItemType.TYPE_DOWNLOAD -> R.drawable.ic_cleaner_download
        ItemType.TYPE_SIMILAR_IMAGE -> R.drawable.ic_cleaner_similar_image
    }

    @StringRes
    private fun getTitleStringRes() = when (type) {
        ItemType.TYPE_APK -> R.string.cleaner_title_apk
        ItemType.TYPE_LARGE -> R.string.cleaner_title_large
        ItemType.TYPE_OLD -> R.string.cleaner_title_old
        ItemType.TYPE_SCREEN -> R.string.cleaner_title_screen
        ItemType.TYPE_DOWNLOAD -> R.string.cleaner_title_download
        ItemType.TYPE_SIMILAR_IMAGE -> R.string.cleaner_title_similar_image
    }

    /**
     * Replaces the body text with the formatted count for any type, including TYPE_SIMILAR_IMAGE.
     */
    fun setCountString(count: Int) {
        binding.body.text = context.getString(R.string.cleaner_item_count).format(count)
    }

    /**
     * Shows exactly one of the progress indicator and the icon: true shows progress, false shows
     * the icon.
     */
    fun setLoading(_isLoading: Boolean) {
        binding.progress.visibility = if (_isLoading) View.VISIBLE else View.GONE
        binding.icon.visibility = if (_isLoading) View.GONE else View.VISIBLE
    }
}
