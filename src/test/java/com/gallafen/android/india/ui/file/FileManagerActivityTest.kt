/*
 * Opens FileManagerActivity from the intent that createIntent builds and checks the screen. Each
 * row shows a name and a formatted size, preselected paths show the checked icon, breadcrumbs
 * follow the path, and the free-space line depends on the root. The same test then registers a
 * storage volume at a new root directory. It checks that createIntent puts the remaining bytes in
 * an extra, and that the activity formats it into the label.
 */
package com.gallafen.android.india.ui.file

import android.os.UserHandle
import android.os.storage.StorageManager
import android.text.format.Formatter
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.file.manager.createIntent
import app.settings.Settings
import com.cleansupermaster.india.R
import com.gallafen.android.india.resId
import com.gallafen.android.india.rows
import com.gallafen.android.india.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.StorageVolumeBuilder
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class FileManagerActivityTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun createIntentShowsDirectoryWithSelectedFilesChecked() {
        val dir = folder.newFolder("docs").toPath()
        // a.txt gets 3 bytes and b.txt stays empty, so the sizes read "3 B" and "0 B".
        Files.write(dir.resolve("a.txt"), ByteArray(3))
        val b = Files.createFile(dir.resolve("b.txt"))
        // Only b is preselected.
        val intent = FileManagerActivity::class.createIntent(dir, selectPathList = listOf(b))
        val activity = Robolectric.buildActivity(FileManagerActivity::class.java, intent).setup().get()

        val rows = activity.findViewById<RecyclerView>(R.id.recycler_view).rows()
        // Each row contributes its name then its size, a.txt first.
        assertEquals(listOf("a.txt", "3 B", "b.txt", "0 B"), rows.flatMap { it.texts() })
        assertEquals(
            listOf(R.drawable.icon_file_unchecked, R.drawable.icon_file_checked),
            rows.map { it.findViewById<ImageView>(R.id.check_icon).resId }
        )
        val crumbs = activity.findViewById<View>(R.id.breadcrumb_layout).texts()
        // There is one crumb per name element of the directory plus one more, and the last crumb
        // is the directory's own name.
        assertEquals(dir.nameCount + 1, crumbs.size)
        assertEquals("docs", crumbs.last())
        // No storage volume holds the root directory here, so createIntent adds no remaining space.
        assertEquals(View.GONE, activity.findViewById<TextView>(R.id.text_remaining).visibility)

        // A tap on a check selects that file too.
        rows[0].findViewById<ImageView>(R.id.check_icon).performClick()
        // The rows are laid out again so the rebound check icons are read.
        assertEquals(List(2) { R.drawable.icon_file_checked }, activity.findViewById<RecyclerView>(R.id.recycler_view).rows()
            .map { it.findViewById<ImageView>(R.id.check_icon).resId })

        // With a storage volume holding the root directory, the remaining space is shown.
        Settings.ROOT_DIRECTORY.value = folder.root.toPath()
        // The volume's directory is the new root, so createIntent finds a volume holding it.
        val volume = StorageVolumeBuilder("primary", folder.root, "Internal", UserHandle.getUserHandleForUid(0), "mounted").build()
        shadowOf(activity.getSystemService(StorageManager::class.java)).addStorageVolume(volume)
        val withVolume = FileManagerActivity::class.createIntent(dir)
        // The free bytes travel in the storageVolumeRemaining extra; the 0 default only applies
        // when the extra is absent.
        val remainingBytes = withVolume.getLongExtra("storageVolumeRemaining", 0)
        assertTrue(remainingBytes > 0)
        val remaining = Robolectric.buildActivity(FileManagerActivity::class.java, withVolume).setup().get()
            .findViewById<TextView>(R.id.text_remaining)
        assertEquals(View.VISIBLE, remaining.visibility)
        // The label puts "Free: " before the same byte count formatted by
        // Formatter.formatFileSize.
        assertEquals("Free: " + Formatter.formatFileSize(activity, remainingBytes), remaining.text.toString())
    }
}
