/*
 * Inflates the row layout into itself and takes the title from the itemTitle attribute; the title
 * cannot change afterwards. The switch is made visible only when itemSwitch is true, and otherwise
 * keeps the layout's own visibility. A tap toggles a visible switch before the click listener
 * runs, so the listener reads the new isChecked.
 */
package com.wk.callmodule.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.wk.callmodule.R

/**
 * A row of the settings screen: a title, a content text (`setContent`) and, for a switch row
 * (`app:itemSwitch`), a switch that a tap toggles before the row's click listener runs.
 */
class SettingItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val contentView: TextView
    private val switchView: SwitchCompat

    init {
        LayoutInflater.from(context).inflate(R.layout.view_setting_item, this, true)
        contentView = findViewById(R.id.tv_item_content)
        switchView = findViewById(R.id.sw_item)
        val a = context.obtainStyledAttributes(attrs, R.styleable.SettingItemView)
        findViewById<TextView>(R.id.tv_item_title).text = a.getString(R.styleable.SettingItemView_itemTitle)
        if (a.getBoolean(R.styleable.SettingItemView_itemSwitch, false)) switchView.visibility = VISIBLE
        // The attributes are read before recycling; the array must not be used after this.
        a.recycle()
        // Makes the whole row clickable, so a tap anywhere reaches performClick.
        isClickable = true
    }

    fun setChecked(checked: Boolean) {
        switchView.isChecked = checked
    }

    fun isChecked(): Boolean = switchView.isChecked

    fun setContent(content: CharSequence) {
        contentView.text = content
    }

    override fun performClick(): Boolean {
        // A hidden switch is never toggled, though setChecked and isChecked still work on it.
        if (switchView.visibility == VISIBLE) switchView.toggle()
        return super.performClick()
    }
}
