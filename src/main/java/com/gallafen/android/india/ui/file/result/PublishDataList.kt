/*
 * Appends the batch to the model's list, then sets only this batch as the live data value, so it
 * must run on the main thread.
 */
package com.gallafen.android.india.ui.file.result

import me.zhanghai.android.files.file.FileItem

internal class PublishDataList(
    private val model: FileResultViewModel,
    private val dataList: List<FileItem>
) {

    operator fun invoke() {
        model.apkList.addAll(dataList)
        model.apkLiveData.value = dataList
    }
}
