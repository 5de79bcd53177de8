/*
 * Turns a PushBean into a system notification that opens the app's launch activity when tapped. It
 * then adds one to a per-push show counter in ConfigFlagChecker under a key from PushTimeUtils.
 * Callers may pass null and get nothing, not even a count.
 */
package com.elravo.pushactivity

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import com.telravik.tool.utils.ConfigFlagChecker
import unnamed.PushTimeUtils

/** Posts a push as an Android notification, and counts its showing. */
object PushNotifier {
    /**
     * Used as both the channel id and its user-visible name.
     */
    private const val CHANNEL_ID = "local_push"

    @JvmStatic
    fun show(context: Context, bean: PushBean?) {
        // A null bean posts nothing and leaves the show counter unchanged.
        if (bean == null) return
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from Android 8.0 on; creating one again with the same id does not
        // make a duplicate, so calling this for every push is fine.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT)
            )
        }
        // Null when the app has no launcher activity; the notification is then posted without a
        // tap action.
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.ic_dialog_info)
            .setContentTitle(bean.title)
            .setContentText(bean.content)
            .setAutoCancel(true)
            .setContentIntent(launch?.let {
                // The push id as request code gives each push its own PendingIntent, so different
                // pushes do not share one.
                PendingIntent.getActivity(context, bean.id, it, PendingIntent.FLAG_IMMUTABLE)
            })
            .build()
        // Posting again with the same id replaces that push's earlier notification instead of
        // adding a second one.
        manager.notify(bean.id, notification)
        // The counter goes up after notify() returns, even if the user has blocked notifications.
        val countKey = PushTimeUtils.showCountKeyPrefix() + bean.id
        // A missing key, or one holding another type, reads as 0, so the first showing stores 1.
        ConfigFlagChecker.putInt(countKey, ConfigFlagChecker.getInt(countKey, 0) + 1)
    }
}
