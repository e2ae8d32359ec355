/*
 * Gives typed access to the storage volume row. inflate creates the row through inflateLayout and
 * hands it to bind, which finds the check image and the name, total, available and used capacity
 * texts by id.
 */
package com.cleansupermaster.india.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.cleansupermaster.india.R

/**
 * Written by hand for layout/adapter_storage_volume.xml, as view binding would generate it.
 */
class AdapterStorageVolumeBinding private constructor(
    val root: View,
    val imageCheck: ImageView,
    val textName: TextView,
    val textTotalCapacity: TextView,
    val textAvailableCapacity: TextView,
    val textUsedCapacity: TextView,
) {
    companion object {
        /**
         * With attachToParent true, parent must not be null, because inflateLayout adds the row to
         * it.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): AdapterStorageVolumeBinding =
            bind(inflater.inflateLayout(R.layout.adapter_storage_volume, parent, attachToParent))

        /**
         * requireViewById throws when an id is missing, so a changed layout fails here and not
         * later on use.
         */
        fun bind(view: View): AdapterStorageVolumeBinding = AdapterStorageVolumeBinding(
            view,
            view.requireViewById(R.id.image_check),
            view.requireViewById(R.id.text_name),
            view.requireViewById(R.id.text_total_capacity),
            view.requireViewById(R.id.text_available_capacity),
            view.requireViewById(R.id.text_used_capacity),
        )
    }
}
