/*
 * Kinds of scan result: an APK or a plain file.
 */
package app.file.manager.feature.scan.result.apk

enum class ResultType {
    APK,
    FILE
}
