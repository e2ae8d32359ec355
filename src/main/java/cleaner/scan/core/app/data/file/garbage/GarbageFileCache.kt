package cleaner.scan.core.app.data.file.garbage

import java.io.File

/**
 * A group of garbage files that a scan found, under the group's name.
 */
class GarbageFileCache(val name: String, val files: MutableList<File>)
