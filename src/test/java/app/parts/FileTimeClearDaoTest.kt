/*
 * Runs the file-time-clear DAO against an in-memory Room database. Inserting an entry for a path
 * that already exists replaces it, delete removes one path, and deleteAll empties the table.
 */
package app.parts

import androidx.room.Room
import app.file.timeclear.FileTimeClearDatabase
import app.file.timeclear.FileTimeClearEntry
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FileTimeClearDaoTest {

    @Test
    fun insertReplacesByPathAndDeletesOneOrAll() {
        // allowMainThreadQueries lets the test call the DAO synchronously on the thread it runs
        // on, which Room rejects for the main thread otherwise.
        val database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), FileTimeClearDatabase::class.java)
            .allowMainThreadQueries()
            .build()
        val dao = database.fileTimeClearDao()
        dao.insert(FileTimeClearEntry("/a", 1))
        dao.insert(FileTimeClearEntry("/b", 2))
        dao.insert(FileTimeClearEntry("/a", 3))
        // Compared as sets because the test does not depend on the order getAll returns rows in.
        assertEquals(setOf(FileTimeClearEntry("/a", 3), FileTimeClearEntry("/b", 2)), dao.getAll().toSet())
        dao.delete("/a")
        // After "/a" is gone, only one row is left, so a list comparison is exact.
        assertEquals(listOf(FileTimeClearEntry("/b", 2)), dao.getAll())
        dao.insert(FileTimeClearEntry("/c", 4))
        dao.deleteAll()
        assertEquals(emptyList<FileTimeClearEntry>(), dao.getAll())
        database.close()
    }
}
