/*
 * Outcomes of ApkStateStore.stateOf comparing an APK with its installed package.
 */
package app.file.manager.feature.scan.result.apk

enum class ApkState {
    INSTALL,
    UPDATE,
    UNINSTALL
}
