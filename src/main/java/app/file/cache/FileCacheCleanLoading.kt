/*
 * Shows a loading dialog with a custom layout and returns it; since cancelable(false) blocks back
 * presses and outside taps, the caller must dismiss it.
 */
package app.file.cache

import android.app.Activity
import android.app.Dialog
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.cleansupermaster.india.R

fun Activity.showFileCacheCleanLoading(): Dialog = MaterialDialog(this)
    .customView(R.layout.dialog_file_cache_clean_loading)
    .apply {
        cancelable(false)
        show()
    }
