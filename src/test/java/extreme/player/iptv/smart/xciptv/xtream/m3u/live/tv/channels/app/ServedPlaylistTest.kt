/*
 * Base class for tests that import an M3U playlist served from a local HttpServer, open it through
 * Home and check the player screens it starts. A single handler answers every request, so any .m3u
 * path returns the same six-channel list, .png paths return a 16 by 16 logo and anything else
 * returns a short WAV. AsyncTasks run on one counted background thread, and settle waits until
 * that count is zero and the main looper is idle, so the helpers that read lists call it first.
 * Player activities are built by hand from the intent the previous screen started, and finished
 * players are destroyed before the next one is built or after close.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.sun.net.httpserver.HttpServer
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.ActivityCategoryPlaylist
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.smarters.url_m3u.ActivityImportPlaylistURL
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.smarters.url_m3u.ActivityURLM3UPlaylists
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowPausedAsyncTask

/** A playlist served from 127.0.0.1, imported through Home and opened, and the players it starts. */
abstract class ServedPlaylistTest {
    /**
     * Port 0 picks a free port when the server is created, so base is valid from construction on.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    protected val base get() = "http://127.0.0.1:${server.address.port}"
    /**
     * Holds the latest playlists screen, and a second import replaces it.
     */
    protected lateinit var lists: ActivityURLM3UPlaylists
    /**
     * Keeps the controllers of built players so finished ones can be destroyed later.
     */
    private val players = mutableListOf<ActivityController<out Activity>>()
    private val pendingTasks = AtomicInteger()
    private val taskThread = Executors.newSingleThreadExecutor()

