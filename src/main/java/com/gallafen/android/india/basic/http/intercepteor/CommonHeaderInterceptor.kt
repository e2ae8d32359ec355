/*
 * Rewrites every outgoing request's headers so their values fit on a header line. intercept copies
 * the request's headers into a map, overlays OkHttpUtil's shared headerMap, then sets each entry
 * back through header() with an encoded value. getValueEncoded strips newlines and URL-encodes
 * whole values that still hold control or non-ASCII characters.
 */
package com.gallafen.android.india.basic.http.intercepteor

import com.gallafen.android.india.basic.http.OkHttpUtil
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.HashMap

class CommonHeaderInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val headerBuilder = chain.request()
            .newBuilder()
        // One value per name, so a repeated header keeps only its last value, which header() then
        // sets in place of all of them.
        val headerParamsMap = getHttpHeader(chain.request().headers)
        // putAll overwrites equal names, so shared values replace the request's own.
        headerParamsMap.putAll(OkHttpUtil.get().headerMap)
        for ((key, value) in headerParamsMap) {
            headerBuilder.header(key, getValueEncoded(value))
        }
        return chain.proceed(headerBuilder.build())
    }

    private fun getHttpHeader(headers: Headers): MutableMap<String, String> {
        val headerMap: MutableMap<String, String> = HashMap()
        val size = headers.size
        for (i in 0 until size) {
            val headerName = headers.name(i)
            val headerValue = headers.value(i)
            headerMap[headerName] = headerValue
        }
        return headerMap
    }

    companion object {
        // URL-encodes the value if it contains characters outside printable ASCII
        private fun getValueEncoded(str: String?): String {
            // A null value is sent as the text "null".
            var value = str ?: return "null"
            // Only \n is removed; "a\rb" still fails the check below and becomes "a%0Db".
            value = value.replace("\n", "")
            var i = 0
            val length = value.length
            while (i < length) {
                val c = value[i]
                // One character outside 32..126 encodes the whole value, spaces included: "a b\t"
                // becomes "a+b%09".
                if (c.code <= 31 || c.code >= 127) {
                    return try {
                        URLEncoder.encode(value, "UTF-8")
                    } catch (e: UnsupportedEncodingException) {
                        ""
                    }
                }
                i++
            }
            return value
        }
    }
}
