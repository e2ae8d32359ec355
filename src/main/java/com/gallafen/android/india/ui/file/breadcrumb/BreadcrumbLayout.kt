/*
 * A horizontal row of crumbs. Setting data throws away every child and builds one TextView per
 * path; setting it to null leaves the row empty.
 */
package com.gallafen.android.india.ui.file.breadcrumb

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import app.filelist.BreadcrumbData

/**
 * Shows one crumb for each path of its data.
 */
class BreadcrumbLayout(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    var data: BreadcrumbData? = null
        set(value) {
            field = value
            removeAllViews()
            value?.paths?.forEach { path ->
                addView(TextView(context).apply {
                    // A root path has no file name, so its whole string is shown, such as "/".
                    text = (path.fileName ?: path).toString()
                    // The right padding of 24 is in pixels, not dp, so the gap shrinks on dense
                    // screens.
                    setPadding(0, 0, 24, 0)
                })
            }
        }
}
