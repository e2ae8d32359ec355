/*
 * Opens the two more-action popups and the root-directory tips dialog on a resumed activity, then
 * checks where the popups land and what each button does. Both popups hang off one anchor laid out
 * at fixed pixels. Every listener appends to the shared clicks list, so assertions check order and
 * count together.
 */
package app.parts

import android.app.Activity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import app.file.more.FileBottomMoreMenu
import app.file.more.FileTopMoreMenu
import app.file.more.showFileBottomMoreView
import app.file.more.showFileTopMoreView
import app.file.rootdir.showRootDirTips
import com.afollestad.materialdialogs.MaterialDialog
import com.cleansupermaster.india.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PopupsAndDialogsTest {

    /**
     * setup() takes the activity through create, start and resume, so popups and dialogs have a
     * window to attach to.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * One list per test instance, shared by both popups and by both dialogs in a test.
     */
    private val clicks = mutableListOf<String>()

    /**
     * The anchor is 200 × 50 pixels at left 100, top 600, inside a 1080 × 1920 root. Measuring and
     * laying out the root by hand gives it real bounds without waiting for a frame.
     */
    private val anchor = View(activity).also {
        activity.setContentView(FrameLayout(activity).apply {
            addView(it, FrameLayout.LayoutParams(200, 50).apply { leftMargin = 100; topMargin = 600 })
        })
        it.rootView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        it.rootView.layout(0, 0, 1080, 1920)
    }

    /** The popup's left, top, right and bottom on screen, after its actions are clicked. */
    private fun shownPopup(): List<Int> {
        // latestPopupWindow is the last popup shown anywhere in the app, so each call reads the
        // one just opened.
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        val content = popup.contentView
        // Clicking primary then secondary fixes the order the listener entries arrive in.
        content.findViewById<TextView>(R.id.primary_action).performClick()
        content.findViewById<TextView>(R.id.secondary_action).performClick()
        // The popup window's layout params hold its screen x and y; adding the content's measured
        // size gives right and bottom.
        val params = content.rootView.layoutParams as WindowManager.LayoutParams
        return listOf(params.x, params.y, params.x + content.measuredWidth, params.y + content.measuredHeight)
    }

    private fun anchorBounds(): List<Int> {
        // getLocationOnScreen fills x then y of the anchor's top-left corner.
        val location = IntArray(2).also { anchor.getLocationOnScreen(it) }
        return listOf(location[0], location[1], location[0] + anchor.width, location[1] + anchor.height)
    }

    @Test
    fun bottomMenuShowsAboveItsAnchorAndTopMenuBelow() {
        activity.showFileBottomMoreView(anchor, object : FileBottomMoreMenu.FileMoreViewListener {
            override fun onPrimaryClick() { clicks += "bottom primary" }
            override fun onSecondaryClick() { clicks += "bottom secondary" }
        })
        val (_, anchorTop, anchorRight, anchorBottom) = anchorBounds()
        val bottomMenu = shownPopup()
        // The bottom menu's right edge lines up with the anchor's right, and its bottom sits above
        // the anchor's top, so it opens upward.
        assertEquals(anchorRight, bottomMenu[2])
        assertTrue(bottomMenu[3] < anchorTop)

        activity.showFileTopMoreView(anchor, object : FileTopMoreMenu.FileTopMoreListener {
            override fun onPrimaryClick() { clicks += "top primary" }
            override fun onSecondaryClick() { clicks += "top secondary" }
        })
        val topMenu = shownPopup()
        // The top menu also aligns right, but its top equals the anchor's bottom, so it opens
        // downward.
        assertEquals(listOf(anchorRight, anchorBottom), listOf(topMenu[2], topMenu[1]))
        // Each popup reported its two clicks to its own listener, in click order.
        assertEquals(listOf("bottom primary", "bottom secondary", "top primary", "top secondary"), clicks)
    }

    @Test
    fun rootDirTipsConfirmRunsTheCallbackAndCancelOnlyDismisses() {
        showRootDirTips(activity) { clicks += "confirmed" }
        val confirmed = ShadowDialog.getLatestDialog() as MaterialDialog
        // Confirm runs the callback once and closes the dialog.
        confirmed.findViewById<View>(R.id.btn_confirm).performClick()
        assertEquals(listOf("confirmed"), clicks)
        assertFalse(confirmed.isShowing)

        showRootDirTips(activity) { clicks += "confirmed" }
        val cancelled = ShadowDialog.getLatestDialog() as MaterialDialog
        // A new dialog is shown for the second call.
        assertTrue(cancelled.isShowing)
        // Cancel closes the dialog without running the callback, so clicks still holds only the
        // first confirm.
        cancelled.findViewById<View>(R.id.btn_cancel).performClick()
        assertEquals(listOf("confirmed"), clicks)
        assertFalse(cancelled.isShowing)
    }
}
