/*
 * Receives upload progress from UploadHttpBuilder's counting request body.
 */
package com.gallafen.android.india.basic.http.interfaces

interface IUploadCallback {

    /** [bytesWritten] of the body's [contentLength] bytes are sent. */
    fun onProgress(bytesWritten: Long, contentLength: Long)
}
