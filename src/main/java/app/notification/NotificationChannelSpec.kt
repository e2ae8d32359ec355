package app.notification

import android.app.NotificationChannel
import android.content.Context
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.annotation.StringRes

class NotificationChannelSpec(
    val id: String,
    @param:StringRes val nameRes: Int,
    val importance: Int,
    @param:StringRes val descriptionRes: Int? = null,
    val group: String? = null,
    val showBadge: Boolean? = null,
    val sound: Pair<Uri, AudioAttributes>? = null,
    val lightEnabled: Boolean? = null,
    val lightColor: Int? = null,
    val vibrationEnabled: Boolean? = null,
    val vibrationPattern: LongArray? = null,
    val bypassDnd: Boolean? = null,
    val lockscreenVisibility: Int? = null,
    val allowBubbles: Boolean? = null,
) {
    // Only the settings that were given are applied to the channel.
    @RequiresApi(Build.VERSION_CODES.O)
    fun toNotificationChannel(context: Context): NotificationChannel =
        NotificationChannel(id, context.getString(nameRes), importance).apply {
            descriptionRes?.let { description = context.getString(it) }
            // Inside apply, group, sound, lightColor, vibrationPattern, lockscreenVisibility and
            // allowBubbles resolve to the channel's own properties, so the spec's values must be
            // qualified.
            // Left unqualified, they would read the channel's defaults back.
            this@NotificationChannelSpec.group?.let { group = it }
            showBadge?.let { setShowBadge(it) }
            this@NotificationChannelSpec.sound?.let { setSound(it.first, it.second) }
            lightEnabled?.let { enableLights(it) }
            this@NotificationChannelSpec.lightColor?.let { this.lightColor = it }
            vibrationEnabled?.let { enableVibration(it) }
            this@NotificationChannelSpec.vibrationPattern?.let { vibrationPattern = it }
            bypassDnd?.let { setBypassDnd(it) }
            this@NotificationChannelSpec.lockscreenVisibility?.let { this.lockscreenVisibility = it }
            // setAllowBubbles exists only from API 29, but this method can run from API 26, so the
            // check keeps older devices from calling a missing method.
            if (Build.VERSION.SDK_INT >= 29) this@NotificationChannelSpec.allowBubbles?.let { setAllowBubbles(it) }
        }
}
