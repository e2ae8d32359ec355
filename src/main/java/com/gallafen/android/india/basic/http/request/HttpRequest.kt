/*
 * Builds HTTP requests through chained setters and sends them with the shared OkHttp client or the
 * download dispatcher. A companion factory fixes the method, then url, headers, params, tag and
 * upload listener fill per-instance state. `enqueue` picks an `IHttpBuilder` for the method, and
 * that builder reads this object back through its getters to make an OkHttp `Request`. The base
 * URL, common params and client come from the `OkHttpUtil` singleton. `destroy` cancels in-flight
 * calls by tag.
 */
package com.gallafen.android.india.basic.http.request

import android.text.TextUtils
import android.util.Log
import com.gallafen.android.india.basic.http.OkHttpUtil
import com.gallafen.android.india.basic.http.download.DownloadDispatcher
import com.gallafen.android.india.basic.http.download.IDownloadCallback
import com.gallafen.android.india.basic.http.interfaces.IHttpBuilder
import com.gallafen.android.india.basic.http.interfaces.IHttpCallback
import com.gallafen.android.india.basic.http.interfaces.IUploadCallback
import com.gallafen.android.india.basic.http.interfaces.UIHttpCallback
import okhttp3.Call
import okhttp3.Request

class HttpRequest private constructor() {

    var tag: Any? = null
        private set
    var url: String? = null
        private set
    /**
     * Defaults to the shared media type. The Content-Type header is only written when
     * `mediaType()` is called.
     */
    var mediaType = OkHttpUtil.get().mediaType
        private set

    private var mHttpMethod: HttpMethod = HttpMethod.POST
    private val mHeaders: MutableMap<String, String> = HashMap()
    private val mParams: MutableMap<String, Any?> = HashMap()
    private var iUploadCallback: IUploadCallback? = null

    private fun displayUrl(url: String): String {
        if (TextUtils.isEmpty(url)) {
            return url
        }
        var buildUrl = url
        if (!buildUrl.startsWith("http://") && !buildUrl.startsWith("https://")) {
            if (buildUrl.startsWith("/")) {
                buildUrl = buildUrl.substring(1)
            }
            var baseUrl = OkHttpUtil.get().baseUrl
            // True when the base URL does not already end with a slash.
            if (baseUrl.lastIndexOf("/") != baseUrl.length - 1) {
                baseUrl += "/"
            }
            buildUrl = baseUrl + buildUrl
        }
        return buildUrl
    }

    private fun httpMethod(method: HttpMethod): HttpRequest {
        this.mHttpMethod = method
        return this
    }

    fun mediaType(mediaType: MediaType): HttpRequest {
        this.mediaType = mediaType
        mHeaders["Content-Type"] = mediaType.contentType
        return this
    }

    fun tag(tag: Any?): HttpRequest {
        this.tag = tag
        return this
    }

    fun url(url: String): HttpRequest {
        this.url = displayUrl(url)
        return this
    }

    fun uploadListener(iUploadCallback: IUploadCallback?): HttpRequest {
        this.iUploadCallback = iUploadCallback
        return this
    }

    fun addHeader(key: String, value: String): HttpRequest {
        mHeaders[key] = value
        return this
    }

    fun addHeaders(map: Map<String, String>?): HttpRequest {
        // A null map throws here, while `addParams` ignores null.
        mHeaders.putAll(map!!)
        return this
    }

    fun addParam(key: String, value: Any?): HttpRequest {
        // Empty strings are skipped, so an earlier value under the same key stays. Null values are
        // still stored.
        if (value is String && TextUtils.isEmpty(value)) {
            return this
        }
        mParams[key] = value
        return this
    }

    fun addParams(map: Map<String, Any?>?): HttpRequest {
        if (map == null) {
            return this
        }
        for ((key, value) in map) {
            addParam(key, value)
        }
        return this
    }

    fun getHeaders(): Map<String, String> {
        return mHeaders
    }

    fun getParams(): Map<String, Any?> {
        // A true KEY_NO_COMMON flag suppresses the common parameters and is itself dropped
        if (mParams.containsKey(KEY_NO_COMMON) && mParams[KEY_NO_COMMON] is Boolean && mParams[KEY_NO_COMMON] as Boolean) {
            mParams.remove(KEY_NO_COMMON)
            return mParams
        }
        // Common params are written over the request's own, so a common key replaces a same-named
        // request param. The merge mutates `mParams` itself.
        val commonMap = OkHttpUtil.get().commonMap
        mParams.putAll(commonMap)
        return mParams
    }

    private fun buildRequest(): Request? {
        // UPLOAD needs `uploadListener` to be set first, or the `!!` throws.
        val iHttpBuilder: IHttpBuilder = when (mHttpMethod) {
            HttpMethod.GET -> GetHttpBuilder()
            HttpMethod.POST -> PostHttpBuilder()
            HttpMethod.UPLOAD -> UploadHttpBuilder(iUploadCallback!!)
            HttpMethod.DOWNLOAD -> DownloadHttpBuilder()
        }
        return iHttpBuilder.buildRequest(this)
    }

    fun enqueue(callback: IHttpCallback?) {
        // If the builder returns null, the error is logged and the callback is never invoked.
        val request = buildRequest() ?: run {
            Log.e(TAG, "请求方式未设置正确")
            return
        }

        // `onStart` fires before the call is queued on the client.
        callback?.onStart()
        OkHttpUtil.get().okHttpClient.newCall(request).enqueue(UIHttpCallback(callback))
    }

    fun enqueue(filePath: String?, callback: IDownloadCallback?) {
        val request = buildRequest() ?: run {
            Log.e(TAG, "请求方式未设置正确")
            return
        }

        // A null download callback throws here.
        DownloadDispatcher.instance.startDownload(filePath, request, callback!!)
    }

    enum class MediaType(var contentType: String) {
        JSON("application/json; charset=utf-8"),
        FORM("application/x-www-form-urlencoded; charset=utf-8"),
        MULTIPART("multipart/form-data; charset=utf-8")
    }

    enum class HttpMethod {
        GET,
        POST,
        UPLOAD,
        DOWNLOAD
    }

    companion object {

        const val KEY_NO_COMMON = "no_common_params"

        private const val TAG = "HttpRequest"

        fun get(): HttpRequest {
            return HttpRequest().httpMethod(HttpMethod.GET)
        }

        fun post(): HttpRequest {
            return HttpRequest().httpMethod(HttpMethod.POST)
        }

        fun upload(): HttpRequest {
            // Uploads also get a multipart Content-Type header through `mediaType()`.
            return HttpRequest().httpMethod(HttpMethod.UPLOAD).mediaType(MediaType.MULTIPART)
        }

        fun download(): HttpRequest {
            return HttpRequest().httpMethod(HttpMethod.DOWNLOAD)
        }

        fun destroyDownload(url: String) = DownloadDispatcher.instance.destroyDownload(url)

        /**
         * Checks both queued and running calls, so a tagged request is cancelled whether or not it
         * has started.
         */
        fun destroy(tag: Any) {
            val httpClient = OkHttpUtil.get().okHttpClient
            destroyCall(httpClient.dispatcher.queuedCalls(), tag)
            destroyCall(httpClient.dispatcher.runningCalls(), tag)
        }

        private fun destroyCall(list: List<Call>, tag: Any) {
            for (call in list) {
                // Compares with `equals` against the tag stored on the OkHttp request.
                if (tag == call.request().tag()) {
                    call.cancel()
                }
            }
        }
    }
}
