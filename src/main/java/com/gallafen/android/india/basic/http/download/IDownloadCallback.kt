/*
 * Receives a download's progress and its end, as the file or an IOException.
 */
package com.gallafen.android.india.basic.http.download

import java.io.File
import java.io.IOException

interface IDownloadCallback {

    fun onProgress(bytes: Long, total: Long)

    fun onSuccess(file: File)

    fun onFailure(e: IOException)
}
