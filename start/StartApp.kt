import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import java.io.File
import java.io.FileOutputStream
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app the way a launcher does, with Robolectric as the host: the manifest's
 * MAIN/LAUNCHER activity first, then each activity that the app starts by itself. Prints each
 * class name and saves a PNG of each screen under target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val context = RuntimeEnvironment.getApplication()
        // A device creates the manifest's providers as the process starts; Robolectric only when one is first asked for.
        context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PROVIDERS).providers
            ?.forEach { context.contentResolver.acquireContentProviderClient(it.authority)?.close() }
        var intent: Intent? = context.packageManager.getLaunchIntentForPackage(context.packageName)
        val screens = File("target/screens").apply { mkdirs() }
        var step = 0
        while (intent != null && step < 10) {
            val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()
            println("started " + activity.javaClass.name)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
            val view = activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            FileOutputStream(File(screens, "%02d-%s.png".format(++step, activity.javaClass.simpleName))).use {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
            }
            do {
                intent = shadowOf(activity).nextStartedActivity
                if (intent != null && intent.component == null) println("asks the host for " + intent.action)
            } while (intent != null && intent.component == null)
        }
    }
}
