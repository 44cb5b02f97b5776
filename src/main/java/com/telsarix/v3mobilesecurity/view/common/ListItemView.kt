/*
 * Builds a settings-style row from an inflated SwitchRowBinding2 layout. The row is set up once
 * from XML attributes and can be changed later through setters. The constructors copy the
 * attributes into fields, and setupViews must run after that because it reads those fields to
 * choose which views show and where taps go. In a collapsible row, taps on the text area go to
 * onClick and taps on the buttons area go to onRowClick. Otherwise the whole main container goes
 * to onClick. onRowClick always flips the switch and calls the separator listener. onClick flips
 * it only in non-collapsible rows, then calls the item listener.
 */
package com.telsarix.v3mobilesecurity.view.common

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.binding.SwitchRowBinding2
import com.telsarix.v3mobilesecurity.R
import com.google.android.material.switchmaterial.SwitchMaterial

class ListItemView : LinearLayout, View.OnClickListener {

    /**
     * value is matched against the integer read from accessoryTypeAttr. The default of 0 matches
     * neither Arrow nor Switch, so setupViews leaves the layout's own accessory visibility as it
     * is.
     */
    enum class AccessoryType(val value: Int) {
        Arrow(1),
        Switch(2),
        Radio(3),
        None(4);
    }

    private lateinit var binding: SwitchRowBinding2
    /**
     * Kept alongside the switch widget and updated together with it in setChecked, toggleSwitch
     * and onRowClick.
     */
    private var checked = false
    private var itemClickListener: OnClickListener? = null
    private var separatorClickListener: OnClickListener? = null
    /**
     * Set to true by onRowClick and back to false by onClick, so a listener can tell which area
     * was tapped.
     */
    private var wasClicked = false

    /**
     * Zero, empty and false mean unset here, and setupViews then skips the matching setup.
     */
    private var title: String = ""
    private var subTitleResId: Int = 0
    private var titleColor: Int = 0
    private var accessoryType: Int = 0
    private var subTitleColor: Int = 0
    private var blueTextResId: Int = 0
    private var collapsible: Boolean = false
    private var showIcon: Boolean = false

    /**
     * A row created in code keeps every field at its default, so it shows the bare layout with the
     * subtitle hidden.
     */
    constructor(context: Context) : super(context) {
        setupViews()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ListItemStyleable)

        // Title handle String or resId
        val titleAttr = typedArray.getResourceId(R.styleable.ListItemStyleable_titleAttr, 0)
        title = resolveString(
            context,
            typedArray,
            R.styleable.ListItemStyleable_titleAttr,
            titleAttr
        )

        subTitleResId = typedArray.getResourceId(R.styleable.ListItemStyleable_subTitleAttr, 0)
        titleColor = typedArray.getColor(R.styleable.ListItemStyleable_titleColorAttr, 0)
        accessoryType = typedArray.getInt(R.styleable.ListItemStyleable_accessoryTypeAttr, 0)

        subTitleColor = typedArray.getColor(R.styleable.ListItemStyleable_subTitleColorAttr, 0)
        blueTextResId = typedArray.getResourceId(R.styleable.ListItemStyleable_blueTextAttr, 0)
        collapsible = typedArray.getBoolean(R.styleable.ListItemStyleable_collapsibleAttr, false)
        showIcon = typedArray.getBoolean(R.styleable.ListItemStyleable_showIconAttr, false)

