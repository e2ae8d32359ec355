/*
 * A predicate that is true for a file no longer on disk.
 */
package com.gallafen.android.india.ui.file.cache

import java.io.File

object MissingFilePredicate : (File) -> Boolean {
    override fun invoke(file: File): Boolean {
        return !file.exists()
    }
}
