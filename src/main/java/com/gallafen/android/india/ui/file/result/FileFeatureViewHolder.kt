/*
 * Keeps a file feature row's binding; its item view is the binding root.
 */
package com.gallafen.android.india.ui.file.result

import androidx.recyclerview.widget.RecyclerView
import com.cleansupermaster.india.databinding.ItemFileFeatureBinding

class FileFeatureViewHolder(val binding: ItemFileFeatureBinding) : RecyclerView.ViewHolder(binding.root)
