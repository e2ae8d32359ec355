package com.gallafen.android.india.ui.file.result

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import me.zhanghai.android.files.file.loadFileItem
import java.nio.file.Files

internal class FetchDataList(private val model: FileResultViewModel) {

    suspend operator fun invoke() {
        // Only paths that exist are converted; publishing then switches to the main thread.
        model.dataSource.filter { Files.exists(it) }
            .map { it.loadFileItem() }
            .also {
                withContext(Dispatchers.Main) {
                    PublishDataList(model, it)()
                }
            }
    }
}
