/*
 * Builds a multipart POST from an HttpRequest's params and headers. The body is wrapped so that
 * each chunk OkHttp writes is counted and reported to an IUploadCallback. The wrapper passes
 * content type and length straight through and adds counting only in writeTo.
 */
package com.gallafen.android.india.basic.http.request

import com.gallafen.android.india.basic.http.interfaces.IHttpBuilder
import com.gallafen.android.india.basic.http.interfaces.IUploadCallback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.buffer
import java.io.File

class UploadHttpBuilder(private val uploadCallback: IUploadCallback) : IHttpBuilder {

    override fun buildRequest(httpRequest: HttpRequest?): Request {
        // A File param becomes a file part, any other a form part; a null value is left out.
        val multipartBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
        httpRequest!!.getParams().forEach { (name, value) ->
            if (value is File) {
                // The part's filename is the file's name, and its bytes are read from disk when
                // the body is written, not here.
                multipartBuilder.addFormDataPart(name, value.name, value.asRequestBody("application/octet-stream".toMediaType()))
            } else if (value != null) {
                multipartBuilder.addFormDataPart(name, value.toString())
            }
        }
        val requestBuilder = Request.Builder().url(httpRequest.url!!).tag(httpRequest.tag)
        httpRequest.getHeaders().forEach { (name, value) -> requestBuilder.addHeader(name, value) }
        // The counting wrapper, not the multipart body itself, is what the request sends.
        return requestBuilder.post(ProgressRequestBody(multipartBuilder.build(), uploadCallback)).build()
    }

    /**
     * Reports the bytes of [body] written so far to [uploadCallback].
     */
    private class ProgressRequestBody(
        private val body: RequestBody,
        private val uploadCallback: IUploadCallback
    ) : RequestBody() {

        override fun contentType() = body.contentType()

        /**
         * Delegated, so the reported total matches the multipart body's own length, or -1 when it
         * is unknown.
         */
        override fun contentLength() = body.contentLength()

        override fun writeTo(sink: BufferedSink) {
            val countingSink = object : ForwardingSink(sink) {
                // A new counter for each writeTo, so a retried write counts again from zero.
                private var bytesWritten = 0L

                override fun write(source: Buffer, byteCount: Long) {
                    // Counted after the write returns, so bytes from a write that throws are not
                    // reported.
                    super.write(source, byteCount)
                    bytesWritten += byteCount
                    // Runs on whichever thread writes the body. Example: a 1000-byte body written
                    // as 512 then 488 reports 512/1000, then 1000/1000.
                    uploadCallback.onProgress(bytesWritten, contentLength())
                }
            }.buffer()
            // The multipart body writes into the buffered counting sink, which passes data on to
            // the real sink.
            body.writeTo(countingSink)
            // Without the flush, the buffered tail would neither reach sink nor be counted before
            // writeTo returns.
            countingSink.flush()
        }
    }
}
