package app.file.timeclear

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A file to be cleared at [clearTime], in milliseconds since the epoch.
 */
@Entity(tableName = "file_time_clear")
data class FileTimeClearEntry(
    @PrimaryKey @ColumnInfo(name = "file_path") val filePath: String,
    @ColumnInfo(name = "clear_time") val clearTime: Long
)
