/*
 * Formats a Size as text with Android's Formatter for the context's locale.
 */
package lib.android.common.files.storage

import android.content.Context
import android.text.format.Formatter

object SizeFormatter {

    fun format(size: SizeConverter.Size, context: Context): String =
        Formatter.formatFileSize(context, size.bytes)
}
