/*
 * Drives the app's splash, onboarding, rate dialog, reminder alarms, licence agreement, settings
 * and web page screens under Robolectric, and checks what each one starts, shows and stores.
 * StartScreens holds the shared helpers, and the test class uses them alongside AppFlow. Each test
 * reads state in two places: the "myPrefs" shared preferences and the queue of activities each
 * screen has started. started, nothingStarted and follow take intents off that queue, so a test
 * must check starts in the order the screen made them. follow keeps the ActivityController so a
 * test can replay leaving a screen and coming back, which both the store return and the
 * exact-alarm return depend on.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app

import android.Manifest
import android.app.Activity
import android.app.Application
import android.app.AlarmManager
import android.app.Dialog
import android.app.Notification
import android.app.NotificationManager
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.SystemClock
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.Switch
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.ratingbar.ScaleRatingBar
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.smarters.ActivityHome
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.smarters.single_stream.ActivityPlaySingleStream
import java.time.Duration
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** What a user does on these screens that AppFlow does not: taps by touch, stars, the store. */
object StartScreens {
    /**
     * This is a getter, not a cached value, so every use gets the application Robolectric has set
     * up for the running test.
     */
    val app: Context get() = RuntimeEnvironment.getApplication()
    /**
     * These preferences hold every key the tests check: onboarding, RateUsBoolean, pushstart,
     * futureDays, LicenseAgreement and LicenseAgreementAccept.
     */
    val prefs get() = app.getSharedPreferences("myPrefs", Context.MODE_PRIVATE)
    /**
     * The URI is built from the package name, so it matches whatever application id the build
     * uses.
     */
    val marketUri: Uri get() = Uri.parse("market://details?id=" + app.packageName)

    /** A finger down and up on the middle of [view], sent through its window as the screen would. */
    fun tap(view: View) {
        // A view that has not been laid out has zero size, so its centre would not hit it; failing
        // here names the view instead of letting the tap go nowhere.
        assertTrue("${view.javaClass.simpleName} is not laid out", view.width > 0 && view.height > 0)
        // Window coordinates are what the root view's dispatch expects. For example, a 200 by 80
        // view at window position (40, 300) is tapped at (140, 340).
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        // All three events share this down time as their gesture start, and their event times step
        // through 0, 30 and 60 ms after it.
        val time = SystemClock.uptimeMillis()
        // A finger moves a little between down and up.
        for ((action, t, dx) in listOf(Triple(MotionEvent.ACTION_DOWN, time, 0f), Triple(MotionEvent.ACTION_MOVE, time + 30, 1f),
                Triple(MotionEvent.ACTION_UP, time + 60, 1f))) {
            // obtain takes an event from the platform pool with a meta state of 0, and recycle
            // returns it once it has been sent.
            val event = MotionEvent.obtain(time, t, action, x + dx, y, 0)
            // The event goes through the root view, so the hierarchy's own hit testing and each
            // view's clickable and enabled state decide the outcome, just as with a real touch.
            // This is why a dimmed button can ignore the tap.
            view.rootView.dispatchTouchEvent(event)
            event.recycle()
        }
        AppFlow.idle(1)
    }

    /** Taps the [n]th star (1-based) of the rate dialog's bar. */
    fun rate(dialog: Dialog, n: Int) {
        // Stars are child views of the bar, so the 1-based star n is child n - 1. For example, n =
        // 4 taps child 3 and expects a rating of exactly 4.0, because the delta is 0.
        val bar = dialog.findViewById<ScaleRatingBar>(R.id.scaleRatingBar)
        tap(bar.getChildAt(n - 1))
        assertEquals(n.toFloat(), bar.getRating(), 0f)
    }

    /** The activity [from] started next, checked by class only. */
    fun started(from: Activity, expected: Class<*>): Intent {
        // nextStartedActivity removes the intent it returns, so each call checks the next start in
        // order.
        val intent = shadowOf(from).nextStartedActivity
        assertNotNull("nothing was started, expected ${expected.simpleName}", intent)
        // Only the component class is compared here; the caller checks flags or extras on the
        // returned intent.
        assertEquals(expected.name, intent.component?.className)
        return intent
    }

