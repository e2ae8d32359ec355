/*
 * Builds a GET request whose query string comes from the HttpRequest's params. displayGetUrl
 * encodes each non-null param and joins it to the url, then buildRequest adds the tag and all
 * headers. A null request or null url throws a NullPointerException.
 */
package com.gallafen.android.india.basic.http.request

import com.gallafen.android.india.basic.http.interfaces.IHttpBuilder
import okhttp3.Request
import java.net.URLEncoder

public class GetHttpBuilder : IHttpBuilder {

    override fun buildRequest(httpRequest: HttpRequest?): Request {
        val requestBuilder = Request.Builder()
        val url = displayGetUrl(httpRequest!!)
        requestBuilder.url(url)
        requestBuilder.tag(httpRequest.tag)
        val headers = httpRequest.getHeaders()
        headers.entries.forEach { entry -> requestBuilder.addHeader(entry.key, entry.value) }

        return requestBuilder.get().build()
    }

    companion object {

        private fun displayGetUrl(httpRequest: HttpRequest): String {
            var url = httpRequest.url
            // Each pair is stored with a leading '&', so sb is either empty or starts with '&'.
            val sb = StringBuilder()
            val params = httpRequest.getParams()
            params.entries.forEach { entry ->
                val name = entry.key
                val value = entry.value
                // A null value is left out, and names and values are URL-encoded.
                if (value == null) return@forEach
                sb.append("&").append(URLEncoder.encode(name, "UTF-8")).append("=").append(URLEncoder.encode(value.toString(), "UTF-8"))
            }
            // Drop a trailing '&' from the base url
            if (url!!.endsWith("&")) {
                // "h?a=1&" and "h?a=1&b=2&" both lose it.
                url = url.substring(0, url.length - 1)
            }
            if (sb.toString().isEmpty()) {
                return url
            }

            // An existing query gets the pairs added directly, so "h?a=1" with b=2 becomes
            // "h?a=1&b=2".
            if (url.contains("?")) {
                return url + sb.toString()
            }

            // With no '?', the leading '&' is swapped for '?', so "h" with a=1 gives "h?a=1".
            return url + "?" + sb.substring(1)
        }
    }
}
