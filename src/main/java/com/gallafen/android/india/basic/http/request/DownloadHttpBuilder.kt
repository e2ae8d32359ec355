package com.gallafen.android.india.basic.http.request

import com.gallafen.android.india.basic.http.interfaces.IHttpBuilder
import p.d0

public class DownloadHttpBuilder : IHttpBuilder {

    override fun buildRequest(httpRequest: HttpRequest?): d0? {
        val requestBuilder = d0.a()
        // Throws NullPointerException if httpRequest or its url is null; each header entry is
        // added in map order.
        requestBuilder.url(httpRequest!!.url!!)
        requestBuilder.tag(httpRequest.tag)
        val headers = httpRequest.headers
        headers.entries.forEach { entry ->
            requestBuilder.addHeader(entry.key, entry.value)
        }

        return requestBuilder.get().build()
    }
}
