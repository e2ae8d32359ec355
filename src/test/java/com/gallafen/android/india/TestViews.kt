/*
 * Helpers that read a view tree as plain data. rows forces a RecyclerView to lay out and returns
 * its children, texts collects text depth first, and resId reports which drawable resource an
 * ImageView was given.
 */
package com.gallafen.android.india

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Shadows.shadowOf

/** Lays the list out and returns its rows. */
fun RecyclerView.rows(): List<View> {
    // The 5000-pixel exact height leaves room for every row these tests create. RecyclerView only
    // lays out children that fit in its bounds.
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 5000)
    return (0 until childCount).map { getChildAt(it) }
}

/** The texts of the view's TextViews, depth first. */
fun View.texts(): List<String> = when (this) {
    is TextView -> listOf(text.toString())
    is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
    else -> emptyList()
}

/** The drawable resource that the image shows. */
val ImageView.resId: Int
    get() = shadowOf(drawable).createdFromResId
