package com.gallafen.android.india.ui.file

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.file.manager.createIntent
import com.cleansupermaster.india.R
import com.gallafen.android.india.resId
import com.gallafen.android.india.rows
import com.gallafen.android.india.texts
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class FileManagerActivityTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun createIntentShowsDirectoryWithSelectedFilesChecked() {
        val dir = folder.newFolder("docs").toPath()
        Files.write(dir.resolve("a.txt"), ByteArray(3))
        val b = Files.createFile(dir.resolve("b.txt"))
        val intent = FileManagerActivity::class.createIntent(dir, selectPathList = listOf(b))
        val activity = Robolectric.buildActivity(FileManagerActivity::class.java, intent).setup().get()

        val rows = activity.findViewById<RecyclerView>(R.id.recycler_view).rows()
        assertEquals(listOf("a.txt", "3 B", "b.txt", "0 B"), rows.flatMap { it.texts() })
        assertEquals(
            listOf(R.drawable.icon_file_unchecked, R.drawable.icon_file_checked),
            rows.map { it.findViewById<ImageView>(R.id.check_icon).resId }
        )
        val crumbs = activity.findViewById<View>(R.id.breadcrumb_layout).texts()
        assertEquals(dir.nameCount + 1, crumbs.size)
        assertEquals("docs", crumbs.last())
        // No storage volume holds the root directory here, so createIntent adds no remaining space.
        assertEquals(View.GONE, activity.findViewById<TextView>(R.id.text_remaining).visibility)

        intent.putExtra("storageVolumeRemaining", 2048L)
        val withRemaining = Robolectric.buildActivity(FileManagerActivity::class.java, intent).setup().get()
        val remaining = withRemaining.findViewById<TextView>(R.id.text_remaining)
        assertEquals(View.VISIBLE, remaining.visibility)
        assertEquals("Free: 2.05 kB", remaining.text.toString())
    }
}
