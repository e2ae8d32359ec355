/*
 * Adapts OkHttp's Callback to IHttpCallback and turns non-2xx responses into failures.
 */
package com.gallafen.android.india.basic.http.interfaces

import android.os.Handler
import android.os.Looper
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

/**
 * Hands a call's outcome to [callback], if any, on the main thread.
 */
class UIHttpCallback(private val callback: IHttpCallback?) : Callback {

    private val mainHandler = Handler(Looper.getMainLooper())

    override fun onFailure(call: Call, e: IOException) {
        mainHandler.post { callback?.onFailure(e) }
    }

    override fun onResponse(call: Call, response: Response) {
        val body = try {
            // use closes the response, so the body is read fully on OkHttp's thread before
            // anything is posted.
            response.use {
                if (!it.isSuccessful) throw IOException("HTTP ${it.code}")
                it.body!!.string()
            }
        } catch (e: IOException) {
            // A bad status and a failed body read both go through onFailure, so exactly one
            // outcome is posted.
            return onFailure(call, e)
        }
        mainHandler.post { callback?.onSuccess(body) }
    }
}
