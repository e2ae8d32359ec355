/*
 * Starts the fetches for the result screen on the IO dispatcher inside viewModelScope, so clearing
 * the view model cancels them. Each fetch is a separate class that is invoked with this view
 * model, and several fetches can run at once on IO threads. storeApkStates writes APK info into
 * the shared ApkStateStore.
 */
package com.gallafen.android.india.ui.file.result

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.appContext
import app.file.manager.feature.scan.result.apk.ApkStateStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import lib.files.core.feature.apk.model.ApkInfo
import me.zhanghai.android.files.file.FileItem
import java.nio.file.Path

/**
 * dataSource is fixed at construction.
 */
class FileResultViewModel(val dataSource: List<Path>) : ViewModel() {

    /** Every batch that was published. */
    val apkList = mutableListOf<FileItem>()

    /** The last batch that was published. */
    val apkLiveData = MutableLiveData<List<FileItem>>()

    /**
     * Each fetch function returns its Job, so a caller can cancel or join it.
     */
    fun fetchDataList() = viewModelScope.launch(Dispatchers.IO) { FetchDataList(this@FileResultViewModel)() }

    fun fetchDownloadedApks() =
        viewModelScope.launch(Dispatchers.IO) { FetchDownloadedApks(this@FileResultViewModel)() }

    fun fetchInstalledApks() =
        viewModelScope.launch(Dispatchers.IO) { FetchInstalledApks(this@FileResultViewModel)() }

    fun fetchExistingFiles() =
        viewModelScope.launch(Dispatchers.IO) { FetchExistingFiles(this@FileResultViewModel)() }

    /** Reads each APK's package name and version code into ApkStateStore, so its row shows a state. */
    internal fun storeApkStates(apks: List<FileItem>) {
        for (apk in apks) {
            // A file that PackageManager can't parse as an APK gives null and is skipped.
            val info = appContext.packageManager.getPackageArchiveInfo(apk.path.toString(), 0) ?: continue
            // Keyed by FileItem, so a file seen again overwrites its entry. The store belongs to
            // the process and outlives this view model.
            ApkStateStore.states()[apk] = ApkInfo(info.packageName, info.longVersionCode)
        }
    }
}
