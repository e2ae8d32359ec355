/*
 * Holds the garbage-file groups taken from the scanner's cache, and the user's selection of those
 * groups, each exposed as LiveData. loadGarbageFiles fills the list from
 * FileScanningManager.garbageFileCache and skips empty groups. removeMissingFiles later drops
 * files that are no longer on disk, then drops any group left empty. The selection is one mutable
 * list that is changed in place and then set again, so observers see each change.
 */
package com.gallafen.android.india.ui.file.cache

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cleaner.scan.core.app.data.file.garbage.FileScanningManager
import cleaner.scan.core.app.data.file.garbage.GarbageFileCache
import me.zhanghai.android.files.util.valueCompat

class FileCacheCleanViewModel : ViewModel() {

    private val fileCacheData = MutableLiveData<List<GarbageFileCache>>()
    private val selectedFilesData = MutableLiveData<MutableList<GarbageFileCache>>(mutableListOf())

    fun removeMissingFiles() {
        // Each group's file collection is changed in place, so the group objects held here lose
        // their missing files directly.
        for (cache in fileCacheData.valueCompat) {
            cache.files.removeAll(MissingFilePredicate)
        }
        // A group whose files have all disappeared leaves the list.
        fileCacheData.value = fileCacheData.valueCompat.filter { it.files.isNotEmpty() }
    }

    fun loadGarbageFiles() {
        fileCacheData.value = FileScanningManager.garbageFileCache.values.filter {
            it.files.isNotEmpty()
        }.toList()
    }

    fun getFileCacheData(): LiveData<List<GarbageFileCache>> = fileCacheData

    fun getSelectedFiles(): List<GarbageFileCache> = selectedFilesData.valueCompat

    fun getSelectedFilesData(): LiveData<MutableList<GarbageFileCache>> = selectedFilesData

    fun setFileSelected(file: GarbageFileCache, selected: Boolean) {
        setFilesSelected(listOf(file), selected)
    }

    fun setFilesSelected(files: List<GarbageFileCache>, selected: Boolean) {
        val selectedFiles = selectedFilesData.valueCompat
        // When the caller passes the selection list itself, the loop below would change that list
        // while iterating over it. So deselecting just clears it, and selecting it again does
        // nothing.
        if (selectedFiles === files) {
            if (!selected && selectedFiles.isNotEmpty()) {
                selectedFiles.clear()
                selectedFilesData.value = selectedFiles
            }
            return
        }
        var changed = false
        for (file in files) {
            // Kotlin's `or` does not short-circuit, so every add or remove still runs after the
            // first change.
            // A group already selected is not added twice.
            changed = changed or (if (selected) file !in selectedFiles && selectedFiles.add(file) else selectedFiles.remove(file))
        }
        // The value is set only on a real change, so re-selecting groups that are already selected
        // does not notify observers.
        if (changed) {
            selectedFilesData.value = selectedFiles
        }
    }

}
