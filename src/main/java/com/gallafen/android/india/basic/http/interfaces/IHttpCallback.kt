/*
 * Receives an HTTP call's outcome, which UIHttpCallback delivers on the main thread.
 */
package com.gallafen.android.india.basic.http.interfaces

import java.io.IOException

interface IHttpCallback {

    fun onStart()

    /** The response body of a successful response. */
    fun onSuccess(result: String)

    /** The call failed, or its response was not successful. */
    fun onFailure(e: IOException)
}
