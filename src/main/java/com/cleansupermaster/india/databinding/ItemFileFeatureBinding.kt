/*
 * Gives typed access to the file feature row: a check image, a FileInfoView, and an APK state
 * frame with its text. inflate creates the view and passes it to bind, which looks up each child
 * by id.
 */
package com.cleansupermaster.india.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.gallafen.android.india.ui.file.FileInfoView
import com.cleansupermaster.india.R

/**
 * Written by hand for layout/item_file_feature.xml, as view binding would generate it.
 */
class ItemFileFeatureBinding private constructor(
    val root: View,
    val ivCheck: ImageView,
    val fileInfo: FileInfoView,
    val layoutApkState: FrameLayout,
    val tvApkState: TextView,
) {
    companion object {
        /**
         * Attaching needs a non-null parent, since inflateLayout adds the view to it.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemFileFeatureBinding =
            bind(inflater.inflateLayout(R.layout.item_file_feature, parent, attachToParent))

        /**
         * Throws IllegalArgumentException when the layout lacks any of these ids.
         */
        fun bind(view: View): ItemFileFeatureBinding = ItemFileFeatureBinding(
            view,
            view.requireViewById(R.id.iv_check),
            view.requireViewById(R.id.file_info),
            view.requireViewById(R.id.layout_apk_state),
            view.requireViewById(R.id.tv_apk_state),
        )
    }
}
