/*
 * Room database for file_time_clear rows, reached only through its DAO.
 */
package app.file.timeclear

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [FileTimeClearEntry::class], version = 1, exportSchema = false)
abstract class FileTimeClearDatabase : RoomDatabase() {

    abstract fun fileTimeClearDao(): FileTimeClearDao
}
