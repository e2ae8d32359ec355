package com.gallafen.android.india.basic.http.interfaces

import com.gallafen.android.india.basic.http.request.HttpRequest
import okhttp3.Request

/**
 * Both builders shown issue a GET and throw on a null request.
 */
public interface IHttpBuilder {

    /**
     * 创建请求对象.
     */
    fun buildRequest(httpRequest: HttpRequest?): Request?
}
