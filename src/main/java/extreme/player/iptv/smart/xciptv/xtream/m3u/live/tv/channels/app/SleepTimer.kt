/*
 * Runs one shared sleep countdown, reached through getInstance. Each second the remaining time is
 * stored as "HH:MM:SS" under "timeLeft" in "timer_pref" and sent in a global broadcast. On
 * completion a local FINISH_SLEEP_TIMER broadcast goes out. Pausing parses "timeLeft" into integer
 * hours, minutes and seconds, and resuming reads them back into setTime and startTimer, so a pause
 * has to come after at least one tick. isStop is true while ticks arrive, and isPause is true
 * after a pause.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app

import android.content.Context
import android.content.Intent
import android.os.CountDownTimer

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_all_player_all.FINISH_SLEEP_TIMER

import java.util.concurrent.TimeUnit

class SleepTimer private constructor(private val context: Context) {

    private var timer: CountDownTimer? = null
    var hours: Int = 0
    var minutes: Int = 0
    var seconds: Int = 0

    var isStop:Boolean = false
    var isPause:Boolean = false

    companion object {
        private var instance: SleepTimer? = null

        /**
         * The instance is created on first use with that caller's context, and contexts passed
         * later are ignored.
         */
        fun getInstance(context: Context): SleepTimer {
            if (instance == null) {
                instance = SleepTimer(context)
            }
            return instance!!
        }
    }

    fun setTime(hours: Int, minutes: Int, seconds: Int) {

        this.hours = hours
        this.minutes = minutes
        this.seconds = seconds
    }

    fun startTimer() {

        timer?.cancel() // Cancel any existing timer

        // Example: 1 h 30 min 0 s gives 3,600,000 + 1,800,000 = 5,400,000 ms.
        val totalTimeMillis = (hours * 60 * 60 * 1000 + minutes * 60 * 1000 + seconds * 1000).toLong()
        timer = object : CountDownTimer(totalTimeMillis, 1000) {
            // Example: 5,399,000 ms left formats as 01:29:59, since minutes and seconds are taken
            // modulo 60.
            override fun onTick(millisUntilFinished: Long) {
                // Update SharedPreferences with the remaining time

                val formattedTime = String.format("%02d:%02d:%02d",
                    TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % TimeUnit.HOURS.toMinutes(1),
                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % TimeUnit.MINUTES.toSeconds(1))
                val preferences = context.getSharedPreferences("timer_pref", Context.MODE_PRIVATE)
                val editor = preferences.edit()
                editor.putString("timeLeft", formattedTime)
                editor.apply()

                // This is a normal global broadcast, not a LocalBroadcastManager one like
                // refreshActivity's.
                val intent = Intent("com.example.TIME_LEFT_UPDATED")
                intent.putExtra("timeLeft", formattedTime)
                context.sendBroadcast(intent)

                isStop = true
            }

            override fun onFinish() {
                // This method will be called when the timer completes

                refreshActivity()
                // The stored parts are reset to zero, so a later resumeTimer starts a zero-length
                // countdown.
                isStop = false

                val preferences = context.getSharedPreferences("timer_pref", Context.MODE_PRIVATE)
                val editor = preferences.edit()

                editor.putInt("hours", 0)
                editor.putInt("minutes", 0)
                editor.putInt("seconds", 0)

                editor.apply()
            }
        }.start()
    }

    /**
     * Cancels and clears the pause and running flags and zeroes the stored parts. The last
     * "timeLeft" string stays in preferences.
     */
    fun stopTimer() {
        timer?.cancel()
        isStop = false
        isPause = false

        val preferences = context.getSharedPreferences("timer_pref", Context.MODE_PRIVATE)
        val editor = preferences.edit()

        editor.putInt("hours", 0)
        editor.putInt("minutes", 0)
        editor.putInt("seconds", 0)

        editor.apply()
    }

    // Pausing and resuming the timer

    fun pauseTimer() {
        timer?.cancel()

        val preferences = context.getSharedPreferences("timer_pref", Context.MODE_PRIVATE)
        val timeLeft = preferences.getString("timeLeft", "")

        // Expects the "HH:MM:SS" text that onTick writes.
        val timeParts = timeLeft!!.split(":")
        val hours = timeParts[0].toInt()
        val minutes = timeParts[1].toInt()
        val seconds = timeParts[2].toInt()

        val editor = preferences.edit()

        editor.putInt("hours", hours)
        editor.putInt("minutes", minutes)
        editor.putInt("seconds", seconds)

        editor.apply()

        isStop = false
        isPause = true
    }

    /**
     * Starts a new countdown from the parts saved by pauseTimer, or from zero after stop or
     * finish.
     */
    fun resumeTimer() {

        val preferences = context.getSharedPreferences("timer_pref", Context.MODE_PRIVATE)

        val hours = preferences.getInt("hours", 0)
        val minutes = preferences.getInt("minutes", 0)
        val seconds = preferences.getInt("seconds", 0)

        setTime(hours, minutes, seconds)

        startTimer()

        isPause = false

    }

    private fun refreshActivity() {

        println("FFdsdasdsad")

        val refreshIntent = Intent(FINISH_SLEEP_TIMER)

        LocalBroadcastManager.getInstance(context).sendBroadcast(refreshIntent)
    }
}
