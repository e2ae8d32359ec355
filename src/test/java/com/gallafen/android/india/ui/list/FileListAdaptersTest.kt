/*
 * Drives four list adapters and checks what each row shows and which selection each click reports.
 * Rows are read either through a laid-out RecyclerView or by binding one view holder by hand.
 * Every selection listener funnels into report, which records file names and the selected flag, so
 * assertions compare name sets instead of FileItem objects. Files are real temporary files read
 * through loadFileItem, so the sizes shown come from the bytes written.
 */
package com.gallafen.android.india.ui.list

import android.graphics.drawable.ColorDrawable
import android.os.UserHandle
import android.text.format.Formatter
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.file.manager.feature.scan.result.apk.ApkStateStore
import app.file.manager.feature.scan.result.apk.ResultType
import com.cleansupermaster.india.R
import com.gallafen.android.india.resId
import com.gallafen.android.india.rows
import com.gallafen.android.india.texts
import com.gallafen.android.india.ui.file.remark.FileRemarkAdapter
import com.gallafen.android.india.ui.file.result.FileResultAdapter
import com.gallafen.android.india.ui.home.StorageVolumeAdapter
import com.gallafen.android.india.ui.repeatfile.FileRepeatAdapter
import engine.scan.android.app.data.model.RepeatFileGroup
import lib.files.core.feature.apk.model.ApkInfo
import me.zhanghai.android.files.file.FileItem
import me.zhanghai.android.files.file.loadFileItem
import me.zhanghai.android.files.filelist.FileItemSet
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.StorageVolumeBuilder
import java.io.File
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class FileListAdaptersTest {

    @get:Rule
    val folder = TemporaryFolder()

    private val context = RuntimeEnvironment.getApplication()
    private val reported = mutableListOf<Pair<Set<String>, Boolean>>()

    /**
     * Writes `size` zero bytes and snapshots the file, so the displayed size is exactly `size`.
     */
    private fun file(name: String, size: Int): FileItem =
        Files.write(folder.root.toPath().resolve(name), ByteArray(size)).loadFileItem()

    /**
     * A RecyclerView lays out no rows without a layout manager.
     */
    private fun list(adapter: RecyclerView.Adapter<*>) = RecyclerView(context).apply {
        layoutManager = LinearLayoutManager(context)
        this.adapter = adapter
    }

    private fun report(files: Collection<FileItem>, selected: Boolean) {
        // Names are kept as a set, so the order of files in one report doesn't matter.
        reported += files.map { it.path.fileName.toString() }.toSet() to selected
    }

    private fun checks(rows: List<View>, id: Int) = rows.map { it.findViewById<ImageView>(id).resId }

    private val remarkListener = object : FileRemarkAdapter.SelectionListener {
        override fun onFileSelected(file: FileItem, selected: Boolean) = report(listOf(file), selected)
        override fun onFilesSelected(files: FileItemSet, selected: Boolean) = report(files, selected)
    }

    @Test
    fun remarkAdapterShowsFilesAndChecksOnlyWhatUpdateSelectionSets() {
        val adapter = FileRemarkAdapter(remarkListener)
        val (a, b) = listOf(file("a.txt", 1), file("b.txt", 2048))
        // Submitted with clear set and no comparator yet, so the rows keep the given order, b
        // before a.
        adapter.submitFiles(listOf(b, a), true)
        val view = list(adapter)
        // 2048 bytes show as "2.05 kB": 2048 / 1000 = 2.048, rounded to two places.
        assertEquals(listOf("b.txt", "2.05 kB", "a.txt", "1 B"), view.rows().flatMap { it.texts() })

        // Tapping a check only reports the request to select. The icon changes only after
        // updateSelection passes a set back, so both rows stay unchecked.
        view.rows()[1].findViewById<ImageView>(R.id.check_icon).performClick()
        assertEquals(listOf(setOf("a.txt") to true), reported)
        assertEquals(List(2) { R.drawable.icon_file_unchecked }, checks(view.rows(), R.id.check_icon))

        // The set holds a freshly read item for a's path, and FileItemSet matches by path, so a's
        // row turns checked.
        adapter.updateSelection(FileItemSet().apply { add(a.path.loadFileItem()) })
        assertEquals(listOf(R.drawable.icon_file_unchecked, R.drawable.icon_file_checked), checks(view.rows(), R.id.check_icon))

        // The comparator sorts the rows, and a row keeps its check where it moves.
        adapter.comparator = compareBy { it.path.fileName.toString() }
        assertEquals(listOf("a.txt", "b.txt"), view.rows().map { it.texts().first() })
        assertEquals(listOf(R.drawable.icon_file_checked, R.drawable.icon_file_unchecked), checks(view.rows(), R.id.check_icon))
        // A list that isn't cleared is diffed in, sorted, and keeps the selection.
        adapter.submitFiles(listOf(file("c.txt", 0), b, a), false)
        assertEquals(listOf("a.txt", "b.txt", "c.txt"), view.rows().map { it.texts().first() })
        assertEquals(R.drawable.icon_file_checked, checks(view.rows(), R.id.check_icon).first())
        // selectAll reports every shown file in one selection.
        adapter.selectAll()
        assertEquals(setOf("a.txt", "b.txt", "c.txt") to true, reported.last())
    }

    @Test
    fun repeatAdapterShowsGroupsAndReportsTheirSelection() {
        val adapter = FileRepeatAdapter(object : FileRepeatAdapter.FileSelectionListener {
            override fun onFileSelectionChanged(file: FileItem, selected: Boolean) = report(listOf(file), selected)
            override fun onFileSetSelectionChanged(files: FileItemSet, selected: Boolean) = report(files, selected)
        })
        // Two 1,048,576-byte files make one group; the second group holds a single 10-byte file.
        val group = RepeatFileGroup(listOf(file("x1", 1024 * 1024), file("x2", 1024 * 1024)))
        adapter.replace(listOf(group, RepeatFileGroup(listOf(file("y1", 10)))), true)
        val view = list(adapter)
        val first = view.rows()[0]
        // The group row shows its 1-based number, total size and file count, then each file. 2 ×
        // 1,048,576 = 2,097,152 bytes reads "2.00 MB", dividing by 1024 twice. Each file reads
        // "1.05 MB", dividing 1,048,576 by 1000 twice.
        assertEquals(listOf("1", "2.00 MB, 2 files", "Select all", "x1", "1.05 MB", "x2", "1.05 MB"), first.texts())
        // The second group's first text is its number.
        assertEquals("2", view.rows()[1].texts().first())

        // With nothing selected, select all reports both of the group's files as selected.
        first.findViewById<View>(R.id.btn_select_all).performClick()
        assertEquals(setOf("x1", "x2") to true, reported.last())
        // setSelectedFiles redraws the checks from the given set: x1 checked, x2 not.
        adapter.setSelectedFiles(FileItemSet().apply { add(group.files[0]) })
        val rows = view.rows()
        // File rows are children of the group's layout_files container, not rows of the
        // RecyclerView.
        val fileRows = rows[0].findViewById<ViewGroup>(R.id.layout_files).let { files -> (0 until files.childCount).map { files.getChildAt(it) } }
        assertEquals(listOf(R.drawable.icon_file_checked, R.drawable.icon_file_unchecked), checks(fileRows, R.id.check_icon))
        // Tapping x2's check reports only x2.
        fileRows[1].findViewById<View>(R.id.check_icon).performClick()
        assertEquals(setOf("x2") to true, reported.last())
        // A partly selected group asks to select all; a fully selected one to deselect.
        rows[0].findViewById<View>(R.id.btn_select_all).performClick()
        assertEquals(setOf("x1", "x2") to true, reported.last())
        adapter.setSelectedFiles(FileItemSet().apply { addAll(group.files) })
        view.rows()[0].findViewById<View>(R.id.btn_select_all).performClick()
        // With both files selected, the same button now reports them as deselected.
        assertEquals(setOf("x1", "x2") to false, reported.last())
    }

    @Test
    fun resultAdapterShowsEachApkStateBadge() {
        val installed = file("installed.apk", 1)
        val newer = file("newer.apk", 1)
        val absent = file("absent.apk", 1)
        // States are stored per FileItem: this app's own package at version codes 1 and 2, and a
        // package not installed.
        ApkStateStore.states()[installed] = ApkInfo(context.packageName, 1)
        ApkStateStore.states()[newer] = ApkInfo(context.packageName, 2)
        ApkStateStore.states()[absent] = ApkInfo("com.example.absent", 1)
        val adapter = FileResultAdapter(object : FileResultAdapter.OnFileSelectionListener {
            override fun onFileSelected(file: FileItem, selected: Boolean) = report(listOf(file), selected)
            override fun onFilesSelected(files: FileItemSet, selected: Boolean) = report(files, selected)
        }, ResultType.APK)
        // Submitted with clear set, so the rows follow the given order.
        adapter.submitFileList(listOf(installed, newer, absent), true)
        val rows = list(adapter).rows()
        // The badge text is the last text in each row and follows the stored state in submission
        // order.
        assertEquals(listOf("Installed", "Update", "Not installed"), rows.map { it.texts().last() })
        // Each badge background is a ColorDrawable with its own colour per state.
        assertEquals(
            listOf(0xFF0173F2.toInt(), 0xFFFFC82B.toInt(), 0xFF3BC584.toInt()),
            rows.map { (it.findViewById<FrameLayout>(R.id.layout_apk_state).background as ColorDrawable).color }
        )
        // APK rows select through iv_check, not check_icon.
        rows[2].findViewById<ImageView>(R.id.iv_check).performClick()
        assertEquals(setOf("absent.apk") to true, reported.last())
        // A row bound again to a file with no stored state hides the old badge.
        val holder = adapter.onCreateViewHolder(FrameLayout(context), 0)
        // An empty payload list asks for a full bind.
        adapter.onBindViewHolder(holder, 0, mutableListOf())
        adapter.submitFileList(listOf(file("plain.apk", 1)), true)
        adapter.onBindViewHolder(holder, 0, mutableListOf())
        assertEquals(View.GONE, holder.binding.layoutApkState.visibility)
    }

    @Test
    fun storageVolumeAdapterShowsSizesAndClearsThemOnZeroTotal() {
        // The id doubles as the description, so the row's first text is the id.
        fun volume(id: String, dir: File) =
            StorageVolumeBuilder(id, dir, id, UserHandle.getUserHandleForUid(0), "mounted").build()
        val dir = folder.root
        val mounted = volume("Internal", dir)
        // The directory does not exist, and File.totalSpace returns 0 for a missing path.
        val empty = volume("Gone", File(dir, "missing"))
        // The second argument is the selected volume, so only the first row shows the selected
        // check.
        val adapter = StorageVolumeAdapter(listOf(mounted, empty), mounted)
        val holder = adapter.onCreateViewHolder(FrameLayout(context), 0)
        adapter.onBindViewHolder(holder, 0)
        fun size(bytes: Long) = Formatter.formatFileSize(context, bytes)
        // The row shows the description, then total, free and used space, where used is total
        // minus usable.
        assertEquals(
            listOf("Internal", size(dir.totalSpace), size(dir.usableSpace), size(dir.totalSpace - dir.usableSpace)),
            holder.itemView.texts()
        )
        assertEquals(R.drawable.icon_check_select, holder.binding.imageCheck.resId)

        adapter.onBindViewHolder(holder, 1)
        // A zero total blanks all three size texts instead of showing "0 B", and the check shows
        // unselected.
        assertEquals(listOf("Gone", "", "", ""), holder.itemView.texts())
        assertEquals(R.drawable.icon_check_normal, holder.binding.imageCheck.resId)
    }
}
