/*
 * Finds the StorageVolume that holds the configured root directory by asking the system
 * StorageManager. It reads Settings.ROOT_DIRECTORY afresh on each call, so a changed setting takes
 * effect.
 */
package app.file.manager

import android.os.storage.StorageManager
import android.os.storage.StorageVolume
import app.core.appContext
import app.settings.Settings
import java.io.File

object StorageVolumeHelper {

    /**
     * The storage volume that holds the root directory, or null when none does.
     */
    fun getVolume(): StorageVolume? =
        appContext.getSystemService(StorageManager::class.java)
            .getStorageVolume(File(Settings.ROOT_DIRECTORY.value.toString()))
}
