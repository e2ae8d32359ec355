/*
 * Sets the global appContext when the process starts, before any activity is created.
 */
package com.gallafen.android.india

import android.app.Application
import app.core.appContext

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        appContext = this
    }
}