    /** Nothing is left to start but, at most, the system's permission prompt from onboarding. */
    fun nothingStarted(from: Activity) {
        // The loop drops any number of permission prompts. Because each read takes an intent off
        // the queue, the queue is left empty when the assertion passes.
        var intent = shadowOf(from).nextStartedActivity
        while (intent?.action == PERMISSION_PROMPT) intent = shadowOf(from).nextStartedActivity
        assertNull("unexpected start: $intent", intent)
    }

    /**
     * This is the platform's action string for the intent that requestPermissions sends.
     */
    private const val PERMISSION_PROMPT = "android.content.pm.action.REQUEST_PERMISSIONS"

    /** Like AppFlow.next, keeping the controller so the test can pause and resume the screen. */
    fun <T : Activity> follow(from: Activity, expected: Class<T>): ActivityController<T> {
        // started consumes the intent, and the same intent is then used to build the next
        // activity, so that activity gets its extras and flags.
        val intent = started(from, expected)
        // setup runs the activity through create, start and resume, and the controller is returned
        // so the test can pause and resume it later.
        return Robolectric.buildActivity(expected, intent).setup().also { AppFlow.idle() }
    }

    fun assertStore(intent: Intent?) {
        // A null intent fails here first; after that only the action and the data URI are
        // compared.
        assertNotNull("the store was not opened", intent)
        assertEquals(Intent.ACTION_VIEW, intent!!.action)
        assertEquals(marketUri, intent.data)
    }

    /** Home, Settings icon, Settings. */
    fun settings(): ActivitySettings {
        val home = AppFlow.home()
        AppFlow.click(home, R.id.imageSettings)
        return AppFlow.next(home, ActivitySettings::class.java)
    }

    /**
     * This returns null if the page's WebView never had loadUrl called.
     */
    fun loadedUrl(web: WebViewActivity): String? = shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl
}

@RunWith(RobolectricTestRunner::class)
class StartScreensTest {
    /**
     * Both properties delegate on every read, so they always refer to the current test's
     * application.
     */
    private val app get() = StartScreens.app
    private val prefs get() = StartScreens.prefs

    // ---- Splash ----

