/*
 * Store of garbage groups for the whole process; LinkedHashMap keeps them in insertion order.
 */
package cleaner.scan.core.app.data.file.garbage

object FileScanningManager {

    /** The garbage groups that a scan found, keyed by the group's name. */
    val garbageFileCache: MutableMap<String, GarbageFileCache> = LinkedHashMap()
}
