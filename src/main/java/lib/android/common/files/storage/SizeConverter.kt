/*
 * Wraps a byte count as a Size, the type that SizeFormatter takes.
 */
package lib.android.common.files.storage

object SizeConverter {

    fun fromBytes(bytes: Long): Size = Size(bytes)

    @JvmInline
    value class Size(val bytes: Long)
}
