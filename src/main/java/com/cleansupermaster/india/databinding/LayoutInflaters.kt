package com.cleansupermaster.india.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Inflates [layout] with [parent]'s layout params and returns its root, added to [parent] when
 * [attachToParent], as the bindings' inflate does.
 */
internal fun LayoutInflater.inflateLayout(layout: Int, parent: ViewGroup?, attachToParent: Boolean): View =
    inflate(layout, parent, false).also { if (attachToParent) parent!!.addView(it) }
