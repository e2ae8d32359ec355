package app.core

import android.content.Context

/**
 * The application's context, set by the Application class when the process starts.
 */
lateinit var appContext: Context