    @Before
    fun serve() {
        server.createContext("/") { exchange ->
            val path = exchange.requestURI.path
            // Headers as a static file server sends them: an M3U type (which the import once refused) and PNG logos.
            if (path.endsWith(".m3u")) exchange.responseHeaders.set("Content-Type", "application/vnd.apple.mpegurl")
            val body = if (path.endsWith(".m3u")) m3u().toByteArray() else if (path.endsWith(".png")) logo() else wav()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        // AsyncTasks still run one at a time off the main thread, but counted so a test can wait for them.
        ShadowPausedAsyncTask.overrideExecutor { task ->
            pendingTasks.incrementAndGet()
            // The finally block decrements even when a task throws, so settle never waits on a
            // failed task.
            taskThread.execute { try { task.run() } finally { pendingTasks.decrementAndGet() } }
        }
    }

    @After
    fun stop() {
        server.stop(0)
        // shutdown lets queued tasks finish but accepts no new ones.
        taskThread.shutdown()
    }

    /**
     * Six channels, where those with an empty group get no logo and no group-title; Bravo becomes
     * #EXTINF:-1 tvg-name="Bravo",Bravo followed by base/bravo.wav, while Delta, Alpha and Foxtrot
     * share the group News.
     */
    protected fun m3u() = "#EXTM3U\n" + listOf(
        "Delta" to "News", "Bravo" to "", "Alpha" to "News", "Charlie" to "Sports", "Echo" to "", "Foxtrot" to "News"
    ).joinToString("") { (name, group) ->
        "#EXTINF:-1 tvg-name=\"$name\"" + (if (group.isEmpty()) "" else " tvg-logo=\"$base/${name.lowercase()}.png\" group-title=\"$group\"") +
            ",$name\n$base/${name.lowercase()}.wav\n"
    }

    private fun logo() = java.io.ByteArrayOutputStream().also {
        javax.imageio.ImageIO.write(java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", it)
    }.toByteArray()

    /** RIFF header and half a second of 8 kHz 16-bit mono silence. */
    protected fun wav(): ByteArray {
        // 8000 data bytes at 16000 bytes per second, with a RIFF size of 36 + 8000 = 8044.
        val data = 8000
        val header = java.nio.ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN)
            .put("RIFF".toByteArray()).putInt(36 + data).put("WAVEfmt ".toByteArray()).putInt(16)
            .putShort(1).putShort(1).putInt(8000).putInt(16000).putShort(2).putShort(16)
            .put("data".toByteArray()).putInt(data)
        return header.array() + ByteArray(data)
    }

    /** Imports the served M3U through Home (and a second copy, "Other", when asked) and opens it, as a user does. */
    protected fun openPlaylist(withOther: Boolean = false): ActivityCategoryPlaylist {
        val home = AppFlow.homeWithLicence()
        AppFlow.click(home, R.id.linearImportPlaylistURL)
        // Both imports read the same served list, since the handler ignores the .m3u file name.
        lists = import(AppFlow.next(home, ActivityImportPlaylistURL::class.java), "MyTV", "$base/tv.m3u")
        if (withOther) {
            AppFlow.click(lists, R.id.textAddPlaylist)
            lists = import(AppFlow.next(lists, ActivityImportPlaylistURL::class.java), "Other", "$base/other.m3u")
        }
        // Opens the first row of the playlists screen.
        tap(lists, R.id.recyclerView, 0, R.id.linearLayoutItemPlaylist)
        return AppFlow.next(lists, ActivityCategoryPlaylist::class.java).also { settle() }
    }

    private fun import(screen: ActivityImportPlaylistURL, name: String, url: String): ActivityURLM3UPlaylists {
        screen.findViewById<EditText>(R.id.editTextTextPersonName).setText(name)
        screen.findViewById<EditText>(R.id.editTextPlaylistURL).setText(url)
        AppFlow.click(screen, R.id.textSave)
        // Saving may finish asynchronously, so the helper waits for the import screen to close.
        AppFlow.until { screen.isFinishing }
        return AppFlow.next(screen, ActivityURLM3UPlaylists::class.java)
    }

    /** Starts the player [from] started, after destroying the players that finished, as the system does. */
    protected fun <T : Activity> player(from: Activity, type: Class<T>): T {
        // Finished players that are still alive are taken through pause, stop and destroy, so that
        // only the new player stays active.
        players.filter { it.get().isFinishing && !it.get().isDestroyed }.forEach { it.pause().stop().destroy() }
        val intent = shadowOf(from).nextStartedActivity
        // The started intent must target the given type, and a missing intent fails here.
        assertEquals(type.name, intent?.component?.className)
        // setup creates, starts and resumes the activity, and idle runs its first posted work.
        return Robolectric.buildActivity(type, intent).setup().also { players += it }.get().also { AppFlow.idle() }
    }

    protected fun close(player: Activity) {
        AppFlow.click(player, R.id.imageClose)
        players.filter { it.get().isFinishing && !it.get().isDestroyed }.forEach { it.pause().stop().destroy() }
    }

    /** Waits for the AsyncTasks started so far and their results on the main thread. */
    protected fun settle() {
        AppFlow.until { pendingTasks.get() == 0 }
        AppFlow.idle()
    }

    protected fun tap(activity: Activity, list: Int, position: Int, id: Int) {
        // Rows may come from an AsyncTask, so pending work is drained before the row is looked up.
        settle()
        AppFlow.row(activity, list, position).findViewById<View>(id).performClick()
        AppFlow.idle(1)
    }

    protected fun names(activity: Activity, list: Int): List<String> =
        (0 until activity.findViewById<RecyclerView>(list).adapter!!.itemCount).map { AppFlow.row(activity, list, it).findViewById<TextView>(R.id.textName).text.toString() }

    /** The player's side list after it is closed and opened again. */
    protected fun reopenedSideList(player: Activity): List<String> {
        // The first click closes the side list and the second reopens it.
        repeat(2) { AppFlow.click(player, R.id.imageList) }
        return names(player, R.id.recyclerListPlayer)
    }

    protected fun categories(activity: Activity) = (0 until activity.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount).map {
        val row = AppFlow.row(activity, R.id.recyclerView, it)
        // Each entry is the row's name, a space, and the trimmed textNr text.
        row.findViewById<TextView>(R.id.textName).text.toString() + " " + row.findViewById<TextView>(R.id.textNr).text.toString().trim()
    }

    protected fun assertGrid(activity: Activity, expected: List<String>) {
        settle()
        assertEquals(expected, names(activity, R.id.recyclerViewChannel))
    }

    protected fun channel(activity: Activity, name: String): JSONObject {
        // The file named after the playlist holds a JSON object keyed by the playlist URL, and
        // first throws if no channel has the given name.
        val channels = JSONObject(File(activity.filesDir, "MyTV").readText()).getJSONArray("$base/tv.m3u")
        return (0 until channels.length()).map { channels.getJSONObject(it) }.first { it.getString("name") == name }
    }

    protected fun recent(activity: Activity): List<String> {
        val channels = JSONObject(File(activity.filesDir, "recentAllMyTVurl_m3u_playlist").readText()).getJSONArray("channels")
        return (0 until channels.length()).map { channels.getJSONObject(it).getString("name") }
    }


    protected fun assertPlays(player: Activity, name: String) {
        val exo = player.findViewById<PlayerView>(R.id.player_view).player!!
        // Channel URLs use the lowercased name, so Alpha plays base/alpha.wav.
        assertEquals("$base/${name.lowercase()}.wav", exo.currentMediaItem!!.localConfiguration!!.uri.toString())
        AppFlow.until { exo.playbackState == Player.STATE_READY }
        assertEquals(View.GONE, player.findViewById<View>(R.id.progressBar).visibility)
        assertEquals(name, player.findViewById<TextView>(R.id.textNameChannelURL).text.toString())
    }
}
