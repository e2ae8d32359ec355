/*
 * Context helpers for a LayoutInflater and for dp to pixels, rounded to the nearest pixel: 10 dp
 * at density 2.75 gives 28.
 */
package app.notification

import android.content.Context
import android.view.LayoutInflater
import kotlin.math.roundToInt

val Context.layoutInflater: LayoutInflater
    get() = LayoutInflater.from(this)

fun Context.dpToPx(dp: Int): Int = (dp * resources.displayMetrics.density).roundToInt()
