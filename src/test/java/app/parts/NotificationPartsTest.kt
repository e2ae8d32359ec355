/*
 * Checks two notification helpers. NotificationChannelSpec builds a platform NotificationChannel
 * from string resources and optional settings. Color packs ARGB into one Int and offers channel
 * accessors, alpha replacement, alpha scaling and compositing. The channel test reads every
 * setting back from the built channel. The colour test works through packing and blending with
 * exact bytes.
 */
package app.parts

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.media.AudioAttributes
import android.net.Uri
import app.notification.Color
import app.notification.NotificationChannelSpec
import app.notification.alpha
import app.notification.blue
import app.notification.compositeOver
import app.notification.green
import app.notification.modulateAlpha
import app.notification.red
import app.notification.withAlpha
import com.cleansupermaster.india.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NotificationPartsTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun everyGivenSettingReachesTheChannelAndAbsentOnesKeepItsDefaults() {
        val sound = Uri.parse("content://sounds/1")
        val attributes = AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ALARM).build()
        // Id, name resource, importance, description resource and group come first, then every
        // optional setting. The built channel holds the resolved strings, not the resource ids.
        val channel = NotificationChannelSpec(
            "full", R.string.app_name, NotificationManager.IMPORTANCE_HIGH, R.string.select_all, "group",
            showBadge = false, sound = sound to attributes, lightEnabled = true, lightColor = 0xFF00FF00.toInt(),
            vibrationEnabled = true, vibrationPattern = longArrayOf(1, 2), bypassDnd = true,
            lockscreenVisibility = Notification.VISIBILITY_SECRET, allowBubbles = false,
        ).toNotificationChannel(context)
        assertEquals(listOf("File Manager", "Select all", "group", false, sound, attributes, true, 0xFF00FF00.toInt()),
            listOf(channel.name, channel.description, channel.group, channel.canShowBadge(), channel.sound,
                channel.audioAttributes, channel.shouldShowLights(), channel.lightColor))
        assertArrayEquals(longArrayOf(1, 2), channel.vibrationPattern)
        // A channel left at its default allows bubbles as the app does (-1); 0 turns them off.
        val allowBubbles = NotificationChannel::class.java.getMethod("getAllowBubbles")
        assertEquals(listOf(true, true, Notification.VISIBILITY_SECRET, 0),
            listOf(channel.shouldVibrate(), channel.canBypassDnd(), channel.lockscreenVisibility, allowBubbles.invoke(channel)))

        val bare = NotificationChannelSpec("bare", R.string.app_name, NotificationManager.IMPORTANCE_LOW)
            .toNotificationChannel(context)
        // NotificationChannel compares every field in equals, so a spec with only the three
        // required values must leave all other settings at the platform defaults.
        assertEquals(NotificationChannel("bare", "File Manager", NotificationManager.IMPORTANCE_LOW), bare)
    }

    @Test
    fun colourRules() {
        // The top byte is alpha, followed by red, green and blue, one byte each.
        val color = Color(0xC8336699.toInt())
        assertEquals(listOf(0xC8, 0x33, 0x66, 0x99), listOf(color.alpha, color.red, color.green, color.blue))
        // withAlpha replaces only the top byte and keeps the three colour bytes.
        assertEquals(Color(0x40336699), color.withAlpha(0x40))
        // An opaque foreground hides the background completely.
        assertEquals(Color(0xFF0000FF.toInt()), Color(0xFF0000FF.toInt()).compositeOver(Color(0xFFFF0000.toInt())))
        // Alpha 0x80 is 128/255, about 0.502. Red falls to 255 × 0.498 ≈ 127 = 0x7F and blue rises
        // to 255 × 0.502 = 128 = 0x80. The result stays opaque because the background is.
        assertEquals(Color(0xFF7F0080.toInt()), Color(0x800000FF.toInt()).compositeOver(Color(0xFFFF0000.toInt())))
        // Alpha 0xC8 = 200 scaled by 0.5 gives 100 = 0x64, and the colour bytes are unchanged, as
        // the next line checks.
        assertEquals(100, color.modulateAlpha(0.5f).alpha)
        assertEquals(0x64336699, color.modulateAlpha(0.5f).value)
        // An alpha of 128 or more lands in the sign bit of the packed Int.
        assertEquals(0x80336699.toInt(), Color(0xFF336699.toInt()).modulateAlpha(128 / 255f).value)
        assertEquals(true, Color(0xFF336699.toInt()).modulateAlpha(128 / 255f).value < 0)
    }
}
