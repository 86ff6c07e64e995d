/*
 * Presents the settings screen, whose rows open the privacy policy and terms in WebViewActivity,
 * share a store link, copy a support address to the clipboard, or open a rating dialog. Each row
 * first plays the same press feedback: its alpha drops to 0.2 and returns to 1 after a delay. The
 * rating dialog is held in DialogRateUs, so a new one replaces any still showing. The dialog
 * records in myPrefs that the user answered, and may then send them to the store through
 * launchMarket.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.databinding.ActivitySettingsBinding
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.ratingbar.ScaleRatingBar

class ActivitySettings : AppCompatActivity() {


    /**
     * Nullable and kept across calls so showDialog can dismiss the previous dialog before building
     * a new one.
     */
    private  var DialogRateUs: Dialog? = null
    private lateinit var Support: LinearLayout
    private lateinit var RateUs: LinearLayout
    private lateinit var TermsConditions:LinearLayout
    private lateinit var binding: ActivitySettingsBinding
    private lateinit var ShareLinearLayout: LinearLayout
    private lateinit var imageBack: ImageView
    private lateinit var PrivacyPolicy: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Hides the navigation bar. Sticky mode lets it reappear briefly on an edge swipe and then
        // hide again.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
        binding = ActivitySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyEdgeToEdgeInsets(R.id.root_container)

        imageBack = findViewById(R.id.imageBack)
           ShareLinearLayout = findViewById(R.id.ShareLinearLayout)
        PrivacyPolicy =findViewById(R.id.LayoutPrivacyPolicy)
        Support = findViewById(R.id.Support)
        RateUs = findViewById(R.id.RateUs)
        TermsConditions = findViewById(R.id.TermsConditions)

        imageBack.setOnClickListener {
            imageBack.alpha = 0.2f
            val animator = imageBack.animate()
            animator.interpolator = LinearInterpolator()
            animator.duration = 200L
            animator.alpha(1f)
            animator.startDelay = 200L
            animator.start()

            finish()

        }

        PrivacyPolicy.setOnClickListener {

            PrivacyPolicy.alpha = 0.2f
            val animator = PrivacyPolicy.animate()
            animator.interpolator = LinearInterpolator()
            // This feedback is shorter than the back button's: a 100 ms delay, then a 100 ms fade
            // to full opacity, while the web page opens at once.
            animator.duration = 100L
            animator.alpha(1f)
            animator.startDelay = 100L
            animator.start()
            Log.v("web", "view")

            val intent = Intent(this@ActivitySettings, WebViewActivity::class.java)
            // The page address is passed under the extra key url, the same key the terms row uses.
            intent.putExtra("url", "https://policies.example/privacy-policy")
            startActivity(intent)
        }

        ShareLinearLayout.setOnClickListener {

            ShareLinearLayout.alpha = 0.2f
            val animator = ShareLinearLayout.animate()
            // Unlike the other rows, no interpolator is set here, so the animator's default one
            // applies.
            animator.duration = 100L
            animator.alpha(1f)
            animator.startDelay = 100L
            animator.start()

            // The store link is built from this app's own package name, so it always points at the
            // id the running build carries.
            val appPackageName = packageName
            val intent = Intent()
            // Sent as a plain-text ACTION_SEND, so any app that accepts shared text can receive
            // the link.
            intent.action = Intent.ACTION_SEND
            intent.putExtra(
                Intent.EXTRA_TEXT,
                "Check out the App at: https://play.google.com/store/apps/details?id=$appPackageName"
            )
            intent.type = "text/plain"
            startActivity(intent)
        }


        RateUs.setOnClickListener {

            RateUs.alpha = 0.2f
            val animator = RateUs.animate()
            animator.interpolator = LinearInterpolator()
            animator.duration = 100L
            animator.alpha(1f)
            animator.startDelay = 100L
            animator.start()
            // Passes the activity as context, and the dialog is rebuilt on every tap.
            showDialog(this)

        }

        Support.setOnClickListener {
            Support.alpha = 0.2f
            val animator = Support.animate()
            animator.interpolator = LinearInterpolator()
            animator.duration = 100L
            animator.alpha(1f)
            animator.startDelay = 100L
            animator.start()
            copyEmailToClipboard(this)

        }


        TermsConditions.setOnClickListener {

            TermsConditions.alpha = 0.2f
            val animator = TermsConditions.animate()
            animator.interpolator = LinearInterpolator()
            animator.duration = 100L
            animator.alpha(1f)
            animator.startDelay = 100L
            animator.start()
            Log.v("web", "view")

            val intent = Intent(this@ActivitySettings, WebViewActivity::class.java)
            intent.putExtra("url", "https://policies.example/terms-of-use")
            startActivity(intent)

        }

    }


    /**
     * Puts the support address on the primary clipboard under the label email. It also shows the
     * address in a short toast so the user sees what was copied.
     */
    fun copyEmailToClipboard(context: Context) {
        // Obtain the ClipboardManager
        val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        // Create a ClipData object with the email address
        val clip = ClipData.newPlainText("email", "support@mail.example")

        // Set the clip to the clipboard
        clipboardManager.setPrimaryClip(clip)

        Toast.makeText(context,"support@mail.example",Toast.LENGTH_SHORT).show()

    }


    /**
     * Opens this app's store page through the market scheme. If no installed app handles that
     * scheme, the ActivityNotFoundException is caught and the tap does nothing.
     */
    private fun launchMarket() {
        val uri = Uri.parse("market://details?id=$packageName")
        val myAppLinkToMarket = Intent(Intent.ACTION_VIEW, uri)
        try {
            startActivity(myAppLinkToMarket)
        } catch (e: ActivityNotFoundException) {

        }
    }

    /**
     * Builds the rating dialog. Any earlier instance is dismissed first, then a titleless,
     * cancelable dialog with submit and close controls is shown.
     */
    fun showDialog(context: Context) {

        DialogRateUs?.dismiss()
        DialogRateUs = Dialog(context)

        DialogRateUs!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        DialogRateUs!!.window?.decorView?.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
        DialogRateUs!!.setCancelable(true)
        DialogRateUs!!.setContentView(R.layout.dialog_rate_us)
        val btnSubmit:LinearLayout = DialogRateUs!!.findViewById<LinearLayout>(R.id.Submit)
        val imageCloseRate: ImageView =DialogRateUs!!.findViewById(R.id.imageCloseRate)

        val ratingBar = DialogRateUs!!.findViewById<ScaleRatingBar>(R.id.scaleRatingBar)
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        DialogRateUs!!.getWindow()?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));


        // This is the same myPrefs file the Application class reads RateUsBoolean from.
        var sharedPreferences = context.getSharedPreferences("myPrefs", MODE_PRIVATE)

        btnSubmit.setOnClickListener{

            btnSubmit.alpha = 0.2f
            val animator = btnSubmit.animate()
            animator.interpolator = LinearInterpolator()
            animator.duration = 200L
            animator.alpha(1f)
            animator.startDelay = 200L
            animator.start()

            // Both branches mark the prompt as answered, but only ratings of 4 or more go to the
            // store. For example, 4.0 opens the market page, while 3.5 just closes the dialog.
            if (ratingBar.rating >=4){

                sharedPreferences.edit().putBoolean("RateUsBoolean", true).apply()
                launchMarket()

                DialogRateUs!!.dismiss()

            }
            else {
                sharedPreferences.edit().putBoolean("RateUsBoolean", true).apply()

                DialogRateUs!!.dismiss()

            }

        }

        // Closing through this icon, or with back since the dialog is cancelable, leaves
        // RateUsBoolean unchanged.
        imageCloseRate.setOnClickListener {

            imageCloseRate.alpha = 0.2f
            val animator = imageCloseRate.animate()
            animator.interpolator = LinearInterpolator()
            animator.duration = 200L
            animator.alpha(1f)
            animator.startDelay = 200L
            animator.start()

            DialogRateUs!!.dismiss()


        }



        DialogRateUs!!.show()

    }



}
