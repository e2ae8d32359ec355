/*
 * Builds a plain GET request for a download by copying the HttpRequest's url, tag and every header
 * onto an OkHttp Request.Builder; a null request or null url throws a NullPointerException.
 */
package com.gallafen.android.india.basic.http.request

import com.gallafen.android.india.basic.http.interfaces.IHttpBuilder
import okhttp3.Request

public class DownloadHttpBuilder : IHttpBuilder {

    override fun buildRequest(httpRequest: HttpRequest?): Request? {
        val requestBuilder = Request.Builder()
        requestBuilder.url(httpRequest!!.url!!)
        requestBuilder.tag(httpRequest.tag)
        val headers = httpRequest.getHeaders()
        headers.entries.forEach { entry ->
            requestBuilder.addHeader(entry.key, entry.value)
        }

        // get() sets the method explicitly, so no request body is sent.
        return requestBuilder.get().build()
    }
}
