/*
 * Gives typed access to the file remark row, with its check icon and FileInfoView. inflate creates
 * the row and bind finds the two children by id.
 */
package com.cleansupermaster.india.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.gallafen.android.india.ui.file.FileInfoView
import com.cleansupermaster.india.R

/**
 * Written by hand for layout/item_file_remark.xml, as view binding would generate it.
 */
class ItemFileRemarkBinding private constructor(
    val root: View,
    val checkIcon: ImageView,
    val fileItemView: FileInfoView,
) {
    companion object {
        /**
         * A null parent is allowed only when attachToParent is false.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemFileRemarkBinding =
            bind(inflater.inflateLayout(R.layout.item_file_remark, parent, attachToParent))

        /**
         * A missing id throws at bind time, not when the view is first used.
         */
        fun bind(view: View): ItemFileRemarkBinding = ItemFileRemarkBinding(
            view,
            view.requireViewById(R.id.check_icon),
            view.requireViewById(R.id.file_item_view),
        )
    }
}
