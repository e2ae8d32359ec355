/*
 * Snapshots a path together with its basic attributes. loadFileItem reads them once without
 * following a symlink, so an item keeps showing the file as it was when read. Files.readAttributes
 * throws NoSuchFileException when the path is missing.
 */
package me.zhanghai.android.files.file

import java.nio.file.Files
import java.nio.file.LinkOption
import java.nio.file.Path
import java.nio.file.attribute.BasicFileAttributes

data class FileItem(
    val path: Path,
    val attributes: BasicFileAttributes
)

/**
 * Reads the path's attributes, without following a symbolic link, into its FileItem.
 */
fun Path.loadFileItem(): FileItem =
    FileItem(this, Files.readAttributes(this, BasicFileAttributes::class.java, LinkOption.NOFOLLOW_LINKS))
