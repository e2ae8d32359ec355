/*
 * Shows a dialog with a custom layout whose cancel button only closes it and whose confirm button
 * runs the callback, then closes it.
 */
package app.file.rootdir

import android.content.Context
import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.cleansupermaster.india.R

fun showRootDirTips(context: Context, confirmCallback: () -> Unit) {
    MaterialDialog(context)
        .customView(R.layout.dialog_root_dir_tips)
        .run {
            show()
            getCustomView().run {
                findViewById<View>(R.id.btn_cancel).setOnClickListener {
                    dismiss()
                }
                findViewById<View>(R.id.btn_confirm).setOnClickListener {
                    // The callback runs before dismiss, so it executes while the dialog is still
                    // showing.
                    confirmCallback()
                    dismiss()
                }
            }
        }
}
