/*
 * Pairs an APK's package name with its version code; as a data class, two values are equal only
 * when both fields match.
 */
package lib.files.core.feature.apk.model

data class ApkInfo(val packageName: String, val versionCode: Long)
