/*
 * Keeps one map for the whole process from scanned files to their APK package name and version
 * code, and classifies an APK against the installed package of the same name.
 */
package app.file.manager.feature.scan.result.apk

import android.content.pm.PackageManager
import app.core.appContext
import lib.files.core.feature.apk.model.ApkInfo
import me.zhanghai.android.files.file.FileItem
import java.util.concurrent.ConcurrentHashMap

object ApkStateStore {

    private val states = ConcurrentHashMap<FileItem, ApkInfo>()

    /**
     * The APKs fetched so far, each with its package name and version code.
     */
    fun states(): MutableMap<FileItem, ApkInfo> = states

    /**
     * Compares the APK with the installed package of the same name.
     */
    fun stateOf(info: ApkInfo): ApkState {
        val installed = try {
            appContext.packageManager.getPackageInfo(info.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            // A package that isn't installed reads as UNINSTALL.
            return ApkState.UNINSTALL
        }
        // Example: installed 5 with APK 7 gives UPDATE, while installed 7 or 9 with APK 7 gives
        // INSTALL.
        return if (installed.longVersionCode < info.versionCode) ApkState.UPDATE else ApkState.INSTALL
    }
}
