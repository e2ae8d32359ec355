/*
 * Robolectric tests for the file-cache cleaning screen: how its view model loads and prunes
 * garbage groups, how it tracks a selection, and how its loading dialog behaves. The first test
 * seeds the shared `FileScanningManager.garbageFileCache` map before building the model, because
 * `loadGarbageFiles` reads from that map. After the load, it deletes files on disk and calls
 * `removeMissingFiles`. The selection test counts every emission of the selected-files LiveData. A
 * one-line helper's text output checks the dialog's content.
 */
package com.gallafen.android.india.ui.scan

import android.app.Activity
import app.file.cache.showFileCacheCleanLoading
import cleaner.scan.core.app.data.file.garbage.FileScanningManager
import cleaner.scan.core.app.data.file.garbage.GarbageFileCache
import com.gallafen.android.india.texts
import com.gallafen.android.india.ui.file.cache.FileCacheCleanViewModel
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.getCustomView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FileCacheCleanTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun loadsGarbageGroupsAndPrunesDeletedFiles() {
        val (log1, log2) = listOf(folder.newFile("1.log"), folder.newFile("2.log"))
        val logs = GarbageFileCache("logs", mutableListOf(log1, log2))
        // Written before the model is built, since `loadGarbageFiles` takes its groups from this
        // map rather than from constructor arguments.
        FileScanningManager.garbageFileCache["logs"] = logs
        FileScanningManager.garbageFileCache["empty"] = GarbageFileCache("empty", mutableListOf())
        val model = FileCacheCleanViewModel()
        model.loadGarbageFiles()
        // The "empty" group has no files, so the published list holds only `logs`.
        assertEquals(listOf(logs), model.getFileCacheData().value)

        log1.delete()
        model.removeMissingFiles()
        // With `1.log` gone, the single remaining group keeps just `log2`.
        assertEquals(listOf(log2), model.getFileCacheData().value!!.single().files)
        log2.delete()
        model.removeMissingFiles()
        // Once a group's last file is missing, the group itself is dropped, not kept with an empty
        // list.
        assertEquals(emptyList<GarbageFileCache>(), model.getFileCacheData().value)
    }

    @Test
    fun selectionNotifiesOnlyWhenItChanges() {
        val model = FileCacheCleanViewModel()
        var notified = 0
        model.getSelectedFilesData().observeForever { notified++ }
        val (a, b) = listOf(GarbageFileCache("a", mutableListOf()), GarbageFileCache("b", mutableListOf()))
        // Reset after subscribing, so a value handed over at subscription time is not counted as a
        // change.
        notified = 0

        model.setFilesSelected(listOf(a, b), true)
        model.setFileSelected(a, true)
        model.setFilesSelected(listOf(GarbageFileCache("c", mutableListOf())), false)
        // Only the first call changed the selection: `a` was already selected, and `c` was never
        // selected. So one notification.
        assertEquals(1, notified)
        model.setFileSelected(a, false)
        assertEquals(listOf(b), model.getSelectedFiles())
        // Deselecting `a` is a real change, which raises the count to 2.
        assertEquals(2, notified)

        // The selection list itself can only clear the selection.
        model.setFilesSelected(model.getSelectedFiles(), true)
        assertEquals(listOf(b), model.getSelectedFiles())
        model.setFilesSelected(model.getSelectedFiles(), false)
        assertEquals(emptyList<GarbageFileCache>(), model.getSelectedFiles())
        // Re-adding `b` with true made no change and sent nothing, so only the clearing call adds
        // the third notification.
        assertEquals(3, notified)
    }

    @Test
    fun loadingDialogShowsAndBackDoesNotCloseIt() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dialog = activity.showFileCacheCleanLoading()
        // The dialog's custom view holds exactly one text, the scanning message.
        assertEquals(listOf("Scanning…"), (dialog as MaterialDialog).getCustomView().texts())
        dialog.onBackPressed()
        // After a back press the dialog still shows, so back cannot dismiss it.
        assertTrue(dialog.isShowing)
    }
}
