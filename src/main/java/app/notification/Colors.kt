/*
 * Extension helpers for a Color that wraps a packed ARGB Int: they read channels, set or scale
 * alpha, and composite colors, and each result is wrapped again with normalizeColor.
 */
package app.notification

import androidx.annotation.FloatRange
import androidx.annotation.IntRange
import androidx.core.graphics.ColorUtils
import kotlin.math.roundToInt

fun Int.normalizeColor(): Color = Color(this)

/**
 * The receiver is drawn over background, so its alpha sets how much background shows through.
 */
fun Color.compositeOver(background: Color): Color =
    ColorUtils.compositeColors(value, background.value).normalizeColor()

@get:IntRange(from = 0, to = 255)
val Color.alpha: Int
    get() = android.graphics.Color.alpha(value)

@get:IntRange(from = 0, to = 255)
val Color.blue: Int
    get() = android.graphics.Color.blue(value)

@get:IntRange(from = 0, to = 255)
val Color.green: Int
    get() = android.graphics.Color.green(value)

@get:IntRange(from = 0, to = 255)
val Color.red: Int
    get() = android.graphics.Color.red(value)

fun Color.withAlpha(@IntRange(from = 0, to = 255) alpha: Int): Color =
    ColorUtils.setAlphaComponent(value, alpha).normalizeColor()

// Scales the alpha channel by [alphaModulation], keeping the RGB part.
fun Color.modulateAlpha(@FloatRange(from = 0.0, to = 1.0) alphaModulation: Float): Color {
    // Masking clears the top alpha byte so the new alpha can be or'ed in.
    val opaque = value and 0x00FFFFFF
    // An alpha of 200 with modulation 0.5 gives 100.
    val alpha = (this.alpha * alphaModulation).roundToInt()
    return (opaque or (alpha shl 24)).normalizeColor()
}
