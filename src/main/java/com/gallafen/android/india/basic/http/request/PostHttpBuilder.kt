/*
 * Builds a POST OkHttp Request from an HttpRequest. It encodes the params as the body and copies
 * the url, tag and headers.
 */
package com.gallafen.android.india.basic.http.request

import com.gallafen.android.india.basic.http.interfaces.IHttpBuilder
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

class PostHttpBuilder : IHttpBuilder {

    override fun buildRequest(httpRequest: HttpRequest?): Request {
        // httpRequest must be non-null, and so must its url, used below.
        val params = httpRequest!!.getParams()
        // A JSON request sends the params as one JSON object, any other as a form.
        val body = if (httpRequest.mediaType == HttpRequest.MediaType.JSON) {
            JSONObject(params).toString().toRequestBody(HttpRequest.MediaType.JSON.contentType.toMediaType())
        } else {
            // Null params are left out of the form, and other values go through toString, so 5
            // becomes "5".
            FormBody.Builder().apply { params.forEach { (name, value) -> if (value != null) add(name, value.toString()) } }.build()
        }
        val requestBuilder = Request.Builder().url(httpRequest.url!!).tag(httpRequest.tag)
        // addHeader keeps repeated names instead of replacing them.
        httpRequest.getHeaders().forEach { (name, value) -> requestBuilder.addHeader(name, value) }
        return requestBuilder.post(body).build()
    }
}
