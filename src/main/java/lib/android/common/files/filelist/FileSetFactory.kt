/*
 * Creates a new, empty FileItemSet on each call, so callers never share one.
 */
package lib.android.common.files.filelist

import me.zhanghai.android.files.filelist.FileItemSet

object FileSetFactory {

    fun create(): FileItemSet = FileItemSet()
}
