package com.gallafen.android.india.basic.http.interfaces

import com.gallafen.android.india.basic.http.request.HttpRequest
import okhttp3.Request

/**
 * Turns an HttpRequest into an OkHttp Request; each builder throws on a null request.
 */
public interface IHttpBuilder {

    /**
     * 创建请求对象.
     */
    fun buildRequest(httpRequest: HttpRequest?): Request?
}