    @Test
    fun splashWaitsFourSecondsThenOpensOnboardingOnFirstRun() {
        val context = app
        // This is the same intent the launcher uses, which proves the splash screen is the launch
        // activity.
        val splash = AppFlow.start<Activity>(context.packageManager.getLaunchIntentForPackage(context.packageName)!!)
        assertTrue(splash is SplashActivity)
        // Advancing the main looper clock by 3900 ms stays just short of the splash delay, so no
        // start has happened yet and the splash is still running.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(3900))
        StartScreens.nothingStarted(splash)
        assertFalse(splash.isFinishing)
        AppFlow.idle(1)
        val intent = StartScreens.started(splash, OnboardingActivity::class.java)
        // FLAG_ACTIVITY_CLEAR_TASK clears the task before onboarding opens, so the splash is not
        // left behind it.
        assertTrue(intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun splashLeftBeforeFourSecondsOpensNothing() {
        val controller = Robolectric.buildActivity(SplashActivity::class.java).setup()
        // The splash is paused and stopped before its delay runs out. Five seconds later nothing
        // has started, which shows a stopped splash does not go on to the next screen.
        controller.pause().stop()
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        StartScreens.nothingStarted(controller.get())
    }

    @Test
    fun secondLaunchAfterOnboardingOpensHome() {
        // AppFlow.home goes through onboarding first, and that is what sets the onboarding key the
        // next launch reads.
        AppFlow.home()
        assertTrue(prefs.getBoolean("onboarding", false))
        val splash = AppFlow.launch()
        StartScreens.started(splash, ActivityHome::class.java)
        assertTrue(splash.isFinishing)
    }

    // ---- Onboarding ----

    @Test
    fun onboardingHasThreeSlidesAndContinueAdvancesToTheRateDialog() {
        val onboarding = AppFlow.next(AppFlow.launch(), OnboardingActivity::class.java)
        val pager = onboarding.findViewById<ViewPager>(R.id.viewPagerMain)
        assertEquals(3, pager.adapter!!.count)
        val titles = listOf(R.string.tv_channels, R.string.second_title, R.string.third_title).map(onboarding::getString)
        val before = ShadowDialog.getLatestDialog()
        for (slide in 0..2) {
            assertEquals(slide, pager.currentItem)
            // ViewPager keeps the neighbouring pages as children too, so the title is searched for
            // among all children rather than at a fixed index.
            val labels = (0 until pager.childCount).map { pager.getChildAt(it).findViewById<TextView>(R.id.label).text.toString() }
            assertTrue("slide $slide shows ${titles[slide]}: $labels", titles[slide] in labels)
            // Before each of the three clicks the latest dialog is still the one from the start,
            // so no dialog appears until after the third Continue.
            assertTrue(ShadowDialog.getLatestDialog() === before)
            AppFlow.click(onboarding, R.id.continueBtn)
        }
        // The third Continue does not move past the last page; it opens the rate dialog instead.
        assertEquals(2, pager.currentItem)
        val dialog = AppFlow.dialog()
        assertTrue(dialog.isShowing)
        assertEquals(0f, dialog.findViewById<ScaleRatingBar>(R.id.scaleRatingBar).getRating(), 0f)
        // Finishing the slides does not set the key; only answering or closing the dialog does.
        assertFalse(prefs.getBoolean("onboarding", false))
        StartScreens.nothingStarted(onboarding)
    }

    /**
     * follow is used so the controller is kept; storeThenHome needs it to replay the return from
     * the store.
     */
    private fun rateDialog(): ActivityController<OnboardingActivity> {
        val controller = StartScreens.follow(AppFlow.launch(), OnboardingActivity::class.java)
        repeat(3) { AppFlow.click(controller.get(), R.id.continueBtn) }
        assertTrue(AppFlow.dialog().isShowing)
        return controller
    }

    private fun submitWithStars(stars: Int): ActivityController<OnboardingActivity> {
        val controller = rateDialog()
        val dialog = AppFlow.dialog()
        StartScreens.rate(dialog, stars)
        AppFlow.clickInDialog(R.id.Submit)
        assertFalse(dialog.isShowing)
        // Both keys are set on Submit whatever the star count, as both the 3-star and the 4-star
        // paths run through this check.
        assertTrue(prefs.getBoolean("onboarding", false))
        assertTrue(prefs.getBoolean("RateUsBoolean", false))
        return controller
    }

    private fun storeThenHome(stars: Int) {
        val controller = submitWithStars(stars)
        val onboarding = controller.get()
        // The store intent comes first in the queue, so it has to be taken off before the Home
        // check.
        StartScreens.assertStore(shadowOf(onboarding).nextStartedActivity)
        // Home waits until the user comes back from the store.
        StartScreens.nothingStarted(onboarding)
        // This call order matches what the platform drives when the user leaves for another app
        // and comes back. Home starts only after it.
        controller.pause().stop().restart().start().resume()
        AppFlow.idle()
        StartScreens.started(onboarding, ActivityHome::class.java)
    }

    @Test
    fun submitWithFourStarsOpensTheStoreThenHome() = storeThenHome(4)

    @Test
    fun submitWithFourStarsWithoutAStoreGoesHome() {
        val onboarding = rateDialog().get()
        // With activity checks on, Robolectric throws ActivityNotFoundException when nothing
        // resolves the store intent. The test shows that the screen then goes Home at once,
        // without waiting for a return.
        shadowOf(app as Application).checkActivities(true)
        StartScreens.rate(AppFlow.dialog(), 4)
        AppFlow.clickInDialog(R.id.Submit)
        AppFlow.next(onboarding, ActivityHome::class.java)
    }

    @Test
    fun submitWithThreeStarsGoesHomeWithoutTheStore() {
        // With 3 stars there is no store intent, so Home is the first and only start.
        val onboarding = submitWithStars(3).get()
        AppFlow.next(onboarding, ActivityHome::class.java)
        StartScreens.nothingStarted(onboarding)
    }

    @Test
    fun closingTheRateDialogGoesHomeAndSetsOnboarding() {
        val onboarding = rateDialog().get()
        StartScreens.rate(AppFlow.dialog(), 5)
        AppFlow.clickInDialog(R.id.imageCloseRate)
        val intent = StartScreens.started(onboarding, ActivityHome::class.java)
        assertTrue(intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        StartScreens.nothingStarted(onboarding)
        assertTrue(prefs.getBoolean("onboarding", false))
        // Even after 5 stars are picked, closing stores no rating flag. The test still marks
        // onboarding as done.
        assertFalse(prefs.getBoolean("RateUsBoolean", false))
    }

    // ---- Reminders ----

    @Test
    fun allowingNotificationsAndExactAlarmsSchedulesFiveRemindersThatPostTheirTexts() {
        // Exact alarms are refused at first, so granting notifications alone must not schedule
        // anything and must instead send the user to the exact-alarm settings.
        ShadowAlarmManager.setCanScheduleExactAlarms(false)
        val controller = StartScreens.follow(AppFlow.launch(), OnboardingActivity::class.java)
        val onboarding = controller.get()
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        assertTrue(alarms.scheduledAlarms.isEmpty())

        // The user allows notifications.
        val request = shadowOf(onboarding).lastRequestedPermission
        assertNotNull(request)
        assertTrue(Manifest.permission.POST_NOTIFICATIONS in request.requestedPermissions)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        onboarding.onRequestPermissionsResult(
            request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED }
        )
        AppFlow.idle()
        assertTrue(prefs.getBoolean("pushstart", false))
        // Here the next start is the exact-alarm settings screen, because any permission prompt
        // has already been read through lastRequestedPermission rather than from this queue.
        assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, shadowOf(onboarding).nextStartedActivity?.action)
        assertTrue(alarms.scheduledAlarms.isEmpty())

        // ... then exact alarms in the settings screen, and comes back.
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        // The time is taken before resuming, so every trigger is measured from just before
        // scheduling.
        val now = Calendar.getInstance().timeInMillis
        controller.pause().stop().restart().start().resume()
        AppFlow.idle()
        val scheduled = alarms.scheduledAlarms.sortedBy { it.triggerAtTime }
        assertEquals(5, scheduled.size)
        // For example, the 8-day alarm is expected at now + 8 × 86,400,000 = now + 691,200,000 ms,
        // give or take 7,200,000 ms.
        val day = 24 * 3600 * 1000L
        val hour = 3600 * 1000L
        // The alarms are sorted by trigger time before being paired with the day counts. The size
        // has already been checked as 5, so zip drops none of them.
        for ((alarm, days) in scheduled.zip(listOf(1, 3, 8, 16, 31))) {
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.type)
            assertEquals(MyBroadcastReceiver::class.java.name, shadowOf(alarm.operation).savedIntent.component?.className)
            assertTrue(shadowOf(alarm.operation).isBroadcast)
            val late = alarm.triggerAtTime - now - days * day
            assertTrue("alarm for day $days is off by $late ms", late > -2 * hour && late < 2 * hour)
        }
        // Resuming again moves the same five alarms; it adds none.
        controller.pause().resume()
        AppFlow.idle()
        // The alarms are sorted again because rescheduling may change the trigger times.
        val rescheduled = alarms.scheduledAlarms.sortedBy { it.triggerAtTime }
        assertEquals(5, rescheduled.size)

        // Each alarm, as it goes off, posts the next reminder.
        val texts = listOf(R.string.day_2, R.string.day_8, R.string.day_14, R.string.day_31, R.string.grt_iptv_premium)
        // fireAlarm sends each alarm's broadcast. reminderText requires exactly one notification,
        // so each reminder must replace the one before it rather than add to it.
        for ((alarm, text) in rescheduled.zip(texts)) {
            alarms.fireAlarm(alarm)
            AppFlow.idle()
            assertEquals(app.getString(text), reminderText())
        }
    }

