/*
 * Lists candidate files from three places: the public Download directory, the APKs of installed
 * apps, and the configured root directory. Each call walks the tree synchronously and returns a
 * fresh list.
 */
package app.file.manager.scan

import android.os.Environment
import app.core.appContext
import app.settings.Settings
import java.io.File

class FileScanner private constructor() {

    /** The .apk files under the public Download directory. */
    fun downloadedApks(): List<File> =
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).walk()
            .filter { it.isFile && it.extension.equals("apk", ignoreCase = true) }
            .toList()

    /** The APK files of the installed apps. */
    fun installedApks(): List<File> =
        appContext.packageManager.getInstalledApplications(0).mapNotNull { it.sourceDir?.let(::File) }

    /** The regular files under the root directory. */
    fun existingFiles(): List<File> =
        File(Settings.ROOT_DIRECTORY.value.toString()).walk().filter { it.isFile }.toList()

    companion object {
        // The single instance, since the constructor is private.
        val instance = FileScanner()
    }
}
