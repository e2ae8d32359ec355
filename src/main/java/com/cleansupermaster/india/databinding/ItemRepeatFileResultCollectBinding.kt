/*
 * Gives typed access to a repeat file result group. It holds the container for the group's file
 * rows, a select-all button, and the size and count texts. inflate creates the view and bind finds
 * these by id.
 */
package com.cleansupermaster.india.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.cleansupermaster.india.R

/**
 * Written by hand for layout/item_repeat_file_result_collect.xml, as view binding would generate it.
 */
class ItemRepeatFileResultCollectBinding private constructor(
    val root: View,
    val layoutFiles: LinearLayout,
    val btnSelectAll: Button,
    val textSize: TextView,
    val tvNumber: TextView,
) {
    companion object {
        /**
         * The view gets parent's layout params; it is added to parent only when attachToParent is
         * true.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemRepeatFileResultCollectBinding =
            bind(inflater.inflateLayout(R.layout.item_repeat_file_result_collect, parent, attachToParent))

        /**
         * Every field is non-null, because requireViewById throws instead of returning null.
         */
        fun bind(view: View): ItemRepeatFileResultCollectBinding = ItemRepeatFileResultCollectBinding(
            view,
            view.requireViewById(R.id.layout_files),
            view.requireViewById(R.id.btn_select_all),
            view.requireViewById(R.id.text_size),
            view.requireViewById(R.id.tv_number),
        )
    }
}
