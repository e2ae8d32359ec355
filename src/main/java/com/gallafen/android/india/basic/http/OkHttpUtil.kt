/*
 * Holds one shared OkHttp client together with settings for requests: common headers, common
 * params, the base url and the body media type. These maps and fields are plain and mutable.
 */
package com.gallafen.android.india.basic.http

import com.gallafen.android.india.basic.http.intercepteor.CommonHeaderInterceptor
import com.gallafen.android.india.basic.http.request.HttpRequest
import okhttp3.OkHttpClient

class OkHttpUtil private constructor() {

    /**
     * Every call made through this client passes CommonHeaderInterceptor.
     */
    val okHttpClient: OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(CommonHeaderInterceptor())
        .build()

    /** Headers sent with every request, over a request's own header of the same name. */
    val headerMap: MutableMap<String, String> = HashMap()

    /** Params merged into every request's params, unless the request sets KEY_NO_COMMON. */
    val commonMap: MutableMap<String, Any?> = HashMap()

    /** The base that relative request urls are joined to. */
    var baseUrl: String = ""

    /**
     * The body format for requests, JSON unless changed.
     */
    var mediaType: HttpRequest.MediaType = HttpRequest.MediaType.JSON

    companion object {
        /**
         * Created on the first get(); lazy is synchronized, so one instance results.
         */
        private val instance by lazy { OkHttpUtil() }

        fun get(): OkHttpUtil = instance
    }
}
