/*
 * Shows groups of duplicate files, one card per group, with a row inside the card for each file, a
 * select-all button, the group's size in megabytes and a 1-based number. The adapter only reports
 * selection clicks to FileSelectionListener and does not change its own selection. That changes
 * only through setSelectedFiles, which uses filePositionMap, rebuilt after clear and replace, to
 * send a state payload to just the groups whose files changed. With that payload, binding
 * refreshes the file rows and skips the rest of the card.
 */
package com.gallafen.android.india.ui.repeatfile

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.cleansupermaster.india.R
import com.cleansupermaster.india.databinding.ItemFileRemarkBinding
import com.cleansupermaster.india.databinding.ItemRepeatFileResultCollectBinding
import engine.scan.android.app.data.model.RepeatFileGroup
import java.nio.file.Path
import me.zhanghai.android.files.file.FileItem
import me.zhanghai.android.files.filelist.FileItemSet
import me.zhanghai.android.files.ui.ListAdapter
import lib.android.common.files.filelist.FileSetFactory
import app.notification.layoutInflater

class FileRepeatAdapter(private val listener: FileSelectionListener) :
    ListAdapter<RepeatFileGroup, FileRepeatViewHolder>(CALLBACK) {
    companion object {
        // Payload for partial rebinds when only the selection state changed
        private val PAYLOAD_STATE_CHANGED = Any()

        /**
         * Both checks use full equality, so a group whose contents change is seen as a different
         * item rather than an update of the same one.
         */
        private val CALLBACK: DiffUtil.ItemCallback<RepeatFileGroup> = object : DiffUtil.ItemCallback<RepeatFileGroup>() {
            override fun areItemsTheSame(oldItem: RepeatFileGroup, newItem: RepeatFileGroup): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItem: RepeatFileGroup, newItem: RepeatFileGroup): Boolean {
                return oldItem == newItem
            }
        }
    }
    private val selectedFiles = FileSetFactory.create()
    /**
     * This maps each file path to the position of its group. If a path appears in two groups, the
     * later group's position overwrites the earlier one.
     */
    val filePositionMap: MutableMap<Path, Int> = LinkedHashMap()

    /**
     * This must run after every list change, otherwise setSelectedFiles would notify stale
     * positions.
     */
    private fun rebuildFilePositionMap() {
        filePositionMap.clear()
        for (position in 0 until itemCount) {
            for (file in getItem(position).files) {
                filePositionMap[file.path] = position
            }
        }
    }

    interface FileSelectionListener {
        fun onFileSelectionChanged(file: FileItem, selected: Boolean)
        fun onFileSetSelectionChanged(files: FileItemSet, selected: Boolean)
    }

    /**
     * This requests the opposite of the current state. The visible change comes only when
     * setSelectedFiles is later called.
     */
    private fun toggleFileSelection(file: FileItem) {
        val selected = selectedFiles.contains(file)
        listener.onFileSelectionChanged(file, !selected)
    }

    /**
     * If a group has 3 files with 2 selected, allSelected ends false and all are requested
     * selected. If all 3 are selected, all are requested deselected. An empty set yields a
     * deselect request.
     */
    private fun toggleFileSetSelection(files: FileItemSet) {
        var allSelected = true
        for (file in files) {
            allSelected = allSelected and selectedFiles.contains(file)
        }
        listener.onFileSetSelectionChanged(files, !allSelected)
    }

    override fun clear() {
        super.clear()
        rebuildFilePositionMap()
    }

    override fun replace(list: List<RepeatFileGroup>, clear: Boolean) {
        super.replace(list, clear)
        rebuildFilePositionMap()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FileRepeatViewHolder {
        val binding = ItemRepeatFileResultCollectBinding.inflate(
            parent.context.layoutInflater,
            parent,
            false
        )
        return FileRepeatViewHolder(binding)
    }

    /**
     * This is left empty because all binding happens in the payload overload, which RecyclerView
     * calls for every bind.
     */
    override fun onBindViewHolder(holder: FileRepeatViewHolder, position: Int) {}
    override fun onBindViewHolder(holder: FileRepeatViewHolder, position: Int, payloads: List<Any>) {
        super.onBindViewHolder(holder, position, payloads)
        val context = holder.itemView.context
        val group = getItem(position)
        var totalSize: Long = 0
        // The file rows are rebuilt on every bind, including payload binds, so check icons and
        // backgrounds follow the current selection.
        holder.binding.layoutFiles.removeAllViews()
        for (file in group.files) {
            val selected = selectedFiles.contains(file)
            totalSize += file.attributes.size()
            // attachToRoot is true, so each inflated row is added to layoutFiles right away.
            val remarkBinding = ItemFileRemarkBinding.inflate(
                context.layoutInflater,
                holder.binding.layoutFiles,
                true
            )
            remarkBinding.root.background = ColorDrawable(
                if (selected) Color.parseColor("#05FFFFFF") else Color.WHITE
            )
            remarkBinding.checkIcon.setImageResource(if (selected) R.drawable.icon_file_checked else R.drawable.icon_file_unchecked)
            remarkBinding.fileItemView.setData(file)
            remarkBinding.checkIcon.setOnClickListener {
                toggleFileSelection(
                    file
                )
            }
        }
        // A payload bind ends here. The button listener, size text and number from the last full
        // bind stay as they were.
        if (payloads.isNotEmpty()) {
            return
        }
        holder.binding.btnSelectAll.setOnClickListener {
            val fileSet = FileItemSet()
            fileSet.addAll(group.files)
            toggleFileSetSelection(fileSet)
        }
        // Bytes are divided twice by 1024 to give megabytes, e.g. 3,145,728 bytes shows as 3.0.
        holder.binding.textSize.text = context.getString(
            R.string.title_file_repeat_size,
            totalSize / 1024.0 / 1024.0,
            group.files.size
        )
        holder.binding.tvNumber.text = (position + 1).toString()
    }

    /**
     * The changed files are those dropped from the selection plus those newly added. For example,
     * old {a, b} and new {b, c} give changed {a, c}. Files missing from filePositionMap are
     * skipped. A group with two changed files is notified twice.
     */
    fun setSelectedFiles(files: FileItemSet) {
        val changedFiles = FileSetFactory.create()
        val selectedFilesIterator = selectedFiles.iterator()
        while (selectedFilesIterator.hasNext()) {
            val file = selectedFilesIterator.next()
            if (!files.contains(file)) {
                // Removing through the iterator lets the set shrink during the loop without a
                // concurrent-modification failure.
                selectedFilesIterator.remove()
                changedFiles.add(file)
            }
        }
        for (file in files) {
            if (!selectedFiles.contains(file)) {
                selectedFiles.add(file)
                changedFiles.add(file)
            }
        }
        for (changedFile in changedFiles) {
            val position = filePositionMap[changedFile.path]
            if (position != null) {
                notifyItemChanged(position, PAYLOAD_STATE_CHANGED)
            }
        }
    }
}
