/*
 * Backs the set with a LinkedHashMap from path to item, so iteration follows the order paths were
 * first added. add keeps the first item stored for a path and returns false for later ones, even
 * when their attributes are newer. The iterator walks the map's values view, so removing through
 * it drops that entry.
 */
package me.zhanghai.android.files.filelist

import me.zhanghai.android.files.file.FileItem
import java.nio.file.Path

/**
 * Holds one FileItem per path, so contains and remove answer for any item of the same path.
 */
class FileItemSet : AbstractMutableSet<FileItem>() {

    private val items = LinkedHashMap<Path, FileItem>()

    override val size: Int
        get() = items.size

    override fun add(element: FileItem): Boolean = items.putIfAbsent(element.path, element) == null

    override fun contains(element: FileItem): Boolean = items.containsKey(element.path)

    override fun remove(element: FileItem): Boolean = items.remove(element.path) != null

    override fun iterator(): MutableIterator<FileItem> = items.values.iterator()
}
