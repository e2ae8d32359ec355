/*
 * A vertical LinearLayout built in code with two TextViews. setData fills them from a FileItem:
 * the last path element, and the size attribute formatted by Formatter for the device locale.
 */
package com.gallafen.android.india.ui.file

import android.content.Context
import android.text.format.Formatter
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import me.zhanghai.android.files.file.FileItem

/**
 * Shows a file's name above its size.
 */
class FileInfoView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val nameText = TextView(context)
    private val sizeText = TextView(context)

    init {
        orientation = VERTICAL
        addView(nameText)
        addView(sizeText)
    }

    fun setData(file: FileItem) {
        nameText.text = file.path.fileName.toString()
        // The size comes from the FileItem's stored attributes, so it is as old as the item
        // itself.
        sizeText.text = Formatter.formatFileSize(context, file.attributes.size())
    }
}
