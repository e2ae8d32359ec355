/*
 * Lists storage volumes and shows, for each, its display name and total, available and used
 * capacity, read from the volume's path on every bind. onCreateViewHolder inflates a row binding
 * and onBindViewHolder fills it. The list and the current volume are fixed when the adapter is
 * built.
 */
package com.gallafen.android.india.ui.home

import android.os.storage.StorageVolume
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cleansupermaster.india.R
import com.cleansupermaster.india.databinding.AdapterStorageVolumeBinding
import lib.android.common.files.volume.StorageVolumeUtils
import lib.android.common.files.storage.SizeConverter
import lib.android.common.files.storage.SizeFormatter
import lib.android.common.files.storage.StorageStatsReader
import app.notification.layoutInflater

/**
 * Shows one row per volume. A row is marked as chosen when its volume equals currentVolume.
 */
class StorageVolumeAdapter(
    private val dataList: List<StorageVolume>,
    private val currentVolume: StorageVolume
) : RecyclerView.Adapter<StorageVolumeViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StorageVolumeViewHolder {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        val binding = AdapterStorageVolumeBinding.inflate(
            parent.context.layoutInflater,
            parent,
            false
        )
        return StorageVolumeViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: StorageVolumeViewHolder, position: Int) {
        // The match uses StorageVolume equality, so the chosen row is decided by equals, not by
        // reference.
        holder.binding.imageCheck.setImageResource(
            if (currentVolume == dataList[position]) R.drawable.icon_check_select else R.drawable.icon_check_normal
        )
        holder.binding.textName.text = StorageVolumeUtils.getDisplayName(dataList[position], holder.itemView.context)

        val file = StorageVolumeUtils.getPath(dataList[position])
        val totalBytes = StorageStatsReader.getTotalSize(file)
        // A zero total shows no sizes; the texts are cleared, so a recycled row doesn't keep
        // another volume's sizes.
        if (totalBytes == 0L) {
            holder.binding.textTotalCapacity.text = ""
            holder.binding.textAvailableCapacity.text = ""
            holder.binding.textUsedCapacity.text = ""
            return
        }
        // Available space is read only once the total is known to be nonzero.
        val available = StorageStatsReader.getAvailableSize(file)
        // Used space is derived rather than read, e.g. a total of 64,000,000,000 bytes with
        // 20,000,000,000 available gives 44,000,000,000 used.
        val used = totalBytes - available
        holder.binding.textTotalCapacity.text =
            SizeFormatter.format(SizeConverter.fromBytes(totalBytes), holder.itemView.context)
        holder.binding.textAvailableCapacity.text =
            SizeFormatter.format(SizeConverter.fromBytes(available), holder.itemView.context)
        holder.binding.textUsedCapacity.text =
            SizeFormatter.format(SizeConverter.fromBytes(used), holder.itemView.context)
    }
}
