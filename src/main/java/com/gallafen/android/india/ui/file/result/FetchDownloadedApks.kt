package com.gallafen.android.india.ui.file.result

import app.file.manager.scan.FileScanner
import i.b.c.l_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import n.a.a.d.g.f_2

internal class FetchDownloadedApks(private val model: FileResultViewModel) {

    suspend operator fun invoke() {
        // Downloaded APKs that no longer exist on disk are skipped.
        FileScanner.instance.downloadedApks()
            .filter { it.exists() }
            // resolve each file on the default file system before converting it
            .map { f_2.a(l_2.a().getPath(it.path)) }
            .also {
                // Only publishing switches to the main thread; the work above stays on the
                // caller's dispatcher.
                withContext(Dispatchers.Main) {
                    PublishDownloadedApks(model, it)()
                }
            }
    }
}
