/*
 * Shows scanned files in a RecyclerView, each row with a check icon and, for APK results, an
 * install-state badge. The adapter's own selection set changes only in updateSelection; tapping a
 * check icon or calling selectAll just reports the requested state to the listener.
 * filePositionMap maps each path to its row index and is rebuilt after every replace or clear, so
 * updateSelection can notify only the rows whose selection changed. Those notifications carry a
 * payload, and the payload bind path refreshes just the background and check icon, not the whole
 * row.
 */
package com.gallafen.android.india.ui.file.result

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import app.file.manager.feature.scan.result.apk.ApkState
import app.file.manager.feature.scan.result.apk.ApkStateStore
import app.file.manager.feature.scan.result.apk.ResultType
import com.cleansupermaster.india.R
import com.cleansupermaster.india.databinding.ItemFileFeatureBinding
import lib.android.common.files.filelist.FileSetFactory
import app.notification.layoutInflater
import me.zhanghai.android.files.file.FileItem
import me.zhanghai.android.files.filelist.FileItemSet
import me.zhanghai.android.files.ui.ListAdapter
import java.nio.file.Path

class FileResultAdapter(
    private val listener: OnFileSelectionListener,
    private val resultType: ResultType,
) : ListAdapter<FileItem, FileFeatureViewHolder>(CALLBACK) {
    /**
     * Holds the current selection; binding reads it, and only updateSelection adds or removes
     * entries.
     */
    private val selectedFiles: FileItemSet = FileSetFactory.create()

    private var sortComparator: Comparator<FileItem>? = null
    /**
     * Setting this re-sorts the items already shown, right away; setting null keeps the current
     * order rather than restoring the order first submitted.
     */
    var comparator: Comparator<FileItem>?
        get() = sortComparator
        set(value) {
            sortComparator = value
            val sortedList =
                if (value != null) {
                    list.sortedWith(value)
                } else {
                    list
                }
            super.replace(sortedList, true)
            // Re-sorting moves items to new indices, so the path map must be rebuilt or
            // updateSelection would notify the wrong rows.
            rebuildPositionMap()
        }

    override fun onBindViewHolder(
        holder: FileFeatureViewHolder,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        super.onBindViewHolder(holder, position, payloads)
        val file = getItem(position)
        // Selection styling comes before the payload check, so both full binds and payload-only
        // binds refresh it.
        val currentSelected = selectedFiles.contains(file)
        holder.binding.root.background =
            ColorDrawable(if (currentSelected) Color.parseColor("#05FFFFFF") else Color.WHITE)
        holder.binding.ivCheck.setImageResource(
            if (currentSelected) {
                R.drawable.icon_file_checked
            } else {
                R.drawable.icon_file_unchecked
            },
        )
        // A payload only refreshes the selection state
        if (payloads.isNotEmpty()) {
            return
        }

        holder.binding.fileInfo.setData(getItem(position))
        // The click does not change selectedFiles itself; it asks the listener for the opposite of
        // the current state.
        holder.binding.ivCheck.setOnClickListener { toggleSelection(file) }
        when (resultType) {
            ResultType.APK -> {
                // Only files that have an ApkStateStore entry show the APK state badge; a recycled
                // row hides the badge it showed before.
                val apkResult = ApkStateStore.states()[file]
                // Hiding first matters because rows are reused: without it, a row with no store
                // entry could keep a badge from an earlier file.
                holder.binding.layoutApkState.visibility = View.GONE
                apkResult?.let {
                    holder.binding.layoutApkState.visibility = View.VISIBLE
                    when (ApkStateStore.stateOf(it)) {
                        ApkState.INSTALL -> {
                            holder.binding.layoutApkState.setBackgroundColor(Color.parseColor("#0173F2"))
                            holder.binding.tvApkState.setText(R.string.has_install)
                        }

                        ApkState.UPDATE -> {
                            holder.binding.layoutApkState.setBackgroundColor(Color.parseColor("#FFC82B"))
                            holder.binding.tvApkState.setText(R.string.update_install)
                        }

                        ApkState.UNINSTALL -> {
                            holder.binding.layoutApkState.setBackgroundColor(Color.parseColor("#3BC584"))
                            holder.binding.tvApkState.setText(R.string.not_install)
                        }
                    }
                }
            }

            else -> {}
        }
    }

    // Binding is done in the overload that receives payloads
    override fun onBindViewHolder(
        holder: FileFeatureViewHolder,
        position: Int,
    ) {
    }

    /**
     * Keyed by path, the same key DiffUtil uses for identity; if two items share a path, the later
     * index wins.
     */
    private val filePositionMap = mutableMapOf<Path, Int>()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): FileFeatureViewHolder {
        val context = parent.context
        val binding =
            ItemFileFeatureBinding.inflate(
                context.layoutInflater,
                parent,
                false,
            )
        return FileFeatureViewHolder(binding)
    }

    override fun clear() {
        super.clear()
        // After clearing, the map is empty, so selection changes notify no rows until new items
        // arrive.
        rebuildPositionMap()
    }

    fun submitFileList(
        list: List<FileItem>,
        clear: Boolean,
    ) {
        val finalList =
            if (sortComparator != null) {
                list.sortedWith(sortComparator!!)
            } else {
                list
            }
        super.replace(finalList, clear)
        rebuildPositionMap()
    }

    private fun rebuildPositionMap() {
        filePositionMap.clear()
        for (i in 0 until itemCount) {
            getItem(i).let { filePositionMap[it.path] = i }
        }
    }

    /**
     * Works out which files changed in either direction. For example, with {a, b} selected and
     * files {b, c}, a is removed and c is added, so only the rows for a and c are notified and b
     * is not rebound. A changed file that is not in the current list has no map entry, so it is
     * recorded but no row is notified.
     */
    fun updateSelection(files: FileItemSet) {
        val modifiedFileSet = FileSetFactory.create()
        val unselect = selectedFiles.iterator()
        while (unselect.hasNext()) {
            val file = unselect.next()
            if (!files.contains(file)) {
                unselect.remove()
                modifiedFileSet.add(file)
            }
        }
        files.forEach { file ->
            if (!selectedFiles.contains(file)) {
                selectedFiles.add(file)
                modifiedFileSet.add(file)
            }
        }
        modifiedFileSet.forEach { file ->
            filePositionMap[file.path]?.let { position ->
                notifyItemChanged(position, PAYLOAD_STATE_CHANGED)
            }
        }
    }

    /**
     * Gathers every item now in the list and reports them as one batch; selectedFiles stays the
     * same until updateSelection runs.
     */
    fun selectAll() {
        val files = FileSetFactory.create()
        for (i in 0 until itemCount) {
            files.add(getItem(i))
        }
        listener.onFilesSelected(files, true)
    }

    private fun toggleSelection(item: FileItem) {
        val isSelected = selectedFiles.contains(item)
        listener.onFileSelected(item, !isSelected)
    }

    interface OnFileSelectionListener {
        fun onFileSelected(
            file: FileItem,
            selected: Boolean,
        )

        fun onFilesSelected(
            files: FileItemSet,
            selected: Boolean,
        )
    }

    companion object {
        private val CALLBACK =
            object : DiffUtil.ItemCallback<FileItem>() {
                // Rows match by path, so a changed FileItem at the same path is treated as an
                // update, not a move.
                override fun areItemsTheSame(
                    oldItem: FileItem,
                    newItem: FileItem,
                ): Boolean = oldItem.path == newItem.path

                override fun areContentsTheSame(
                    oldItem: FileItem,
                    newItem: FileItem,
                ): Boolean = oldItem == newItem
            }
        /**
         * Any non-empty payload list makes the bind return early; this object is never checked by
         * identity.
         */
        private val PAYLOAD_STATE_CHANGED = Any()
    }
}
