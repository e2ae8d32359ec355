/*
 * Keeps a file remark row's binding; its item view is the binding root.
 */
package com.gallafen.android.india.ui.file.remark

import androidx.recyclerview.widget.RecyclerView
import com.cleansupermaster.india.databinding.ItemFileRemarkBinding

class FileRemarkViewHolder(val binding: ItemFileRemarkBinding) : RecyclerView.ViewHolder(binding.root)
