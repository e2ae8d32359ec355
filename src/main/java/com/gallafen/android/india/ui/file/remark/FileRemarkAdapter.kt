/*
 * A RecyclerView adapter that shows file rows with a check icon and a selection highlight. Tapping
 * a row does not change the selection directly; it asks the SelectionListener, and the owner
 * passes the full selected set back through updateSelection. updateSelection compares that set
 * with the adapter's copy and rebinds only the changed rows, using a payload. filePositionMap maps
 * each path to its row, and it is rebuilt after every list change (comparator, submitFiles, clear)
 * so that those rebinds reach the right positions.
 */
package com.gallafen.android.india.ui.file.remark

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.cleansupermaster.india.R
import com.cleansupermaster.india.databinding.ItemFileRemarkBinding
import me.zhanghai.android.files.file.FileItem
import me.zhanghai.android.files.filelist.FileItemSet
import me.zhanghai.android.files.ui.ListAdapter
import java.nio.file.Path
import lib.android.common.files.filelist.FileSetFactory
import app.notification.layoutInflater

class FileRemarkAdapter(
    private val listener: SelectionListener
) : ListAdapter<FileItem, FileRemarkViewHolder>(CALLBACK) {

    /**
     * The adapter's own copy of the selection, changed only by updateSelection.
     */
    private val selectedFiles = FileSetFactory.create()
    /**
     * Maps each path to its current row, so a changed selection can be turned into a row position
     * without scanning the list.
     */
    private val filePositionMap = linkedMapOf<Path, Int>()

    var comparator: Comparator<FileItem>? = null
        set(value) {
            field = value
            // Setting a comparator re-sorts the current list. Setting it back to null keeps the
            // current order.
            super.replace(if (value != null) list.sortedWith(value) else list, true)
            updatePositionMap()
        }

    private fun updatePositionMap() {
        filePositionMap.clear()
        // If two rows share a path, the later position wins.
        for (position in 0 until itemCount) {
            filePositionMap[getItem(position).path] = position
        }
    }

    private fun toggleSelection(file: FileItem) {
        // Asks for the opposite of the current state. The row is redrawn only once the owner calls
        // updateSelection.
        listener.onFileSelected(file, !selectedFiles.contains(file))
    }

    override fun clear() {
        super.clear()
        updatePositionMap()
    }

    override fun onBindViewHolder(
        holder: FileRemarkViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        super.onBindViewHolder(holder, position, payloads)
        val file = getItem(position)
        // The highlight and icon are set on every bind, including payload-only binds, so a change
        // in selection alone redraws them.
        val isChecked = selectedFiles.contains(file)
        holder.binding.root.background = ColorDrawable(
            if (isChecked) Color.parseColor("#05FFFFFF") else Color.WHITE
        )
        holder.binding.checkIcon.setImageResource(
            if (isChecked) R.drawable.icon_file_checked else R.drawable.icon_file_unchecked
        )
        // A partial rebind (payload PAYLOAD_STATE_CHANGED) stops here. The file data and click
        // listener are set only on a full bind.
        if (payloads.isNotEmpty()) return
        holder.binding.fileItemView.setData(getItem(position))
        holder.binding.checkIcon.setOnClickListener {
            toggleSelection(file)
        }
    }

    /**
     * Left empty, because all binding is done in the overload that takes payloads.
     */
    override fun onBindViewHolder(holder: FileRemarkViewHolder, position: Int) {
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): FileRemarkViewHolder {
        return FileRemarkViewHolder(
            ItemFileRemarkBinding.inflate(
                parent.context.layoutInflater,
                parent,
                false
            )
        )
    }

    fun submitFiles(list: List<FileItem>, clear: Boolean) {
        super.replace(comparator?.let { list.sortedWith(it) } ?: list, clear)
        updatePositionMap()
    }

    fun updateSelection(files: FileItemSet) {
        val changedFiles = FileSetFactory.create()
        // An explicit iterator is used so that entries can be removed while looping.
        val iterator = selectedFiles.iterator()
        for (file in iterator) {
            if (!files.contains(file)) {
                iterator.remove()
                changedFiles.add(file)
            }
        }
        // Example: with {a, b} selected and files {b, c}, a is removed and c is added.
        // changedFiles is then {a, c}, so only the rows for a and c are rebound.
        for (file in files) {
            if (!selectedFiles.contains(file)) {
                selectedFiles.add(file)
                changedFiles.add(file)
            }
        }
        // Only rebind the rows whose selection state changed
        for (file in changedFiles) {
            val position = filePositionMap[file.path]
            // A changed file that is not in the current list has no row and is skipped.
            if (position != null) {
                notifyItemChanged(position, PAYLOAD_STATE_CHANGED)
            }
        }
    }

    fun selectAll() {
        // Collects every row and reports the set through the listener. The checkmarks change only
        // when updateSelection is called back.
        val files = FileSetFactory.create()
        for (position in 0 until itemCount) {
            files.add(getItem(position))
        }
        listener.onFilesSelected(files, true)
    }

    interface SelectionListener {
        fun onFileSelected(file: FileItem, selected: Boolean)

        fun onFilesSelected(files: FileItemSet, selected: Boolean)
    }

    companion object {
        /**
         * A unique marker object, used only to make the payload list non-empty so that
         * onBindViewHolder takes the partial path.
         */
        private val PAYLOAD_STATE_CHANGED = Any()

        private val CALLBACK: DiffUtil.ItemCallback<FileItem> = object :
            DiffUtil.ItemCallback<FileItem>() {
            // Items match by path, so a file whose details changed is updated in place instead of
            // being removed and re-inserted.
            override fun areItemsTheSame(oldItem: FileItem, newItem: FileItem): Boolean =
                oldItem.path == newItem.path

            override fun areContentsTheSame(oldItem: FileItem, newItem: FileItem): Boolean =
                oldItem == newItem
        }
    }
}
