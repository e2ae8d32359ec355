/*
 * Returns a storage volume's user-visible description, resolved against the given context, and its
 * root directory, which is null when the volume has none.
 */
package lib.android.common.files.volume

import android.content.Context
import android.os.storage.StorageVolume
import java.io.File

object StorageVolumeUtils {

    fun getDisplayName(volume: StorageVolume, context: Context): String = volume.getDescription(context)

    fun getPath(volume: StorageVolume): File? = volume.directory
}
