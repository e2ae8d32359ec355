/*
 * Lists downloaded APK files from the scanner and keeps those that still exist. It converts each
 * one to a file item, hands the items to storeApkStates on the caller's dispatcher, then publishes
 * them on the main thread.
 */
package com.gallafen.android.india.ui.file.result

import app.file.manager.scan.FileScanner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import me.zhanghai.android.files.file.loadFileItem
import java.nio.file.FileSystems

internal class FetchDownloadedApks(private val model: FileResultViewModel) {

    suspend operator fun invoke() {
        FileScanner.instance.downloadedApks()
            .filter { it.exists() }
            // resolve each file on the default file system before converting it
            .map { FileSystems.getDefault().getPath(it.path).loadFileItem() }
            .also {
                model.storeApkStates(it)
                // An empty result is still published.
                withContext(Dispatchers.Main) {
                    PublishDownloadedApks(model, it)()
                }
            }
    }
}
