package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.smarters.ActivityHome
import java.time.Duration
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Drives the app as a user does, from the launcher on; Robolectric is the host. */
object AppFlow {
    fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    fun <T : Activity> start(intent: Intent): T {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(type, intent).setup().get().also { idle() }
    }

    /** The next activity that [from] started, started in turn; fails when it is not [expected]. */
    fun <T : Activity> next(from: Activity, expected: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(expected.name, intent?.component?.className)
        return start(intent)
    }

    fun launch(): Activity {
        val context = RuntimeEnvironment.getApplication()
        // A device creates the manifest's providers as the process starts; Robolectric only when one is first asked for.
        context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PROVIDERS).providers
            ?.forEach { context.contentResolver.acquireContentProviderClient(it.authority)?.close() }
        return start<Activity>(context.packageManager.getLaunchIntentForPackage(context.packageName)!!).also { idle(5) }
    }

    /** Lets the clock run in small steps, so background threads can work, until [done] holds. */
    fun until(seconds: Long = 20, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    /** Row [position] of the list [list], laid out at 1080 px wide so that its rows are bound. */
    fun row(activity: Activity, list: Int, position: Int): View {
        val rv = activity.findViewById<RecyclerView>(list)
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 4000)
        return rv.findViewHolderForAdapterPosition(position)!!.itemView
    }

    fun click(activity: Activity, id: Int) = activity.findViewById<View>(id).performClick().also { idle(1) }

    fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    fun clickInDialog(id: Int) = dialog().findViewById<View>(id).performClick().also { idle(1) }

    /** Splash, then onboarding's three slides and its rate dialog closed, then Home. */
    fun home(): ActivityHome {
        val onboarding = next(launch(), OnboardingActivity::class.java)
        repeat(3) { click(onboarding, R.id.continueBtn) }
        clickInDialog(R.id.imageCloseRate)
        return next(onboarding, ActivityHome::class.java)
    }

    /** Home with the licence accepted through its screen, as a user does from a gated tile. */
    fun homeWithLicence(): ActivityHome {
        val home = home()
        click(home, R.id.linearPlaySingleStream)
        val licence = next(home, ActivityLicenseAgreement::class.java)
        click(licence, R.id.BtnAccept)
        return home
    }
}
