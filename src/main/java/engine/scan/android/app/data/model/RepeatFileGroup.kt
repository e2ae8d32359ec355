package engine.scan.android.app.data.model

import me.zhanghai.android.files.file.FileItem

/**
 * Files found to repeat one another.
 */
data class RepeatFileGroup(val files: List<FileItem>)
