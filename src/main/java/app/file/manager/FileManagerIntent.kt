/*
 * Builds the intent that opens FileManagerActivity. It carries the root path, the paths to
 * preselect, the action and, when a volume exists, the usable bytes of the root directory's
 * storage. FileManagerActivity reads each of these back under the same keys.
 */
package app.file.manager

import android.content.Intent
import app.core.appContext
import app.notification.putPathExtra
import app.notification.putPathListExtra
import app.settings.Settings
import com.gallafen.android.india.ui.file.FileManagerActivity
import java.nio.file.Path
import lib.android.common.files.storage.StorageStatsReader
import kotlin.reflect.KClass

fun KClass<FileManagerActivity>.createIntent(rootPath: Path? = null, action: FileManagerAction = FileManagerAction.NORMAL, selectPathList: List<Path> = emptyList()): Intent = Intent(appContext, java).apply {
    // The remaining-space extra is added only when a storage volume is found, so readers must
    // handle the extra being absent.
    if (StorageVolumeHelper.getVolume() != null) {
        putExtra("storageVolumeRemaining", StorageStatsReader.readRemaining(Settings.ROOT_DIRECTORY.value.toString()))
    }
    putPathExtra(rootPath)
    putPathListExtra(selectPathList)
    // The enum travels as a Serializable, and the activity reads it back with
    // getSerializableExtra.
    putExtra("action", action)
}
