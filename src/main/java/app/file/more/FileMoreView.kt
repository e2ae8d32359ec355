/*
 * Two extension functions each build a new focusable PopupWindow from a view binding and forward
 * its two action clicks to a listener. They then measure the content and place it right-aligned to
 * an anchor view's screen position: the bottom variant above the anchor, the top variant below it.
 */
package app.file.more

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import app.file.more.FileBottomMoreMenu.FileMoreViewListener
import app.file.more.FileTopMoreMenu.FileTopMoreListener
import app.notification.dpToPx
import app.notification.layoutInflater
import com.cleansupermaster.india.databinding.ViewFileBottomMoreBinding
import com.cleansupermaster.india.databinding.ViewFileTopMoreBinding

/**
 * Right alignment example: an anchor at screen x 100 with width 200 and a popup measured 150 wide
 * gives x = 100 + 200 - 150 = 150, so both right edges sit at 300.
 */
fun Context.showFileBottomMoreView(parentView: View, listener: FileMoreViewListener) {
    PopupWindow(this).apply popupWindow@{
        val view = ViewFileBottomMoreBinding.inflate(this@showFileBottomMoreView.layoutInflater, null, false)
        setBackgroundDrawable(ColorDrawable(Color.parseColor("#80000000")))
        contentView = view.root
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isOutsideTouchable = true
        isTouchable = true
        isFocusable = true
        // The click handlers only call the listener; they do not dismiss the popup.
        view.primaryAction.setOnClickListener {
            listener.onPrimaryClick()
        }
        view.secondaryAction.setOnClickListener {
            listener.onSecondaryClick()
        }
        // Measuring first fills measuredWidth and measuredHeight, which the offsets below
        // subtract; unmeasured, both read 0.
        view.root.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val location = IntArray(2)
        parentView.getLocationOnScreen(location)
        // Right-align with the anchor and place the popup just above it
        val x = (location[0] + parentView.width) - view.root.measuredWidth
        val y = (location[1]) - view.root.measuredHeight
        // The popup's bottom lands on the anchor's top, then moves up by dpToPx(5) to leave a gap.
        showAtLocation(parentView, Gravity.NO_GRAVITY, x, y - this@showFileBottomMoreView.dpToPx(5))
    }
}

fun Context.showFileTopMoreView(parentView: View, listener: FileTopMoreListener) {
    PopupWindow(this).apply popupWindow@{
        val view = ViewFileTopMoreBinding.inflate(this@showFileTopMoreView.layoutInflater, null, false)
        setBackgroundDrawable(ColorDrawable(Color.parseColor("#80000000")))
        contentView = view.root
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isOutsideTouchable = true
        isTouchable = true
        isFocusable = true
        view.primaryAction.setOnClickListener {
            listener.onPrimaryClick()
        }
        view.secondaryAction.setOnClickListener {
            listener.onSecondaryClick()
        }
        view.root.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val location = IntArray(2)
        parentView.getLocationOnScreen(location)
        // Right-align with the anchor and place the popup just below it
        val x = (location[0] + parentView.width) - view.root.measuredWidth
        // Adding the anchor's measured height puts the popup's top edge at the anchor's bottom,
        // with no gap.
        val y = (location[1]) + parentView.measuredHeight
        showAtLocation(parentView, Gravity.NO_GRAVITY, x, y)
    }
}