    /**
     * This reads a fresh shadow of the NotificationManager on each call.
     */
    private fun notifications() = shadowOf(app.getSystemService(NotificationManager::class.java))

    private fun reminderText(): String? {
        val all = notifications().allNotifications
        // Exactly one notification must be present, which makes the returned text unambiguous.
        assertEquals(1, all.size)
        return all[0].extras.getCharSequence(Notification.EXTRA_TEXT)?.toString()
    }

    @Test
    fun receiverPostsItsStagedRemindersOneBroadcastAtATime() {
        // Each pair is the text the next broadcast posts and the futureDays value it then stores.
        // For example, the first broadcast posts day_2 and stores 3; the last stage stores 0.
        val steps = listOf(
            R.string.day_2 to 3, R.string.day_8 to 8, R.string.day_14 to 16,
            R.string.day_31 to 31, R.string.grt_iptv_premium to 0
        )
        assertFalse(prefs.contains("futureDays"))
        for ((text, next) in steps) {
            // An explicit broadcast reaches the receiver directly, without any alarms.
            app.sendBroadcast(Intent(app, MyBroadcastReceiver::class.java))
            AppFlow.idle()
            assertEquals(app.getString(text), reminderText())
            assertEquals(next, prefs.getInt("futureDays", -1))
        }
        // This is the notification the last broadcast posted, which opens ActivityHome on
        // "channel_id".
        val notification = notifications().getNotification(0)
        assertEquals(
            ActivityHome::class.java.name,
            shadowOf(notification.contentIntent).savedIntent.component?.className
        )
        assertEquals("channel_id", notification.channelId)
        assertNotNull(notifications().notificationChannels.find { it.id == "channel_id" })

        // After the last stage a broadcast posts nothing.
        app.getSystemService(NotificationManager::class.java).cancelAll()
        app.sendBroadcast(Intent(app, MyBroadcastReceiver::class.java))
        AppFlow.idle()
        assertEquals(0, notifications().size())
        assertEquals(0, prefs.getInt("futureDays", -1))
    }