        // Every value is already copied into a field, so the array can be recycled before
        // setupViews reads them.
        typedArray.recycle()
        setupViews()
    }

    /**
     * For a resource reference this loads fallbackResId, which is the same attribute's resource
     * id. Otherwise it returns the literal text, or an empty string when the attribute is absent
     * or holds no string.
     */
    private fun resolveString(context: Context, typedArray: TypedArray, attr: Int, fallbackResId: Int): String {
        val typedValue = TypedValue()
        typedArray.getValue(attr, typedValue)

        return if (typedValue.type == TypedValue.TYPE_REFERENCE) {
            context.getString(fallbackResId)
        } else {
            typedValue.string?.toString() ?: ""
        }
    }

    /**
     * Any row that is not a Switch reports false, whatever checked holds.
     */
    fun isSwitchChecked(): Boolean {
        return if (accessoryType == AccessoryType.Switch.value) {
            checked
        } else {
            false
        }
    }

    fun isClicked(): Boolean = wasClicked

    fun getSwitchWidget(): SwitchMaterial = binding.switchWidget

    fun setBlueText(data: Any?) = bindText(data, binding.blueButtonText)
    fun setDesText(text: String?) {
        binding.descriptionText.text = text
    }
    /**
     * Only a Switch row's widget changes. The title and main container follow isEnable for every
     * type.
     */
    fun setEnable(isEnable: Boolean) {
        if (accessoryType == AccessoryType.Switch.value) binding.switchWidget.isEnabled = isEnable

        binding.titleText.isEnabled = isEnable
        binding.mainContainer.isClickable = isEnable
        binding.mainContainer.isFocusable = isEnable
    }

    fun setTitleText(title: Any?) = bindText(title, binding.titleText)
    fun setTitleColor(color: Int) {
        binding.titleText.setTextColor(color)
    }

    fun setSubText(text: String) {
        binding.contentsText.text = text
    }
    fun setSubTitleColor(color: Int) {
        binding.contentsText.setTextColor(color)
    }
    fun setSubTitleIcon(drawable: Drawable?) {
        // Null hides the icon with GONE and leaves the old drawable in place.
        binding.subtitleIcon.visibility = if (drawable == null) GONE else VISIBLE
        if (drawable != null) {
            binding.subtitleIcon.setImageDrawable(drawable)
        }
    }

    override fun onClick(v: View) {
        // Without an item listener the tap does nothing, including the switch flip.
        if (itemClickListener != null) {
            wasClicked = false
            toggleSwitch(collapsible)
            itemClickListener?.onClick(this)
        }
    }

    fun setNewImage(isNew: Boolean) {
        // INVISIBLE keeps the icon's space, so the layout does not shift.
        binding.newIcon.visibility = if(isNew) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Collapsible rows skip the flip here because onRowClick does it for them. A switch that is
     * not VISIBLE is never flipped.
     */
    private fun toggleSwitch(collapsible: Boolean) {
        if (!collapsible) {
            if (binding.switchWidget.visibility == View.VISIBLE) {
                binding.switchWidget.toggle()
                checked = !checked
            }
        }
    }

    /**
     * Runs for taps on the buttons area of a collapsible row, and only when the switch is visible.
     * The switch flips, checked follows it, wasClicked becomes true, and the separator listener,
     * if set, receives this row.
     */
    private fun onRowClick(view: ListItemView, v: View) {
        if (view.binding.switchWidget.visibility == View.VISIBLE) {
            view.binding.switchWidget.toggle()
            view.checked = !(view.checked)
            view.wasClicked = true
            view.separatorClickListener?.onClick(view)
        }
    }

    /**
     * Null makes the view INVISIBLE but keeps its space. An Int is loaded as a string resource and
     * a String is set directly. Any other type leaves the view visible with its previous text. The
     * view is returned so setters can be written as expressions.
     */
    private fun bindText(data: Any?, textView: TextView) : TextView {
        if (data == null) {
            textView.visibility = View.INVISIBLE
        } else {
            textView.visibility = View.VISIBLE
            when (data) {
                is Int -> textView.text = textView.context.getString(data)
                is String -> textView.text = data
            }
        }
        return textView
    }

    fun setChecked(isChecked: Boolean) {
        // Calls on a row that is not a Switch are ignored, so checked stays false.
        if(accessoryType == AccessoryType.Switch.value) {
            binding.switchWidget.isChecked = isChecked
            checked = isChecked
        }
    }

    fun setItemClickListener(listener: OnClickListener) {
        itemClickListener = listener
    }

    fun setSeparatorClickListener(listener: OnClickListener) {
        separatorClickListener = listener
    }

    /**
     * Inflates without attaching and then adds the root itself. A second call would inflate and
     * add another copy of the row.
     */
    fun setupViews() {
        val inflater = LayoutInflater.from(context);
        binding = SwitchRowBinding2.inflate(inflater, this, false)
        // The title colour is applied only when a title is set.
        if (title.isNotEmpty()) {
            binding.titleText.text = title
            if (titleColor != 0) {
                binding.titleText.setTextColor(titleColor)
            }
        }
        // With no subtitle resource the subtitle is GONE. A later setSubText changes the text but
        // does not make it visible again.
        if (subTitleResId != 0) {
            binding.contentsText.text = context.getString(subTitleResId)

            if (subTitleColor != 0) {
                binding.contentsText.setTextColor(subTitleColor)
            }
        } else {
            binding.contentsText.visibility = View.GONE
        }

        if (collapsible) {
            binding.separatorView.visibility = View.VISIBLE
        }
        if (showIcon) {
            binding.appIcon.visibility = View.VISIBLE
        }
        if (accessoryType == AccessoryType.Arrow.value) {
            binding.arrowIcon.visibility = View.VISIBLE
            // Blue text is shown only for Arrow rows that have a resource for it.
            if (blueTextResId != 0){
                binding.blueButtonText.visibility = View.VISIBLE
                binding.blueButtonText.setText(blueTextResId)
            }
            binding.switchWidget.visibility = View.GONE

        } else if (accessoryType == AccessoryType.Switch.value) {
            binding.switchWidget.visibility = View.VISIBLE
            binding.arrowIcon.visibility = View.GONE
        }

        addView(binding.root)

        // In a collapsible row the main container stops taking taps and the row splits into two
        // tap areas. A plain row sends every tap to onClick through the main container.
        if (collapsible) {
            binding.textsView.isClickable = true
            binding.textsView.isFocusable = true
            binding.textsView.setOnClickListener(this)

            binding.mainContainer.isClickable = false
            binding.mainContainer.isFocusable = false

            binding.buttonsLayout.setOnClickListener {
                onRowClick(this, it)
            }
        } else {
            binding.textsView.isClickable = false
            binding.textsView.isFocusable = false
            binding.textsView.background = null

            binding.mainContainer.isClickable = true
            binding.mainContainer.isFocusable = true
            binding.mainContainer.setOnClickListener(this)
        }
    }
}
