/*
 * Puts paths into intents as strings under fixed keys and parses them back with Paths.get.
 */
package app.notification

import android.content.Intent
import java.nio.file.Path
import java.nio.file.Paths

private const val EXTRA_PATH = "path"
private const val EXTRA_PATH_LIST = "pathList"

// Paths are not Parcelable, so they travel as strings.
fun Intent.putPathExtra(path: Path?): Intent = putExtra(EXTRA_PATH, path?.toString())

/**
 * A missing extra, or a null path that was put, reads back as null.
 */
fun Intent.getPathExtra(): Path? = getStringExtra(EXTRA_PATH)?.let { Paths.get(it) }

fun Intent.putPathListExtra(paths: List<Path>): Intent =
    putStringArrayListExtra(EXTRA_PATH_LIST, paths.mapTo(ArrayList()) { it.toString() })

/**
 * A missing list reads back as an empty list, not null.
 */
fun Intent.getPathListExtra(): List<Path> =
    getStringArrayListExtra(EXTRA_PATH_LIST).orEmpty().map { Paths.get(it) }
