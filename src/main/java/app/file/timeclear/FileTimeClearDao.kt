/*
 * Room access to the file_time_clear table: read all rows, insert an entry that replaces any
 * conflicting row, delete rows by file_path, or empty the table.
 */
package app.file.timeclear

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy.REPLACE
import androidx.room.Query

@Dao
interface FileTimeClearDao {

    @Query("SELECT * FROM file_time_clear")
    fun getAll(): List<FileTimeClearEntry>

    @Insert(onConflict = REPLACE)
    fun insert(file: FileTimeClearEntry)

    @Query("delete from file_time_clear where file_path = :file_path")
    fun delete(file_path: String)

    @Query("delete from file_time_clear")
    fun deleteAll()
}
