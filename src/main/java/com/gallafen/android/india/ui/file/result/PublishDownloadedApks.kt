/*
 * Adds downloaded APK items to the model's list before making that batch the live data value,
 * which needs the main thread.
 */
package com.gallafen.android.india.ui.file.result

import me.zhanghai.android.files.file.FileItem

internal class PublishDownloadedApks(
    private val model: FileResultViewModel,
    private val apkList: List<FileItem>
) {

    operator fun invoke() {
        model.apkList.addAll(apkList)
        model.apkLiveData.value = apkList
    }
}
