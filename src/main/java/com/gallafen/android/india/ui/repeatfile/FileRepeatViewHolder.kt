/*
 * Keeps a repeat file group's binding; its item view is the binding root.
 */
package com.gallafen.android.india.ui.repeatfile

import androidx.recyclerview.widget.RecyclerView
import com.cleansupermaster.india.databinding.ItemRepeatFileResultCollectBinding

class FileRepeatViewHolder(val binding: ItemRepeatFileResultCollectBinding) : RecyclerView.ViewHolder(binding.root)
