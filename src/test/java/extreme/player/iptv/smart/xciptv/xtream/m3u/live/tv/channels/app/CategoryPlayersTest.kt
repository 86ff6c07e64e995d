package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.sun.net.httpserver.HttpServer
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.ActivityCategoryPlaylist
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_all_player_all.PlaylistActivityURLPlayAll
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_all_player_favorite.PlaylistActivityURLPlayAllFavorites
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_all_player_recent.PlaylistActivityURLPlayAllRecent
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.smarters.url_m3u.ActivityImportPlaylistURL
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.smarters.url_m3u.ActivityURLM3UPlaylists
import java.io.File
import java.net.InetSocketAddress
import java.time.Duration
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowPausedAsyncTask

@RunWith(RobolectricTestRunner::class)
class CategoryPlayersTest {
    private val ALL = listOf("Alpha", "Bravo", "Charlie", "Delta", "Echo", "Foxtrot")
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val base get() = "http://127.0.0.1:${server.address.port}"
    private val players = mutableListOf<ActivityController<out Activity>>()
    private val pendingTasks = AtomicInteger()
    private val taskThread = Executors.newSingleThreadExecutor()

    @Before
    fun serve() {
        server.createContext("/") { exchange ->
            val body = if (exchange.requestURI.path.endsWith(".m3u")) m3u().toByteArray() else wav()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        // AsyncTasks still run one at a time off the main thread, but counted so a test can wait for them.
        ShadowPausedAsyncTask.overrideExecutor { task ->
            pendingTasks.incrementAndGet()
            taskThread.execute { try { task.run() } finally { pendingTasks.decrementAndGet() } }
        }
    }

    @After
    fun stop() {
        server.stop(0)
        taskThread.shutdown()
    }

    @Test
    fun categoryScreenListsCategoriesWithCountsAndEachCategorysChannels() {
        val category = openPlaylist()
        assertEquals(listOf("All Channels (6)", "News (3)", "Sports (1)", "Undefined (2)"), categories(category))
        assertGrid(category, ALL)
        tap(category, R.id.recyclerView, 1, R.id.linearLayoutItem)
        assertGrid(category, listOf("Alpha", "Delta", "Foxtrot"))
    }

    @Test
    fun allTilePlaysInTheAllPlayer() {
        val category = openPlaylist()
        tap(category, R.id.recyclerViewChannel, 0, R.id.linearLayoutItem)
        assertPlays(player(category, PlaylistActivityURLPlayAll::class.java), "Alpha")
    }

    @Test
    fun favoritesTabTilePlaysInTheFavoritesPlayer() {
        val category = openPlaylist()
        tap(category, R.id.recyclerViewChannel, 1, R.id.linearLayoutFavorite)
        AppFlow.click(category, R.id.linearLayoutFavorites)
        assertGrid(category, listOf("Bravo"))
        tap(category, R.id.recyclerViewChannel, 0, R.id.linearLayoutItem)
        assertPlays(player(category, PlaylistActivityURLPlayAllFavorites::class.java), "Bravo")
    }

    @Test
    fun recentTabTilePlaysInTheRecentPlayer() {
        val category = openPlaylist()
        tap(category, R.id.recyclerViewChannel, 3, R.id.linearLayoutItem)
        val all = player(category, PlaylistActivityURLPlayAll::class.java)
        assertPlays(all, "Delta")
        close(all)
        AppFlow.click(category, R.id.linearLayoutRecent)
        assertGrid(category, listOf("Delta"))
        tap(category, R.id.recyclerViewChannel, 0, R.id.linearLayoutItem)
        assertPlays(player(category, PlaylistActivityURLPlayAllRecent::class.java), "Delta")
    }

    @Test
    fun theFourSortsOrderCategoriesAndTheChoiceIsKept() {
        val category = openPlaylist()
        AppFlow.click(category, R.id.ImageSort)
        AppFlow.click(category, R.id.SortZA)
        assertEquals(listOf("Undefined (2)", "Sports (1)", "News (3)", "All Channels (6)"), categories(category))
        assertGrid(category, ALL.reversed())
        AppFlow.click(category, R.id.Sort09)
        assertEquals(listOf("Sports (1)", "Undefined (2)", "News (3)", "All Channels (6)"), categories(category))
        AppFlow.click(category, R.id.Sort90)
        assertEquals(listOf("All Channels (6)", "News (3)", "Undefined (2)", "Sports (1)"), categories(category))
        val again = AppFlow.start<ActivityCategoryPlaylist>(category.intent)
        assertEquals(listOf("All Channels (6)", "News (3)", "Undefined (2)", "Sports (1)"), categories(again))
        AppFlow.click(again, R.id.SortAZ)
        assertEquals(listOf("All Channels (6)", "News (3)", "Sports (1)", "Undefined (2)"), categories(again))
        assertGrid(again, ALL)
    }

    @Test
    fun tileHeartIsSavedInTheChannelFileAndClearingItInFavoritesDropsTheTile() {
        val category = openPlaylist()
        tap(category, R.id.recyclerViewChannel, 2, R.id.linearLayoutFavorite)
        assertTrue(channel(category, "Charlie").getBoolean("favorites"))
        AppFlow.click(category, R.id.linearLayoutFavorites)
        assertGrid(category, listOf("Charlie"))
        tap(category, R.id.recyclerViewChannel, 0, R.id.linearLayoutFavorite)
        assertFalse(channel(category, "Charlie").getBoolean("favorites"))
        assertGrid(category, emptyList())
    }

    @Test
    fun searchFiltersTheGridAsTheUserTypes() {
        val category = openPlaylist()
        AppFlow.click(category, R.id.ImageSearch)
        category.findViewById<EditText>(R.id.SearchText).setText("HA")
        assertGrid(category, listOf("Alpha", "Charlie"))
        assertEquals("(2) Search results in all categories", category.findViewById<TextView>(R.id.textDescription).text.toString())
        category.findViewById<EditText>(R.id.SearchText).setText("")
        assertGrid(category, ALL)
    }

    @Test
    fun nextAndPreviousFollowPlaylistOrderAndEachPlayIsRecordedNewestFirst() {
        val category = openPlaylist()
        tap(category, R.id.recyclerViewChannel, 3, R.id.linearLayoutItem)
        val player = player(category, PlaylistActivityURLPlayAll::class.java)
        assertPlays(player, "Delta")
        AppFlow.click(player, R.id.imageExoPrev)
        assertPlays(player, "Delta")
        AppFlow.click(player, R.id.imageExoNext)
        assertPlays(player, "Bravo")
        AppFlow.click(player, R.id.imageExoNext)
        assertPlays(player, "Alpha")
        assertEquals(listOf("Alpha", "Bravo", "Delta"), recent(category))
    }

    @Test
    fun sideListHeartsInTheAllAndRecentPlayersAreSaved() {
        val category = openPlaylist()
        tap(category, R.id.recyclerViewChannel, 0, R.id.linearLayoutItem)
        val all = player(category, PlaylistActivityURLPlayAll::class.java)
        AppFlow.click(all, R.id.imageList)
        tap(all, R.id.recyclerListPlayer, 1, R.id.linearLayoutFavorite)
        assertTrue(channel(category, "Bravo").getBoolean("favorites"))
        tap(all, R.id.recyclerListPlayer, 1, R.id.linearLayoutFavorite)
        assertFalse(channel(category, "Bravo").getBoolean("favorites"))
        close(all)
        AppFlow.click(category, R.id.linearLayoutRecent)
        tap(category, R.id.recyclerViewChannel, 0, R.id.linearLayoutItem)
        val recent = player(category, PlaylistActivityURLPlayAllRecent::class.java)
        AppFlow.click(recent, R.id.imageList)
        tap(recent, R.id.recyclerListPlayer, 0, R.id.linearLayoutFavorite)
        assertTrue(channel(category, "Alpha").getBoolean("favorites"))
    }

    @Test
    fun favoritesPlayerStepsThroughFavoritesOnlyAndItsSideListSavesHeartsAndRecents() {
        val category = openPlaylist()
        tap(category, R.id.recyclerViewChannel, 1, R.id.linearLayoutFavorite)
        tap(category, R.id.recyclerViewChannel, 4, R.id.linearLayoutFavorite)
        AppFlow.click(category, R.id.linearLayoutFavorites)
        assertGrid(category, listOf("Bravo", "Echo"))
        tap(category, R.id.recyclerViewChannel, 0, R.id.linearLayoutItem)
        val player = player(category, PlaylistActivityURLPlayAllFavorites::class.java)
        AppFlow.click(player, R.id.imageExoNext)
        assertPlays(player, "Echo")
        AppFlow.click(player, R.id.imageList)
        tap(player, R.id.recyclerListPlayer, 0, R.id.linearLayoutItem)
        assertPlays(player, "Bravo")
        assertEquals(listOf("recentAllMyTVurl_m3u_playlist"), player.filesDir.list()!!.filter { it.startsWith("recentAll") })
        tap(player, R.id.recyclerListPlayer, 1, R.id.linearLayoutFavorite)
        assertFalse(channel(category, "Echo").getBoolean("favorites"))
        assertEquals(1, player.findViewById<RecyclerView>(R.id.recyclerListPlayer).adapter!!.itemCount)
    }

    private fun m3u() = "#EXTM3U\n" + listOf(
        "Delta" to "News", "Bravo" to "", "Alpha" to "News", "Charlie" to "Sports", "Echo" to "", "Foxtrot" to "News"
    ).joinToString("") { (name, group) ->
        "#EXTINF:-1 tvg-name=\"$name\"" + (if (group.isEmpty()) "" else " group-title=\"$group\"") + ",$name\n$base/${name.lowercase()}.wav\n"
    }

    /** RIFF header and half a second of 8 kHz 16-bit mono silence. */
    private fun wav(): ByteArray {
        val data = 8000
        val header = java.nio.ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN)
            .put("RIFF".toByteArray()).putInt(36 + data).put("WAVEfmt ".toByteArray()).putInt(16)
            .putShort(1).putShort(1).putInt(8000).putInt(16000).putShort(2).putShort(16)
            .put("data".toByteArray()).putInt(data)
        return header.array() + ByteArray(data)
    }

