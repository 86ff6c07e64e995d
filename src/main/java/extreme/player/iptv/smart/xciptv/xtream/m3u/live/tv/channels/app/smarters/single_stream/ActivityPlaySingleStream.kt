/*
 * Screen that takes one stream link typed by the user, checks it, and opens it in ActivityURLPlay.
 * Pressing the upload text reads the field and shows a toast for an empty or non-URL entry. For a
 * valid entry it broadcasts FINISH_ACTION, increments the "player_start" count in shared
 * preferences, and starts ActivityURLPlay with the link and a fixed playlist name. Every resume
 * broadcasts FINISH_LISNII_ACTIVITY, and cancel closes the screen.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.smarters.single_stream

import android.content.Intent
import android.os.Bundle
import android.util.Patterns
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.ActivityURLPlay
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.R
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.applyEdgeToEdgeInsets
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_all_player_all.FINISH_ACTION
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_all_player_all.FINISH_LISNII_ACTIVITY

class ActivityPlaySingleStream : AppCompatActivity() {


    private lateinit var editTextStreamLink: EditText
    private lateinit var textCancel: TextView
    private lateinit var textUploadM3UFile: TextView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Hides the navigation bar in sticky immersive mode, so a swipe shows it only briefly.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        setContentView(R.layout.activity_play_single_stream)
       applyEdgeToEdgeInsets(R.id.root_container)



        textCancel = findViewById(R.id.textCancel)
        textUploadM3UFile = findViewById(R.id.textUploadM3UFile)
        editTextStreamLink = findViewById(R.id.editTextStreamLink)





        textCancel.setOnClickListener {
            animButtonClick(textCancel)
            finish()
        }

        textUploadM3UFile.setOnClickListener {

            animButtonClick(textUploadM3UFile)

            var getURL = editTextStreamLink.text.toString()

            val urlPattern = Patterns.WEB_URL

            // matches() needs the whole text to fit WEB_URL, and the text is not trimmed, so a
            // link with a leading space fails.
            val isValid = urlPattern.matcher(getURL).matches()

            // The empty check runs before the validity check, so an empty field gets its own
            // message instead of the general warning.
            if (getURL.isEmpty()) {
                showToast(getString(R.string.stream_link_not_specified))
            } else if (!isValid) {
                showToast(getString(R.string.warning_stream_link))
            } else {
                val broadcastIntent = Intent(FINISH_ACTION)
                // LocalBroadcastManager delivers only to receivers registered inside this app,
                // before the player is started.
                LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastIntent)

                val tinyDB = getSharedPreferences("myPrefs", MODE_PRIVATE)
                // Read, add one, write back: with no stored value the default 0 makes the first
                // save 1.
                val playerOpenCount = tinyDB.getInt("player_start", 0)

                tinyDB.edit().putInt("player_start", playerOpenCount + 1).apply()

                val intent = Intent(this, ActivityURLPlay::class.java)
                intent.putExtra("EntryPlaylist", getURL.toString())
                intent.putExtra("NamePlaylist", getString(R.string.play_single_stream))
                // This screen is not finished here, so it stays behind the player on the back
                // stack.
                startActivity(intent)

            }

        }


    }
    /**
     * Alpha drops to 0.2 at once, holds for 200 ms, then rises linearly to 1 over 200 ms, so full
     * opacity returns after 400 ms.
     */
    fun animButtonClick(view: View) {
        view.setAlpha(0.2f)

        view.animate()
            .setInterpolator(LinearInterpolator())
            .setDuration(200)
            .alpha(1f)
            .setStartDelay(200)
            .start()
    }

    private fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    override fun onResume() {
        super.onResume()
        // Sent on every resume, both the first one after onCreate and each return from the player.
        val intentFinish = Intent(FINISH_LISNII_ACTIVITY)
        LocalBroadcastManager.getInstance(this).sendBroadcast(intentFinish)
    }
}
