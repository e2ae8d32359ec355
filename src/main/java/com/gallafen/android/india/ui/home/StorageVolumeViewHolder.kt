/*
 * Keeps a storage volume row's binding; its item view is the binding root.
 */
package com.gallafen.android.india.ui.home

import androidx.recyclerview.widget.RecyclerView
import com.cleansupermaster.india.databinding.AdapterStorageVolumeBinding

class StorageVolumeViewHolder(val binding: AdapterStorageVolumeBinding) : RecyclerView.ViewHolder(binding.root)
