/*
 * Runs a three-step onboarding slider, schedules reminder alarms once, and ends with a rating
 * dialog that leads to ActivityHome. On Android 13 and later, onCreate asks for notification
 * permission and then opens the exact-alarm settings. On older versions it schedules the alarms at
 * once. A "pushstart" flag in the "myPrefs" preferences makes either path run only once. The
 * continue button moves the ViewPager forward until index 2 and then calls showDialog. Closing the
 * dialog, or coming back from the store (tracked by openMarket), sets the "onboarding" and
 * "DobaviPlailist" flags and starts ActivityHome in a new task.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app

import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.app.Dialog
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager

import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.databinding.ActivityOnboardingBinding
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.ratingbar.ScaleRatingBar
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.smarters.ActivityHome

import java.text.SimpleDateFormat
import java.util.Calendar

class OnboardingActivity : AppCompatActivity() {

    /**
     * The pager's onPageSelected and the continue button both write this index, so swipes and
     * clicks move through the pages together.
     */
    var currentPosition = 0

    private var DialogRateUs: Dialog? = null
    /**
     * Set to true when a high rating sends the user to the store. The dismiss listener reads it to
     * skip its own navigation, onResume reads it to navigate on return, and launchMarket clears it
     * when no store app can open the link.
     */
    private var openMarket = false

    lateinit var   viewpager : ViewPager

    private lateinit var binding: ActivityOnboardingBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // The no-limits flag lets the window draw behind the status and navigation bars, so the
        // bottom margin below keeps the continue area clear of them.
        this.window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        );

        binding = ActivityOnboardingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyEdgeToEdgeInsets(R.id.root_container, false, false, false, true)

        setBottomMarginToNavigationBarHeight(binding.continueLayout)

        val sharedPreferences = getSharedPreferences("myPrefs", MODE_PRIVATE)
        val fillActivity = this
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val requestPermissionLauncher = registerForActivityResult(
                ActivityResultContracts.RequestPermission()
            ) { isGranted: Boolean ->
                if (isGranted) {
                    // The flag is set before the settings screen opens, so later grants or repeat
                    // launches do not send the user there again.
                    if (!sharedPreferences.getBoolean("pushstart", false)) {
                        sharedPreferences.edit().putBoolean("pushstart", true).apply()
                        // Nothing is scheduled here; onResume schedules the alarms once the user
                        // returns with exact-alarm access granted.
                        requestScheduleExactAlarmPermission(fillActivity)
                    }
                }
            }
            // The permission request is launched on every onCreate, but the callback only acts
            // when permission is granted and "pushstart" is still unset.
            requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        } else  {
            if (!sharedPreferences.getBoolean("pushstart", false)) {
                sharedPreferences.edit().putBoolean("pushstart", true).apply()
                // Below Android 13 no runtime notification permission is needed, so the alarms are
                // scheduled at once on first launch.
                printFutureDates(this)
            }
        }
        viewpager = binding.viewPagerMain

        viewpager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(pos: Int) {
                println("Doedfef $pos")
                currentPosition = pos
            }

            override fun onPageScrolled(arg0: Int, arg1: Float, arg2: Int) {
                println("Fdsfdf arg0 $arg0 arg1 $arg1 arg2 $arg2")
            }

            override fun onPageScrollStateChanged(arg0: Int) {
                println("FFkffjfj arg0 $arg0")
            }
        })

        val adapter = ImageSliderAdapter(this)

        viewpager.setAdapter(adapter)

        binding.continueBtn.setOnClickListener {
            // Index 2 counts as the last page: pressing continue there opens the rating dialog
            // instead of moving the pager.
            if (currentPosition != 2) {
                currentPosition++
                viewpager.setCurrentItem(currentPosition, true)
            } else {
                showDialog(this)
            }

        }

    }

    /**
     * Schedules five exact wake-up alarms that fire MyBroadcastReceiver. Calendar.add builds on
     * the previous step, so the alarms land 1, 3, 8, 16 and 31 days from now.
     */
    fun printFutureDates(context: Context){
        val calendar = Calendar.getInstance()
        // The formatter is used only for the log lines.
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm")

        // Afișează ora curentă
        println("Data și ora curentă: ${sdf.format(calendar.time)}")

        // Listează zilele adăugate
        val daysToAdd = listOf(1, 2, 5, 8, 15)
        var intbroadcast = 0
        // Request codes 0 to 4 keep the five PendingIntents apart. Calling this again reuses the
        // same ones, so AlarmManager replaces each earlier alarm with one timed from the new
        // current time.
        for (days in daysToAdd) {
            calendar.add(Calendar.DAY_OF_MONTH, days)
            println("Plus $days zile: ${sdf.format(calendar.time)}")
            val pendingIntent = PendingIntent.getBroadcast(
                context,
                intbroadcast,
                Intent(context, MyBroadcastReceiver::class.java),
                PendingIntent.FLAG_IMMUTABLE
            )
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            alarmManager.setExact(
                AlarmManager.RTC_WAKEUP,
                calendar.timeInMillis,
                pendingIntent
            )
            intbroadcast++
        }
    }
    /**
     * Opens the system screen for granting exact-alarm access only when it is missing. The caller
     * runs this on Android 13 and later only.
     */
    fun requestScheduleExactAlarmPermission(activity: Activity) {
        val alarmManager = activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager

        // Verifică dacă explicit e permisiunea lipsă
        if (!alarmManager.canScheduleExactAlarms()) {
            // Deschide setarea ca userul să dea permisiune manual
            val intent = Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM)
            activity.startActivity(intent)
        }
    }

    /**
     * Reads the platform's status_bar_height dimension. If that resource is missing (id 0), the
     * view is left unchanged. The cast requires the view's parent to supply margin layout params.
     */
    fun setStatusBarHeightAsTopMargin(view: View) {
        val resources = view.context.resources
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            val statusBarHeight = resources.getDimensionPixelSize(resourceId)

            val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.topMargin = statusBarHeight
            view.layoutParams = layoutParams
        }
    }

    fun setBottomMarginToNavigationBarHeight(view: View) {

        // The margin is only added when the platform reports a navigation bar. Otherwise the
        // layout's own bottom margin stays as it is.
        if (navigationBarExists()) {
            val navigationBarHeight = getNavigationBarHeight()

            val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.bottomMargin = navigationBarHeight
            view.layoutParams = layoutParams
        }
    }

    private fun navigationBarExists(): Boolean {
        val resources = resources
        val id = resources.getIdentifier("config_showNavigationBar", "bool", "android")
        // Returns false when the platform has no such config entry.
        return id > 0 && resources.getBoolean(id)
    }

    private fun getNavigationBarHeight(): Int {
        val resources: Resources = resources
        val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        // Returns 0 when the dimension is not defined.
        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else 0
    }

    /**
     * Builds a new rating dialog on each call and keeps it in DialogRateUs so the click handlers
     * can dismiss it.
     */
    fun showDialog(context: Context) {
        DialogRateUs = Dialog(context)
        DialogRateUs!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Hides the navigation bar while the dialog is showing, using sticky immersive mode.
        DialogRateUs!!.window?.decorView?.systemUiVisibility =
            android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        DialogRateUs!!.setCancelable(true)
        DialogRateUs!!.setContentView(R.layout.dialog_rate_us)

        val imageView = DialogRateUs!!.findViewById<LinearLayout>(R.id.Submit)
        val imageViewCloser = DialogRateUs!!.findViewById<ImageView>(R.id.imageCloseRate)
        val scaleRatingBar = DialogRateUs!!.findViewById<ScaleRatingBar>(R.id.scaleRatingBar)
        DialogRateUs!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val sharedPreferences = getSharedPreferences("myPrefs", MODE_PRIVATE)
        val fillactivity = this

        // Runs on every way the dialog can close: submit, the close icon, back or a tap outside
        // (the dialog is cancelable). So the onboarding flags are always written once the dialog
        // goes away.
        DialogRateUs?.setOnDismissListener { dialog: DialogInterface? ->
            sharedPreferences.edit().putBoolean("onboarding", true).apply()
            sharedPreferences.edit().putBoolean("DobaviPlailist", true).apply()
            // After a store launch, navigation waits for onResume so the user returns to
            // ActivityHome.
            if (!openMarket) {
                val intent = Intent(fillactivity, ActivityHome::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
            }
        }
        imageView.setOnClickListener {

            val interpolator = LinearInterpolator()
            val duration = 200L
            val startDelay = 200L
            // Gives press feedback: the view drops to 0.2 alpha, then fades back to 1 over 200 ms
            // after a 200 ms delay.
            imageView.alpha = 0.2f // Setează Alpha la 0.2f (20% opacitate)

            // Creează și rulează animația de revenire la starea originală vizibilă
            val animator = imageView.animate()
            animator.setInterpolator(interpolator)
            animator.setDuration(duration)
            animator.alpha(1f)
            animator.setStartDelay(startDelay)
            animator.start()

            // Example: a rating of 4 sets openMarket before launchMarket, so a missing store app
            // can reset it before dismiss() fires the listener, which then goes to ActivityHome. A
            // rating of 3 only records "RateUsBoolean" and dismisses.
            if (scaleRatingBar.getRating() >= 4) {

                openMarket = true
                sharedPreferences.edit().putBoolean("RateUsBoolean", true).apply()
                launchMarket()
                DialogRateUs!!.dismiss()
            } else {

                sharedPreferences.edit().putBoolean("RateUsBoolean", true).apply()
                DialogRateUs!!.dismiss()
            }
        }
        imageViewCloser.setOnClickListener {
            val interpolator = LinearInterpolator()
            val duration = 200L
            val startDelay = 200L
            imageViewCloser.alpha = 0.2f // Setează Alpha la 0.2f (20% opacitate)

            // Creează și rulează animația de revenire la starea originală vizibilă
            val animator = imageViewCloser.animate()
            animator.setInterpolator(interpolator)
            animator.setDuration(duration)
            animator.alpha(1f)
            animator.setStartDelay(startDelay)
            animator.start()

            DialogRateUs!!.dismiss()
        }

        DialogRateUs!!.show()

    }

    private fun launchMarket() {
        // The market: scheme needs an installed store app to handle it; when none exists
        // startActivity throws ActivityNotFoundException.
        val uri: Uri = Uri.parse("market://details?id=" + packageName)
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
        try {
            startActivity(goToMarket)
        } catch (e: ActivityNotFoundException) {
            openMarket = false
        }
    }
    override fun onResume() {
        super.onResume()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // On Android 13 and later, every resume with exact-alarm access reschedules all five
            // alarms from the current time. This also covers returning from the settings screen.
            if (alarmManager.canScheduleExactAlarms()) {
                printFutureDates(this)
            }
        }
        // Reached after returning from the store: the same flags the dismiss listener writes are
        // set here, and the task is replaced with ActivityHome.
        if (openMarket) {
            val sharedPreferences = getSharedPreferences("myPrefs", MODE_PRIVATE)
            sharedPreferences.edit().putBoolean("onboarding", true).apply()
            sharedPreferences.edit().putBoolean("DobaviPlailist", true).apply()

            val intent = Intent(this, ActivityHome::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }
    }

}
