package app.notification

/**
 * A colour as a packed ARGB Int.
 */
@JvmInline
value class Color(val value: Int)
