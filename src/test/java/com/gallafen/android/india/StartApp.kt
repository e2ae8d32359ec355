/*
 * Builds a sample folder under the configured root directory, with a text file, a larger file and
 * a subfolder. It registers a mounted storage volume at that root with the shadow StorageManager
 * and opens FileManagerActivity on the folder with the photo preselected. It then prints the
 * breadcrumbs, the free-space line when it is shown, and one line per row marked [x] or [ ] by its
 * check icon. It asserts nothing.
 */
package com.gallafen.android.india

import android.os.storage.StorageManager
import android.os.UserHandle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.core.appContext
import app.file.manager.createIntent
import app.settings.Settings
import com.cleansupermaster.india.R
import com.gallafen.android.india.ui.file.FileManagerActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.StorageVolumeBuilder
import java.nio.file.Files

/**
 * The app's start: makes a directory under the root directory, with a storage volume holding the
 * root, opens it in FileManagerActivity with one file selected, and prints what the screen shows.
 * Run it with `mvn -B -q test -Dtest=StartApp`; its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        val root = Settings.ROOT_DIRECTORY.value
        // createDirectories succeeds when the folder already exists, so repeated runs reuse it.
        val dir = Files.createDirectories(root.resolve("Documents"))
        Files.write(dir.resolve("notes.txt"), "Remember the milk\n".toByteArray())
        // 150,000 zero bytes; only the file's name and size matter to the listing.
        val photo = Files.write(dir.resolve("photo.jpg"), ByteArray(150_000))
        Files.createDirectories(dir.resolve("Archive"))
        // The volume is registered before createIntent runs, because createIntent looks for a
        // volume holding the root to add the remaining space.
        val volume = StorageVolumeBuilder("primary", root.toFile(), "Internal storage", UserHandle.getUserHandleForUid(0), "mounted").build()
        shadowOf(appContext.getSystemService(StorageManager::class.java)).addStorageVolume(volume)

        val intent = FileManagerActivity::class.createIntent(dir, selectPathList = listOf(photo))
        val activity = Robolectric.buildActivity(FileManagerActivity::class.java, intent).setup().get()

        println("Crumbs: " + activity.findViewById<View>(R.id.breadcrumb_layout).texts().joinToString(" > "))
        // The free-space text is printed only when visible; single() requires exactly one TextView
        // inside it.
        activity.findViewById<View>(R.id.text_remaining).takeIf { it.visibility == View.VISIBLE }
            ?.let { println(it.texts().single()) }
        for (row in activity.findViewById<RecyclerView>(R.id.recycler_view).rows()) {
            // A row counts as checked when its check icon was created from the checked drawable
            // resource.
            val checked = row.findViewById<ImageView>(R.id.check_icon).resId == R.drawable.icon_file_checked
            println((if (checked) "[x] " else "[ ] ") + row.texts().joinToString("  "))
        }
    }
}
