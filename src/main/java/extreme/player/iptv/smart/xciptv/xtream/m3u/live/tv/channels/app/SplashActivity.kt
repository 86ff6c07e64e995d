/*
 * Shows the splash layout for four seconds, then routes to ActivityHome if the "onboarding" flag
 * in "myPrefs" is set, or to OnboardingActivity if not. Either target is started in a fresh task
 * and the splash finishes. The countdown is cancelled in onStop and a new full four-second one
 * starts in onRestart, so leaving and coming back restarts the wait.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.WindowManager

import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity

import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.smarters.ActivityHome

class SplashActivity : AppCompatActivity()  {

    private val COUNTER_TIME: Long = 4
    private var timer: CountDownTimer? = null

    override fun onStop() {
        super.onStop()
        timer?.cancel()
    }

    override fun onRestart() {
        super.onRestart()
        createTimer(COUNTER_TIME)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        this.window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        );
        setContentView(R.layout.activity_splash)

        createTimer(COUNTER_TIME)
    }

    private fun createTimer(seconds: Long) {
        // COUNTER_TIME 4 becomes 4000 ms; ticks are ignored and only onFinish matters.
        timer = object : CountDownTimer(seconds * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {

                startMainActivity()
            }
        }.start()

    }

    fun startMainActivity() {
        // daca onboarding-ul nu a fost finalizat, trece la OnboardingActivity

        val sharedPreferences = getSharedPreferences("myPrefs", Context.MODE_PRIVATE)

        // OnboardingActivity sets this flag once its rating dialog closes or the user comes back
        // from the store.
        if (sharedPreferences.getBoolean("onboarding", false)) {

            val intent = Intent(this, ActivityHome::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
            finish()

        } else {


            val intent = Intent(this, OnboardingActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
            finish()

        }

    }


}
