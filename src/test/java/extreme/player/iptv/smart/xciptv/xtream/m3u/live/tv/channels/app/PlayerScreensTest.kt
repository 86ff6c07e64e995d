/*
 * Robolectric tests that drive the single-stream, URL and device player screens against WAV audio
 * served by a local HttpServer and by a content provider registered under AUTHORITY. A test
 * usually starts at Home or the single-stream screen, uses openStream or devicePlayer to enter or
 * pick a link, follows the started activity through AppFlow, and waits until the ExoPlayer reaches
 * STATE_READY. The server is recreated on a free port before each test, so links must be built
 * with url(). Shared helpers run the same control, sleep timer and brightness checks on both the
 * URL player and the device player.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app

import android.app.Activity
import android.app.AppOpsManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.media.AudioManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.os.Process
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import android.view.View.MeasureSpec
import android.widget.EditText
import android.widget.ImageView
import android.widget.NumberPicker
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.smarters.ActivityHome
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.smarters.single_stream.ActivityPlaySingleStream
import java.io.File
import java.io.FileNotFoundException
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.KeyStore
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PlayerScreensTest {
    /**
     * Recreated by serve before every test, and url() and the redirect test read its port, so
     * nothing may use it before serve runs.
     */
    private lateinit var server: HttpServer

    @Before
    fun serve() {
        // Port 0 lets the system pick a free port, and url() reads the bound port back.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // 120 seconds keeps a stream playing through a whole test, while 0.5 seconds reaches its
        // end well within the wait limits used below.
        server.createContext("/long.wav") { send(it, wav(120.0)) }
        server.createContext("/short.wav") { send(it, wav(0.5)) }
        server.start()
        // Registering the provider makes content URIs under media.test resolve to WavProvider in
        // the device-player tests.
        Robolectric.setupContentProvider(WavProvider::class.java, AUTHORITY)
    }

    @After
    fun stop() = server.stop(0)

    @Test
    fun singleStreamRefusesBadLinksAndPlaysAGoodOneAgainAtItsEnd() {
        val single = singleStream()
        // An empty link field must be refused with a toast before any player starts.
        AppFlow.click(single, R.id.textUploadM3UFile)
        assertEquals(single.getString(R.string.stream_link_not_specified), ShadowToast.getTextOfLatestToast())
        single.findViewById<EditText>(R.id.editTextStreamLink).setText("not a link")
        AppFlow.click(single, R.id.textUploadM3UFile)
        assertEquals(single.getString(R.string.warning_stream_link), ShadowToast.getTextOfLatestToast())

        val play = openStream(single, url("/short.wav"))
        assertEquals(single.getString(R.string.play_single_stream), play.findViewById<TextView>(R.id.textNameChannelURL).text)
        val player = playerOf(play)
        assertEquals(url("/short.wav"), player.currentMediaItem!!.localConfiguration!!.uri.toString())
        val states = mutableListOf<Int>()
        player.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(state: Int) { states += state }
        })
        // Waits until playback has ended and then reached READY again, which shows that the URL
        // player restarted the short clip after its end.
        AppFlow.until(60) { Player.STATE_ENDED in states && Player.STATE_READY in states.dropWhile { it != Player.STATE_ENDED } }
        // playWhenReady staying true means the restarted clip plays on rather than waiting paused.
        assertTrue(player.playWhenReady)
    }

    @Test
    fun urlPlayerShowsTheVideoErrorOrTheNoInternetDialogOnAFailingLink() {
        val single = singleStream()
        // ready is false because the unknown path gets a 404, so the player never reaches READY.
        val failing = openStream(single, url("/missing.wav"), ready = false)
        AppFlow.until(60) { dialogShown() }
        // With a network present, Cancel in the error dialog closes the player screen.
        AppFlow.clickInDialog(R.id.Cancel)
        assertTrue(failing.isFinishing)

        // Clearing the active network makes the app see no connection, so the same failure shows
        // the no-internet dialog instead.
        shadowOf(single.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val offline = openStream(single, url("/missing.wav"), ready = false)
        AppFlow.until(60) { dialogShown() }
        // The no-internet dialog has no next_video button, which tells it apart from the video
        // error dialog.
        assertEquals(null, AppFlow.dialog().findViewById<View>(R.id.next_video))
        AppFlow.clickInDialog(R.id.Cancel)
        assertFalse(AppFlow.dialog().isShowing)
        // Here Cancel only dismisses the dialog, and the player screen stays open.
        assertFalse(offline.isFinishing)
    }

    @Test
    fun aRedirectFromHttpToHttpsIsFollowedOnTheRetry() {
        val tls = selfSignedTls()
        val https = HttpsServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        https.httpsConfigurator = HttpsConfigurator(tls)
        https.createContext("/long.wav") { send(it, wav(120.0)) }
        https.start()
        // The plain server answers /moved with a 302 to the HTTPS server, and a length of -1 sends
        // no body.
        server.createContext("/moved") { ex ->
            ex.responseHeaders.add("Location", "https://127.0.0.1:${https.address.port}/long.wav")
            ex.sendResponseHeaders(302, -1)
            ex.close()
        }
        val factory = HttpsURLConnection.getDefaultSSLSocketFactory()
        // The default factory is swapped so HttpsURLConnection trusts the self-signed certificate,
        // and the finally block restores it so later tests in the same JVM keep the normal one.
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.socketFactory)
        try {
            openStream(singleStream(), url("/moved"))
            // Reaching READY with no dialog means the player got the HTTPS target instead of
            // failing on the cross-protocol redirect.
            assertFalse(dialogShown())
        } finally {
            HttpsURLConnection.setDefaultSSLSocketFactory(factory)
            https.stop(0)
        }
    }

    @Test
    fun loadFromDeviceStoresThePickedVideoClosesOtherPlayersAndPlaysIt() {
        val home = AppFlow.homeWithLicence()
        // A URL player is opened first so the test can check that the device player closes it.
        val other = openStream(singleStream(home), url("/long.wav"))
        AppFlow.click(home, R.id.linearLoadFromDevice)
        val pick = shadowOf(home).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        assertEquals("video/*", pick.intent.type)
        // The last segment has two dots and the title below keeps "clip.final", so only the final
        // extension is dropped; WavProvider serves 120 s for this name.
        val video = Uri.parse("content://$AUTHORITY/clip.final.wav")
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(video))
        assertEquals(video.toString(), home.getSharedPreferences("myPrefs", 0).getString("UriLoadFromDevice", null))
        val device = AppFlow.next(home, ActivityLoadFromDevicePlayer::class.java)
        assertTrue(other.isFinishing)
        assertEquals("clip.final", device.findViewById<TextView>(R.id.textNameChannelURL).text)
        assertEquals(video, playerOf(device).currentMediaItem!!.localConfiguration!!.uri)
        awaitReady(device)
    }

    @Test
    fun controlsActOnTheUrlPlayer() = controls(openStream(singleStream(), url("/long.wav")))

    @Test
    fun controlsActOnTheDevicePlayer() = controls(devicePlayer(AppFlow.home(), Uri.parse("content://$AUTHORITY/long.wav")))

    @Test
    @Config(qualifiers = "w411dp-h891dp-xhdpi")
    fun sleepTimerPausesAndClosesThePlayerAtItsEndAndZeroStopsIt() {
        val play = openStream(singleStream(), url("/long.wav"))
        val icon = play.findViewById<ImageView>(R.id.imageSleepTimer)
        // A 10-second timer switches the icon to the running-timer drawable.
        sleepTimer(play, 0, 0, 10, R.id.set)
        assertEquals(R.drawable.icon_sleep_timer_play, shadowOf(icon.drawable).createdFromResId)
        // Closing the dialog with zeros leaves the running timer and its icon unchanged.
        sleepTimer(play, 0, 0, 0, R.id.CloseSleepTime)
        assertEquals(R.drawable.icon_sleep_timer_play, shadowOf(icon.drawable).createdFromResId)
        // Reset stops the timer, so idling 15 seconds, past the original 10, must not close the
        // screen.
        sleepTimer(play, 0, 0, 0, R.id.reset)
        assertEquals(R.drawable.icon_sleep_timer, shadowOf(icon.drawable).createdFromResId)
        AppFlow.idle(15)
        assertFalse(play.isFinishing)

        // With a 2-second timer, after 4 seconds the player must be paused and its screen
        // finishing.
        sleepTimer(play, 0, 0, 2, R.id.set)
        AppFlow.idle(4)
        assertTrue(play.isFinishing)
        assertFalse(playerOf(play).playWhenReady)
    }

    @Test
    fun devicePlayerWaitsPausedAtTheStartAtItsEndAndClosesOnAnUnreadableFile() {
        val home = AppFlow.home()
        val device = devicePlayer(home, Uri.parse("content://$AUTHORITY/short.wav"))
        val player = playerOf(device)
        // The 0.5 s clip ends with the device player paused and rewound to position 0, with the
        // play icon shown and no spinner.
        AppFlow.until(60) { !player.playWhenReady && player.playbackState == Player.STATE_READY }
        assertEquals(0L, player.currentPosition)
        assertEquals(View.GONE, device.findViewById<View>(R.id.progressBar).visibility)
        assertEquals(R.drawable.ic_play, shadowOf(device.findViewById<ImageView>(R.id.imageVideoPlay).drawable).createdFromResId)

        // WavProvider throws FileNotFoundException for missing.wav, so the player cannot open the
        // file and must finish with a video_error toast.
        val broken = devicePlayer(home, Uri.parse("content://$AUTHORITY/missing.wav"), ready = false)
        AppFlow.until(60) { broken.isFinishing }
        assertEquals(broken.getString(R.string.video_error), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aFloatingPlayerOutlivesListScreensButNotANewStream() {
        val home = AppFlow.homeWithLicence()
        val floating = openStream(singleStream(home), url("/long.wav"))
        // The orientation button puts the player into picture-in-picture, as the controls check
        // shows.
        AppFlow.click(floating, R.id.imageScreenOrientation)
        val single = singleStream(home)
        // Opening the single-stream screen leaves the floating player alive, but starting another
        // stream finishes it.
        assertFalse(floating.isFinishing)
        val play = openStream(single, url("/long.wav"))
        assertTrue(floating.isFinishing)
        // Returning to the single-stream screen also finishes a full-screen player.
        singleStream(home)
        assertTrue(play.isFinishing)
    }

    /**
     * Runs one fixed sequence on either player screen: play and pause, lock, the resize cycle, the
     * volume and brightness bars, picture-in-picture and close, which ends the screen and so must
     * stay last.
     */
    private fun controls(play: Activity) {
        val player = playerOf(play)
        val button = play.findViewById<ImageView>(R.id.imageVideoPlay)
        assertEquals(R.drawable.ic_pause, shadowOf(button.drawable).createdFromResId)
        // Each tap toggles playWhenReady and swaps the button between ic_play and ic_pause.
        AppFlow.click(play, R.id.imageVideoPlay)
        assertFalse(player.playWhenReady)
        assertEquals(R.drawable.ic_play, shadowOf(button.drawable).createdFromResId)
        AppFlow.click(play, R.id.imageVideoPlay)
        assertTrue(player.isPlaying)
        assertEquals(R.drawable.ic_pause, shadowOf(button.drawable).createdFromResId)

        val controls = play.findViewById<View>(R.id.CustomControllerLayout)
        val blocked = play.findViewById<View>(R.id.layoutBlocked)
        // Lock hides the controls and shows the blocked layer; a tap on layoutClick hides the
        // layer too, a second tap brings it back, and tapping the layer itself unlocks.
        AppFlow.click(play, R.id.imageLock)
        assertEquals(listOf(View.INVISIBLE, View.VISIBLE), listOf(controls.visibility, blocked.visibility))
        AppFlow.click(play, R.id.layoutClick)
        assertEquals(listOf(View.INVISIBLE, View.INVISIBLE), listOf(controls.visibility, blocked.visibility))
        AppFlow.click(play, R.id.layoutClick)
        AppFlow.click(play, R.id.layoutBlocked)
        assertEquals(listOf(View.VISIBLE, View.INVISIBLE), listOf(controls.visibility, blocked.visibility))
        // Once unlocked, layoutClick toggles the controls, and the second tap shows them again for
        // the steps below.
        AppFlow.click(play, R.id.layoutClick)
        assertEquals(View.INVISIBLE, controls.visibility)
        AppFlow.click(play, R.id.layoutClick)

        val view = play.findViewById<PlayerView>(R.id.player_view)
        val frame = view.parent as AspectRatioFrameLayout
        val fit = AspectRatioFrameLayout.RESIZE_MODE_FIT
        // Six taps on imageResize, each followed by an exact 1600 by 1600 measure, record the mode
        // and frame height; at width 1600 the heights 900, 1000, 1200 and 1600 are the ratios
        // 16:9, 16:10, 4:3 and 1:1, and the sixth tap returns to FILL, so the cycle has five
        // steps.
        val cycle = (1..6).map {
            AppFlow.click(play, R.id.imageResize)
            frame.measure(MeasureSpec.makeMeasureSpec(1600, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1600, MeasureSpec.EXACTLY))
            view.resizeMode to frame.measuredHeight
        }
        assertEquals(listOf(AspectRatioFrameLayout.RESIZE_MODE_FILL to 1600, fit to 900, fit to 1000, fit to 1200, fit to 1600,
            AspectRatioFrameLayout.RESIZE_MODE_FILL to 1600), cycle)

        // Setting progress from code still moves the music stream volume.
        play.findViewById<SeekBar>(R.id.seek_bar_sound).progress = 3
        assertEquals(3, play.getSystemService(AudioManager::class.java).getStreamVolume(AudioManager.STREAM_MUSIC))
        val brightness = play.findViewById<SeekBar>(R.id.seek_bar_brightness)
        userMoves(brightness, 100)
        // A user drag writes the system brightness setting and sets the window brightness as a
        // fraction of 255, so 100 gives 100/255.
        assertEquals(100, Settings.System.getInt(play.contentResolver, Settings.System.SCREEN_BRIGHTNESS))
        assertEquals(100 / 255f, play.window.attributes.screenBrightness)
        // Denying WRITE_SETTINGS through AppOps makes the next drag open the grant screen for this
        // package instead.
        shadowOf(play.applicationContext.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), play.packageName, AppOpsManager.MODE_ERRORED)
        userMoves(brightness, 50)
        val ask = shadowOf(play).nextStartedActivity
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS to "package:${play.packageName}", ask.action to ask.dataString)
        userMoves(brightness, 80)
        brightness.progress = 10 // as the brightness observer sets it
        assertNotEquals("one grant screen a drag, none for changes made by code",
            Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(play).peekNextStartedActivity()?.action)

        AppFlow.click(play, R.id.imageScreenOrientation)
        assertTrue(play.isInPictureInPictureMode)
        play.onPictureInPictureModeChanged(true, play.resources.configuration) // the host's call, which Robolectric leaves out
        assertEquals(View.GONE, controls.visibility)

        // Close finishes the screen, which is why it comes last.
        AppFlow.click(play, R.id.imageClose)
        assertTrue(play.isFinishing)
    }

    /** A user's step on the bar, as the arrow key makes it, so the listener sees fromUser. */
    private fun userMoves(bar: SeekBar, to: Int) {
        // Starts one key step short so that a single DPAD_RIGHT press lands exactly on the target,
        // whatever the bar's increment is.
        bar.progress = to - bar.keyProgressIncrement
        bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT))
    }

    /**
     * Opens the timer dialog, sets the three wheels, taps the given option (set, reset or close)
     * and then requires the dialog to be gone.
     */
    private fun sleepTimer(play: Activity, hours: Int, minutes: Int, seconds: Int, option: Int) {
        AppFlow.click(play, R.id.imageSleepTimer)
        // The dialog is found by the tag it is shown with, bg_list_favorites.
        val picker = (play as AppCompatActivity).supportFragmentManager.findFragmentByTag("bg_list_favorites") as MyTimePicker
        val view = picker.requireView()
        // A phone-size dialog shows the three wheels and Set/Reset at a size a user can read and tap.
        listOf(R.id.hours, R.id.minutes, R.id.seconds, R.id.reset, R.id.set).forEach { assertTrue(view.findViewById<View>(it).width > 100) }
        view.findViewById<NumberPicker>(R.id.hours).value = hours
        view.findViewById<NumberPicker>(R.id.minutes).value = minutes
        view.findViewById<NumberPicker>(R.id.seconds).value = seconds
        view.findViewById<View>(option).performClick()
        // idle(0) runs queued main-thread work so the dismissal completes before isAdded is
        // checked.
        AppFlow.idle(0)
        assertFalse(picker.isAdded)
    }

    /**
     * Defaults to a fresh Home with a licence; tests pass their own Home to keep earlier screens
     * in the same flow.
     */
    private fun singleStream(home: ActivityHome = AppFlow.homeWithLicence()): ActivityPlaySingleStream {
        AppFlow.click(home, R.id.linearPlaySingleStream)
        return AppFlow.next(home, ActivityPlaySingleStream::class.java)
    }

    /**
     * Pass ready as false for links that are expected to fail and never reach READY.
     */
    private fun openStream(single: Activity, link: String, ready: Boolean = true): ActivityURLPlay {
        single.findViewById<EditText>(R.id.editTextStreamLink).setText(link)
        AppFlow.click(single, R.id.textUploadM3UFile)
        return AppFlow.next(single, ActivityURLPlay::class.java).also { if (ready) awaitReady(it) }
    }

    private fun devicePlayer(home: ActivityHome, video: Uri, ready: Boolean = true): ActivityLoadFromDevicePlayer {
        AppFlow.click(home, R.id.linearLoadFromDevice)
        // Answers the content picker that Home started with the given video, as the system picker
        // would.
        shadowOf(home).receiveResult(shadowOf(home).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(video))
        return AppFlow.next(home, ActivityLoadFromDevicePlayer::class.java).also { if (ready) awaitReady(it) }
    }

    /**
     * Throws a NullPointerException if the view has no player yet.
     */
    private fun playerOf(activity: Activity) = activity.findViewById<PlayerView>(R.id.player_view).player!!

    private fun awaitReady(activity: Activity) {
        // The spinner must also be hidden once READY is reached.
        AppFlow.until(60) { playerOf(activity).playbackState == Player.STATE_READY }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.progressBar).visibility)
    }

    /**
     * Looks only at the latest dialog and gives false when none was shown.
     */
    private fun dialogShown() = ShadowDialog.getLatestDialog()?.isShowing == true

    /** Lets ExoPlayer's threads work, moving the main clock in small steps. */

    private fun send(ex: HttpExchange, body: ByteArray) {
        // The length is taken from the body so the client gets a fixed Content-Length, and use
        // closes the stream, which ends the exchange.
        ex.sendResponseHeaders(200, body.size.toLong())
        ex.responseBody.use { it.write(body) }
    }

    /** A TLS context for 127.0.0.1 whose self-signed certificate it also trusts. */
    private fun selfSignedTls(): SSLContext {
        // createTempFile only reserves a name; the empty file is deleted so keytool writes a new
        // store there.
        val store = File.createTempFile("tls", ".p12").apply { delete() }
        ProcessBuilder(File(System.getProperty("java.home"), "bin/keytool").path, "-genkeypair", "-alias", "a", "-keyalg", "RSA",
            "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-validity", "2", "-storetype", "PKCS12",
            "-keystore", store.path, "-storepass", "secret").inheritIO().start().waitFor()
        // The same store serves as both the key material and the trust anchors.
        val keys = KeyStore.getInstance("PKCS12").apply { store.inputStream().use { load(it, "secret".toCharArray()) } }
        return SSLContext.getInstance("TLS").apply {
            init(KeyManagerFactory.getInstance("SunX509").apply { init(keys, "secret".toCharArray()) }.keyManagers,
                TrustManagerFactory.getInstance("PKIX").apply { init(keys) }.trustManagers, null)
        }
    }

    private fun url(path: String) = "http://127.0.0.1:${server.address.port}$path"

    /**
     * Serves generated WAV bytes for content URIs under AUTHORITY. Each openFile call writes a
     * fresh file, named by the last path segment, into the cache directory. missing.wav throws
     * FileNotFoundException, short.wav gets 0.5 s and every other name gets 120 s. Only openFile
     * and getType return data; the other overrides return null or 0.
     */
    class WavProvider : ContentProvider() {
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
            val file = File(context!!.cacheDir, uri.lastPathSegment!!)
            if (file.name == "missing.wav") throw FileNotFoundException()
            file.writeBytes(wav(if (file.name == "short.wav") 0.5 else 120.0))
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
        }
        override fun onCreate() = true
        override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor? = null
        override fun getType(uri: Uri) = "audio/wav"
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    companion object {
        const val AUTHORITY = "media.test"

        /** RIFF/WAVE header and 8 kHz mono mu-law silence; no decoder plays it here, so the player's own clock runs it. */
        fun wav(seconds: Double): ByteArray {
            // One byte per sample at 8000 Hz, so 0.5 s gives 4000 data bytes, a 4044-byte array
            // and a RIFF size of 4040.
            val data = (seconds * 8000).toInt()
            val b = ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN)
            b.put("RIFF".toByteArray()).putInt(36 + data).put("WAVE".toByteArray())
            b.put("fmt ".toByteArray()).putInt(16).putShort(7).putShort(1).putInt(8000).putInt(8000).putShort(1).putShort(8)
            b.put("data".toByteArray()).putInt(data).put(ByteArray(data) { -1 })
            return b.array()
        }
    }
}
