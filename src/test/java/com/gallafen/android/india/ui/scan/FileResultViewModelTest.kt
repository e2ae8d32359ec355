/*
 * Robolectric tests for `FileResultViewModel`'s fetch methods, which each return a `Job` and
 * publish their results through `apkLiveData`. The `await` helper drives the main looper until the
 * job finishes, then reads the published file names. The tests also check `apkList`, which
 * collects items across calls. They check `ApkStateStore`, which records an `ApkInfo` per listed
 * item. Test inputs come from a temporary folder, from `Settings.ROOT_DIRECTORY`, from the public
 * Downloads directory, and from a shadow package manager.
 */
package com.gallafen.android.india.ui.scan

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Environment
import android.os.Looper
import app.file.manager.feature.scan.result.apk.ApkState
import app.file.manager.feature.scan.result.apk.ApkStateStore
import app.settings.Settings
import com.gallafen.android.india.ui.file.result.FileResultViewModel
import kotlinx.coroutines.Job
import lib.files.core.feature.apk.model.ApkInfo
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.nio.file.Files
import java.nio.file.Path

@RunWith(RobolectricTestRunner::class)
class FileResultViewModelTest {

    @get:Rule
    val folder = TemporaryFolder()

    private val context = RuntimeEnvironment.getApplication()

    /** An APK of this app, as the build packed it. */
    private val apk = File("target/app.ap_")

    /**
     * Each pass idles the main looper, so results posted to the main thread get delivered. It then
     * sleeps 5 ms so background work can advance. There is no timeout: a job that never completes
     * keeps the loop running. The `!!` on the result fails if nothing was published.
     */
    private fun FileResultViewModel.await(job: Job): List<String> {
        while (!job.isCompleted) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return apkLiveData.value!!.map { it.path.fileName.toString() }
    }

    private fun names(paths: List<Path>) = paths.map { it.fileName.toString() }

    @Test
    fun fetchDataListDropsGoneFilesAndAccumulatesBatches() {
        val kept = Files.createFile(folder.root.toPath().resolve("kept.txt"))
        val gone = folder.root.toPath().resolve("gone.txt")
        // `gone.txt` is only a path and is never created, so the model must skip it.
        val model = FileResultViewModel(listOf(kept, gone))
        assertEquals(listOf("kept.txt"), model.await(model.fetchDataList()))
        // A second fetch publishes the same single file again instead of adding to the LiveData
        // value.
        assertEquals(listOf("kept.txt"), model.await(model.fetchDataList()))
        // `apkList` keeps both batches, so `kept.txt` appears once per fetch.
        assertEquals(listOf("kept.txt", "kept.txt"), names(model.apkList.map { it.path }))
    }

    @Test
    fun fetchExistingFilesPublishesTheRootDirectorysFiles() {
        val root = folder.newFolder("root")
        File(root, "sub").mkdir()
        File(root, "sub/a.txt").writeText("a")
        // The file sits in `sub`, so finding it shows the scan walks into subdirectories of the
        // root.
        Settings.ROOT_DIRECTORY.value = root.toPath()
        val model = FileResultViewModel(emptyList())
        assertEquals(listOf("a.txt"), model.await(model.fetchExistingFiles()))
    }

    @Test
    fun fetchDownloadedApksStoresTheirStates() {
        val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        downloads.mkdirs()
        apk.copyTo(File(downloads, "app.apk"))
        // A non-APK file in Downloads, which must be left out of the result.
        File(downloads, "readme.txt").writeText("not an apk")
        val model = FileResultViewModel(emptyList())
        assertEquals(listOf("app.apk"), model.await(model.fetchDownloadedApks()))
        // States are keyed by the list item itself, and `single()` asserts that exactly one item
        // was listed.
        val info = ApkStateStore.states()[model.apkList.single()]!!
        assertEquals(ApkInfo(context.packageName, 1), info)
        // The store maps this info to `ApkState.INSTALL`.
        assertEquals(ApkState.INSTALL, ApkStateStore.stateOf(info))
    }

    @Test
    fun fetchInstalledApksReadsInstalledAppsFiles() {
        val source = apk.copyTo(folder.root.resolve("base.apk"))
        // Registers a fake installed package whose `sourceDir` points at the copied file, so the
        // model finds `base.apk` through the package manager.
        shadowOf(context.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.example.other"
            applicationInfo = ApplicationInfo().apply {
                packageName = "com.example.other"
                sourceDir = source.path
            }
        })
        val model = FileResultViewModel(emptyList())
        // Checks membership only, so other entries in the result do not affect the test.
        assertEquals(true, "base.apk" in model.await(model.fetchInstalledApks()))
        val item = model.apkList.single { it.path.fileName.toString() == "base.apk" }
        // Robolectric answers an installed app's own APK with the package that it installed.
        assertEquals(ApkInfo("com.example.other", 0), ApkStateStore.states()[item])
    }
}