    private fun until(timeoutMs: Long = 20000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    /** Imports the served M3U through Home and opens it, as a user does. */
    private fun openPlaylist(): ActivityCategoryPlaylist {
        val home = AppFlow.homeWithLicence()
        AppFlow.click(home, R.id.linearImportPlaylistURL)
        val import = AppFlow.next(home, ActivityImportPlaylistURL::class.java)
        import.findViewById<EditText>(R.id.editTextTextPersonName).setText("MyTV")
        import.findViewById<EditText>(R.id.editTextPlaylistURL).setText("$base/tv.m3u")
        AppFlow.click(import, R.id.textSave)
        until { import.isFinishing }
        val lists = AppFlow.next(import, ActivityURLM3UPlaylists::class.java)
        tap(lists, R.id.recyclerView, 0, R.id.linearLayoutItemPlaylist)
        return AppFlow.next(lists, ActivityCategoryPlaylist::class.java).also { settle() }
    }

    /** Starts the player [from] started, after destroying the players that finished, as the system does. */
    private fun <T : Activity> player(from: Activity, type: Class<T>): T {
        players.filter { it.get().isFinishing && !it.get().isDestroyed }.forEach { it.pause().stop().destroy() }
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent?.component?.className)
        return Robolectric.buildActivity(type, intent).setup().also { players += it }.get().also { AppFlow.idle() }
    }

