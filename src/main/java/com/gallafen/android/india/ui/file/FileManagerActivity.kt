/*
 * Opens the directory named by the intent that createIntent builds, and shows its crumbs, its free
 * space and its entries. It also keeps the set of selected files. The set lives here: the adapter
 * receives it through updateSelection after each change and reports user toggles back through
 * SelectionListener. Everything loads synchronously on the main thread in onCreate.
 */
package com.gallafen.android.india.ui.file

import android.app.Activity
import android.os.Bundle
import android.text.format.Formatter
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.file.breadcrumb.BreadcrumbDataProperty
import app.file.manager.FileManagerAction
import app.filelist.BreadcrumbData
import app.notification.getPathExtra
import app.notification.getPathListExtra
import app.settings.Settings
import com.cleansupermaster.india.R
import com.gallafen.android.india.ui.file.remark.FileRemarkAdapter
import lib.android.common.files.filelist.FileSetFactory
import me.zhanghai.android.files.file.FileItem
import me.zhanghai.android.files.file.loadFileItem
import me.zhanghai.android.files.filelist.FileItemSet
import java.nio.file.Files
import kotlin.io.path.listDirectoryEntries

/**
 * Shows the files of one directory, with the files that the intent names selected.
 */
class FileManagerActivity : Activity(), FileRemarkAdapter.SelectionListener {

    /**
     * The current selection, changed only in onCreate and in the two listener methods.
     */
    private val selectedFiles = FileSetFactory.create()
    private lateinit var adapter: FileRemarkAdapter

    /**
     * Readable from outside but set only here, in onCreate; reading it before then throws.
     */
    lateinit var action: FileManagerAction
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_file_manager)
        // A missing action falls back to NORMAL.
        action = intent.getSerializableExtra("action") as FileManagerAction? ?: FileManagerAction.NORMAL
        // Without a path extra, the configured root directory is shown.
        val directory = intent.getPathExtra() ?: Settings.ROOT_DIRECTORY.value
        // The layout exists only from here on, so the property that shows the crumbs is made here.
        val breadcrumb = object {
            // The anonymous object lets the delegated property act like a local, so assigning data
            // goes through BreadcrumbDataProperty.
            var data by BreadcrumbDataProperty(requireViewById(R.id.breadcrumb_layout))
        }
        // Walks parent links to the root and reverses them. Example: /storage/emulated/0 gives the
        // crumbs /, /storage, /storage/emulated and /storage/emulated/0.
        breadcrumb.data = BreadcrumbData(generateSequence(directory) { it.parent }.toList().reversed())
        // The extra is present only when createIntent found a volume, so the 0 default is never
        // used when this branch runs.
        if (intent.hasExtra("storageVolumeRemaining")) {
            requireViewById<TextView>(R.id.text_remaining).apply {
                text = getString(
                    R.string.storage_remaining,
                    Formatter.formatFileSize(context, intent.getLongExtra("storageVolumeRemaining", 0))
                )
                visibility = View.VISIBLE
            }
        }
        adapter = FileRemarkAdapter(this)
        // Orders by file name as a String, case-sensitively, so "B" sorts before "a".
        adapter.comparator = compareBy { it.path.fileName.toString() }
        requireViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@FileManagerActivity.adapter
        }
        // A path that isn't a directory or no longer exists shows an empty list, because
        // listDirectoryEntries would throw on it. Each entry's item is loaded on the main thread.
        val files = if (Files.isDirectory(directory)) directory.listDirectoryEntries().map { it.loadFileItem() } else emptyList()
        adapter.submitFiles(files, true)
        // Preselected paths are kept only if they still exist. Each one is loaded into a FileItem
        // and added to the set.
        intent.getPathListExtra().filter { Files.exists(it) }.forEach { selectedFiles.add(it.loadFileItem()) }
        adapter.updateSelection(selectedFiles)
    }

    override fun onFileSelected(file: FileItem, selected: Boolean) {
        // Changes one file in the set, then sends the whole set back to the adapter.
        if (selected) selectedFiles.add(file) else selectedFiles.remove(file)
        adapter.updateSelection(selectedFiles)
    }

    override fun onFilesSelected(files: FileItemSet, selected: Boolean) {
        // Bulk form of the above, for several rows toggled at once.
        if (selected) selectedFiles.addAll(files) else selectedFiles.removeAll(files)
        adapter.updateSelection(selectedFiles)
    }
}
