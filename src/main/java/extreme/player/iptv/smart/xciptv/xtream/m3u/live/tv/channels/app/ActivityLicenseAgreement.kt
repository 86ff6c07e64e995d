/*
 * Shows the license agreement screen, where a switch records the user's consent in the private
 * myPrefs preferences and enables or dims the accept button. The switch state is read from
 * LicenseAgreementAccept, which counts as accepted when never stored, and each toggle writes the
 * new value back immediately. The close icon and the accept button both play a short fade and
 * close the screen. Only the accept path also stores the separate LicenseAgreement flag.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app

import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity

class ActivityLicenseAgreement  : AppCompatActivity()  {

    private lateinit var SwitchWidget: Switch
    private lateinit var imageClose: ImageView
    private lateinit var BtnAccept: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        window.decorView.systemUiVisibility= (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
        setContentView(R.layout.activity_license_agreement)
        applyEdgeToEdgeInsets(R.id.root_container)

        imageClose = findViewById(R.id.imageCloseLicense)
        SwitchWidget = findViewById(R.id.SwitchWidget)
        BtnAccept = findViewById(R.id.BtnAccept)

     val   sharedPreferences =getSharedPreferences("myPrefs", MODE_PRIVATE)
        // Defaults to true, so on first launch the switch starts switched on.
        val LicenseAgreement = sharedPreferences.getBoolean("LicenseAgreementAccept", true)


                  SwitchWidget.isChecked = LicenseAgreement
        // The listener is set after the initial assignment, so it fires only on later changes.
        // Turning the switch off leaves the button at 60% opacity and not clickable.
        SwitchWidget.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                sharedPreferences.edit().putBoolean("LicenseAgreementAccept", true).apply()
                BtnAccept.alpha = 1f
                BtnAccept.isClickable = true
            } else {
                sharedPreferences.edit().putBoolean("LicenseAgreementAccept", false).apply()
                BtnAccept.alpha = 0.6f
                BtnAccept.isClickable = false
            }
        }

        imageClose.setOnClickListener {
            // Press feedback: the icon drops to 20% opacity, then after a 200 ms delay fades back
            // to full over 200 ms. finish() is called right after starting the fade, without
            // waiting for it.
            imageClose.alpha = 0.2f
            val animator = imageClose.animate()
            animator.interpolator = LinearInterpolator()
            animator.duration = 200L
            animator.alpha(1f)
            animator.startDelay = 200L
            animator.start()

            finish()

        }


        BtnAccept.setOnClickListener {
            BtnAccept.alpha = 0.2f
            val animator = BtnAccept.animate()
            animator.interpolator = LinearInterpolator()
            animator.duration = 200L
            animator.alpha(1f)
            animator.startDelay = 200L
            animator.start()
            finish()
            // This is a different key from the switch's LicenseAgreementAccept.
            sharedPreferences.edit().putBoolean("LicenseAgreement", true).apply()

        }


    }
}