    // ---- Licence agreement ----

    private fun licenceFromHome(): Pair<ActivityHome, ActivityLicenseAgreement> {
        val home = AppFlow.home()
        // The single-stream tile opens the licence screen only while the licence has not been
        // accepted.
        AppFlow.click(home, R.id.linearPlaySingleStream)
        return home to AppFlow.next(home, ActivityLicenseAgreement::class.java)
    }

    @Test
    fun acceptStoresItsKeyAndOpensTheGate() {
        val (home, licence) = licenceFromHome()
        // The switch starts checked, yet nothing is stored until Accept is tapped.
        assertTrue(licence.findViewById<Switch>(R.id.SwitchWidget).isChecked)
        assertFalse(prefs.contains("LicenseAgreement"))
        StartScreens.tap(licence.findViewById(R.id.BtnAccept))
        assertTrue(licence.isFinishing)
        assertTrue(prefs.getBoolean("LicenseAgreement", false))
        AppFlow.click(home, R.id.linearPlaySingleStream)
        StartScreens.started(home, ActivityPlaySingleStream::class.java)
    }

    @Test
    fun switchStoresItsKeyBothWays() {
        val (home, licence) = licenceFromHome()
        val switch = licence.findViewById<Switch>(R.id.SwitchWidget)
        val accept = licence.findViewById<View>(R.id.BtnAccept)
        StartScreens.tap(switch)
        assertFalse(switch.isChecked)
        // Each getBoolean default is the opposite of the expected value, so a key that was never
        // written fails the check.
        assertFalse(prefs.getBoolean("LicenseAgreementAccept", true))
        assertFalse(accept.isClickable)
        StartScreens.tap(switch)
        assertTrue(switch.isChecked)
        assertTrue(prefs.getBoolean("LicenseAgreementAccept", false))
        assertTrue(accept.isClickable)
        StartScreens.tap(accept)
        assertTrue(prefs.getBoolean("LicenseAgreement", false))
        AppFlow.click(home, R.id.linearPlaySingleStream)
        StartScreens.started(home, ActivityPlaySingleStream::class.java)
    }

    @Test
    fun switchOffKeepsTheGateClosed() {
        val (home, licence) = licenceFromHome()
        StartScreens.tap(licence.findViewById(R.id.SwitchWidget))
        // Accept is dimmed and ignores the tap.
        StartScreens.tap(licence.findViewById(R.id.BtnAccept))
        assertFalse(licence.isFinishing)
        assertFalse(prefs.getBoolean("LicenseAgreement", false))
        AppFlow.click(licence, R.id.imageCloseLicense)
        assertTrue(licence.isFinishing)
        AppFlow.click(home, R.id.linearPlaySingleStream)
        val again = AppFlow.next(home, ActivityLicenseAgreement::class.java)
        // The screen remembers the switch was turned off.
        assertFalse(again.findViewById<Switch>(R.id.SwitchWidget).isChecked)
    }

    @Test
    fun closingWithoutAcceptKeepsTheGateClosed() {
        val (home, licence) = licenceFromHome()
        AppFlow.click(licence, R.id.imageCloseLicense)
        assertTrue(licence.isFinishing)
        // contains shows that closing never writes the key, not even as false.
        assertFalse(prefs.contains("LicenseAgreement"))
        AppFlow.click(home, R.id.linearPlaySingleStream)
        StartScreens.started(home, ActivityLicenseAgreement::class.java)
    }

    // ---- Settings ----

