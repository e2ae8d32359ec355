/*
 * App-wide mutable settings. Each Setting holds a value that callers read afresh on every use.
 */
package app.settings

import android.os.Environment
import java.nio.file.Path

object Settings {

    /**
     * The directory that the file lists start from; by default the primary external storage.
     */
    val ROOT_DIRECTORY = Setting<Path>(Environment.getExternalStorageDirectory().toPath())

    class Setting<T>(var value: T)
}
