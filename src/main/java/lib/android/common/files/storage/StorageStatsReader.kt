/*
 * Reads a directory's storage sizes from java.io.File. readRemaining gives the usable space,
 * meaning the bytes this process can write, not the total free space.
 */
package lib.android.common.files.storage

import java.io.File

/**
 * Sizes of the storage that holds a directory; a path that doesn't exist, or none, reads as zero.
 */
object StorageStatsReader {

    fun readRemaining(path: String): Long = getAvailableSize(File(path))

    fun getTotalSize(directory: File?): Long = directory?.totalSpace ?: 0

    fun getAvailableSize(directory: File?): Long = directory?.usableSpace ?: 0
}