    private fun close(player: Activity) {
        AppFlow.click(player, R.id.imageClose)
        players.filter { it.get().isFinishing && !it.get().isDestroyed }.forEach { it.pause().stop().destroy() }
    }

    /** Waits for the AsyncTasks started so far and their results on the main thread. */
    private fun settle() {
        until { pendingTasks.get() == 0 }
        AppFlow.idle()
    }

    private fun row(activity: Activity, list: Int, position: Int): View {
        val rv = activity.findViewById<RecyclerView>(list)
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 4000)
        return rv.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun tap(activity: Activity, list: Int, position: Int, id: Int) {
        settle()
        row(activity, list, position).findViewById<View>(id).performClick()
        AppFlow.idle(1)
    }

    private fun names(activity: Activity, list: Int): List<String> =
        (0 until activity.findViewById<RecyclerView>(list).adapter!!.itemCount).map { row(activity, list, it).findViewById<TextView>(R.id.textName).text.toString() }

    private fun categories(activity: Activity) = (0 until activity.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount).map {
        val row = row(activity, R.id.recyclerView, it)
        row.findViewById<TextView>(R.id.textName).text.toString() + " " + row.findViewById<TextView>(R.id.textNr).text.toString().trim()
    }

    private fun assertGrid(activity: Activity, expected: List<String>) {
        settle()
        assertEquals(expected, names(activity, R.id.recyclerViewChannel))
    }

    private fun channel(activity: Activity, name: String): JSONObject {
        val channels = JSONObject(File(activity.filesDir, "MyTV").readText()).getJSONArray("$base/tv.m3u")
        return (0 until channels.length()).map { channels.getJSONObject(it) }.first { it.getString("name") == name }
    }

    private fun recent(activity: Activity): List<String> {
        val channels = JSONObject(File(activity.filesDir, "recentAllMyTVurl_m3u_playlist").readText()).getJSONArray("channels")
        return (0 until channels.length()).map { channels.getJSONObject(it).getString("name") }
    }

    private fun assertPlays(player: Activity, name: String) {
        val exo = player.findViewById<PlayerView>(R.id.player_view).player!!
        assertEquals("$base/${name.lowercase()}.wav", exo.currentMediaItem!!.localConfiguration!!.uri.toString())
        until { exo.playbackState == Player.STATE_READY }
        assertEquals(View.GONE, player.findViewById<View>(R.id.progressBar).visibility)
        assertEquals(name, player.findViewById<TextView>(R.id.textNameChannelURL).text.toString())
    }
}
