/*
 * Runs a staged reminder sequence: each received broadcast reads a day counter from shared
 * preferences, advances it along 1, 3, 8, 16, 31 and finally 0, and posts the notification text
 * for the stage it just left. showNotification builds and posts that notification, which opens
 * ActivityHome when tapped. The stored counter is the only state carried from one broadcast to the
 * next.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.smarters.ActivityHome

class MyBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {

        val sharedPreferences = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE)
        val defaultValue = 1
        // With the default of 1, the first broadcast on a fresh install enters the first stage,
        // stores 3 and shows the day_2 text.
        val futureDays = sharedPreferences.getInt("futureDays", defaultValue)
        val debugMessage = "msdmfsnfd " + futureDays
        println(debugMessage)
        // Each stage shows its reminder and moves on to the next day count
        if (futureDays == 1) {
            // The next stage is saved before the notification is shown, so each broadcast advances
            // exactly one step.
            sharedPreferences.edit().putInt("futureDays", 3).apply()
            showNotification(context,context.getString(R.string.day_2))
        } else if (futureDays == 3) {
                sharedPreferences.edit().putInt("futureDays", 8).apply()

                showNotification(context,context.getString(R.string.day_8))

        } else if (futureDays == 8) {
             sharedPreferences.edit().putInt("futureDays", 16).apply()
            showNotification(context,context.getString(R.string.day_14))
        }else if (futureDays == 16) {
            sharedPreferences.edit().putInt("futureDays", 31).apply()

            showNotification(context,context.getString(R.string.day_31))

        }else if (futureDays == 31) {
            // Storing 0 matches no branch, so later broadcasts post nothing; any stored value
            // outside 1, 3, 8, 16 and 31 is likewise ignored.
            sharedPreferences.edit().putInt("futureDays", 0).apply()
            showNotification(context,context.getString(R.string.grt_iptv_premium))
        }
    }

    fun showNotification(context: Context,text:String) {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Notification için bir kanal oluşturun (Android 8 ve üzeri için)
        val channelId = "channel_id"
        val channelName = "channel_name"
        val importance = NotificationManager.IMPORTANCE_DEFAULT
        val channel = NotificationChannel(channelId, channelName, importance)
        // Creating a channel whose ID already exists does not add a second one, so repeating this
        // on every call leaves a single channel.
        notificationManager.createNotificationChannel(channel)

        // Bildirim için bir PendingIntent oluşturun (örneğin, bildirime tıklandığında açılacak aktivite)
        val notificationIntent = Intent(context, ActivityHome::class.java)
        // FLAG_IMMUTABLE stops other components from altering the wrapped intent; request code 0
        // with the same intent resolves to the same PendingIntent each time.
        val pendingIntent = PendingIntent.getActivity(
            context,
            0,
            notificationIntent,
            PendingIntent.FLAG_IMMUTABLE
        )

        // Bildirim içeriğini oluşturun
        val builder = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.drawable.icon_notification)  // Bildirim simgesi
            .setContentText(text)  // Bildirim metni
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setColorized(true)
            .setColor(ContextCompat.getColor(context, R.color.primary))
            .setAutoCancel(true)  // Bildirime tıklandığında otomatik olarak kapatır
            .setContentIntent(pendingIntent)  // Bildirim için PendingIntent'i ayarlar

        // Bildirimi gösterin
        val notificationId = 0
        // The fixed ID 0 makes each stage's notification replace the previous one if it is still
        // shown, instead of stacking.
        notificationManager.notify(notificationId, builder.build())
    }
}