    @Test
    fun settingsShareSendsTheStoreLink() {
        val settings = StartScreens.settings()
        AppFlow.click(settings, R.id.ShareLinearLayout)
        // The share sheet is started directly with ACTION_SEND rather than wrapped in a chooser,
        // as the action check shows.
        val intent = shadowOf(settings).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, intent.action)
        assertEquals("text/plain", intent.type)
        assertEquals(
            "Check out the App at: https://play.google.com/store/apps/details?id=" + app.packageName,
            intent.getStringExtra(Intent.EXTRA_TEXT)
        )
    }

    @Test
    fun settingsPrivacyPolicyOpensItsPage() {
        val settings = StartScreens.settings()
        AppFlow.click(settings, R.id.LayoutPrivacyPolicy)
        val web = AppFlow.next(settings, WebViewActivity::class.java)
        // The page address reaches the WebView screen through the started intent, since next
        // builds the screen from that intent.
        assertEquals("https://policies.example/privacy-policy", StartScreens.loadedUrl(web))
    }

    @Test
    fun settingsTermsOpensItsPage() {
        val settings = StartScreens.settings()
        AppFlow.click(settings, R.id.TermsConditions)
        val web = AppFlow.next(settings, WebViewActivity::class.java)
        assertEquals("https://policies.example/terms-of-use", StartScreens.loadedUrl(web))
    }

    @Test
    fun settingsSupportCopiesTheMailAddress() {
        val settings = StartScreens.settings()
        AppFlow.click(settings, R.id.Support)
        // The address is copied to the clipboard, shown in a toast, and starts no activity.
        val clip = app.getSystemService(ClipboardManager::class.java).primaryClip
        assertEquals("support@mail.example", clip!!.getItemAt(0).text.toString())
        assertEquals("support@mail.example", ShadowToast.getTextOfLatestToast())
        StartScreens.nothingStarted(settings)
    }

    @Test
    fun settingsRateWithFourOrFiveStarsOpensTheStore() {
        val settings = StartScreens.settings()
        // Both ratings run on the same settings screen. Each pass takes its own store intent off
        // the queue, so the second pass cannot pass on the first one's intent.
        for (stars in listOf(4, 5)) {
            AppFlow.click(settings, R.id.RateUs)
            val dialog = AppFlow.dialog()
            assertTrue(dialog.isShowing)
            StartScreens.rate(dialog, stars)
            AppFlow.clickInDialog(R.id.Submit)
            StartScreens.assertStore(shadowOf(settings).nextStartedActivity)
            assertFalse(dialog.isShowing)
            assertTrue(prefs.getBoolean("RateUsBoolean", false))
        }
    }

    @Test
    fun settingsRateWithTwoStarsOnlyCloses() {
        val settings = StartScreens.settings()
        AppFlow.click(settings, R.id.RateUs)
        val dialog = AppFlow.dialog()
        // Two stars still store the flag; only the store is skipped.
        StartScreens.rate(dialog, 2)
        AppFlow.clickInDialog(R.id.Submit)
        StartScreens.nothingStarted(settings)
        assertFalse(dialog.isShowing)
        assertTrue(prefs.getBoolean("RateUsBoolean", false))
    }

    @Test
    fun settingsRateCloseStoresNothing() {
        val settings = StartScreens.settings()
        AppFlow.click(settings, R.id.RateUs)
        val dialog = AppFlow.dialog()
        StartScreens.rate(dialog, 4)
        AppFlow.clickInDialog(R.id.imageCloseRate)
        StartScreens.nothingStarted(settings)
        assertFalse(dialog.isShowing)
        // contains, not getBoolean, shows that closing writes nothing at all.
        assertFalse(prefs.contains("RateUsBoolean"))
    }

    // ---- WebView ----

    @Test
    fun webViewLoadsItsUrlExtra() {
        // The screen reads its address from the "url" extra.
        val intent = Intent(app, WebViewActivity::class.java).putExtra("url", "https://pages.example/a")
        val web = AppFlow.start<WebViewActivity>(intent)
        assertEquals("https://pages.example/a", StartScreens.loadedUrl(web))
        assertTrue(web.findViewById<WebView>(R.id.webView).settings.javaScriptEnabled)
    }

    @Test
    fun webViewWithoutUrlLoadsItsFallback() {
        // Without the extra, the screen falls back to a fixed address.
        val web = AppFlow.start<WebViewActivity>(Intent(app, WebViewActivity::class.java))
        assertEquals("https://google.com", StartScreens.loadedUrl(web))
    }
}
