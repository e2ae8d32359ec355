/*
 * Gives typed access to the bottom more menu, with its primary and secondary action texts. inflate
 * creates the view and bind finds both texts by id.
 */
package com.cleansupermaster.india.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cleansupermaster.india.R

/**
 * Written by hand for layout/view_file_bottom_more.xml, as view binding would generate it.
 */
class ViewFileBottomMoreBinding private constructor(
    val root: View,
    val primaryAction: TextView,
    val secondaryAction: TextView,
) {
    companion object {
        /**
         * parent must not be null when attachToParent is true.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ViewFileBottomMoreBinding =
            bind(inflater.inflateLayout(R.layout.view_file_bottom_more, parent, attachToParent))

        /**
         * Throws when either action id is missing from the layout.
         */
        fun bind(view: View): ViewFileBottomMoreBinding = ViewFileBottomMoreBinding(
            view,
            view.requireViewById(R.id.primary_action),
            view.requireViewById(R.id.secondary_action),
        )
    }
}
