/*
 * Reads a LiveData's current value and throws NullPointerException through `!!` when none is set.
 */
package me.zhanghai.android.files.util

import androidx.lifecycle.LiveData

val <T> LiveData<T>.valueCompat: T
    get() = value!!
