package com.gallafen.android.india.ui.file.result

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import n.a.a.d.n.c.o0
import n.a.a.d.g.f_2

internal class FetchDataList(private val model: FileResultViewModel) {

    suspend operator fun invoke() {
        // Only entries passing o0.l are converted; publishing then switches to the main thread.
        model.dataSource.filter { o0.l(it) }
            .map { f_2.a(it) }
            .also {
                withContext(Dispatchers.Main) {
                    PublishDataList(model, it)()
                }
            }
    }
}
