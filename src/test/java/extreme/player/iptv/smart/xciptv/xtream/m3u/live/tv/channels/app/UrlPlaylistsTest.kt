/*
 * Tests importing M3U playlists by URL against a small HTTP server on the loopback address,
 * started before each test and closed after it. serve accepts connections on a daemon thread, and
 * answer serves bodies from playlists by request path, so a test can add a path in the middle of a
 * run. The helpers fill, import and saveForToast drive the import screen, and index, channels and
 * recents read the JSON files the app writes under filesDir to check what was saved. import waits
 * for the screen to finish and then follows it to the playlist list, so tests chain one import
 * after another through the list's Add button.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.passcode.OtpEditText
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.ActivityCategoryPlaylist
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.smarters.ActivityHome
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.smarters.url_m3u.ActivityImportPlaylistURL
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.smarters.url_m3u.ActivityURLM3UPlaylists
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.ConcurrentHashMap
import kotlin.concurrent.thread
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class UrlPlaylistsTest {
    /**
     * This is a concurrent map because server threads read it while the test thread adds paths
     * mid-test.
     */
    private val playlists = ConcurrentHashMap<String, String>()
    /**
     * Port 0 lets the system pick a free port, and the socket is bound only to 127.0.0.1. JUnit
     * builds a new instance for each test, so every test gets its own socket.
     */
    private val server = ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))
    private val host get() = "127.0.0.1:${server.localPort}"
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun serve() {
        thread(isDaemon = true) {
            while (true) {
                // When stop closes the socket, accept throws; runCatching turns that into null,
                // which ends the loop.
                val socket = runCatching { server.accept() }.getOrNull() ?: break
                // Each connection gets its own thread, so a connection closed early does not hold
                // up the next one. use closes the socket however answer returns.
                thread(isDaemon = true) { socket.use { answer(it) } }
            }
        }
        playlists["/news.m3u"] = "#EXTM3U\n#EXTINF:-1,News 24\nhttp://127.0.0.1/news.ts\n"
    }

    @After
    fun stop() = server.close()

    // Plain HTTP; a TLS hello (the app tries https:// first) gets the connection closed.
    private fun answer(socket: Socket) {
        // mark and reset let the first byte be checked without losing it from the request the
        // reader then parses.
        val input = socket.getInputStream().buffered()
        input.mark(1)
        if (input.read() == 0x16) return
        input.reset()
        val reader = input.bufferedReader()
        // For a request line such as "GET /news.m3u HTTP/1.1", the second field is "/news.m3u".
        val path = reader.readLine().split(" ")[1]
        // Headers are skipped up to the blank line, or up to end of stream, which gives null.
        while (!reader.readLine().isNullOrEmpty()) continue
        // An unknown path gets a 404 with an empty body, which is the case the unreachable-URL
        // check relies on.
        val body = playlists[path]?.toByteArray() ?: ByteArray(0)
        val status = if (playlists.containsKey(path)) "200 OK" else "404 Not Found"
        socket.getOutputStream().apply {
            // Served with the M3U content type that static file servers send; the import must take it.
            write("HTTP/1.1 $status\r\nContent-Type: audio/x-mpegurl\r\nContent-Length: ${body.size}\r\nConnection: close\r\n\r\n".toByteArray())
            write(body)
            flush()
        }
    }

    @Test
    fun importFromTheHomeTileSavesThePlaylistAndOpensItsList() {
        val screen = openImport(AppFlow.homeWithLicence())
        val list = import(screen, "News", "http://$host/news.m3u")
        AppFlow.idle(1)
        // The last dialog with a progress bar is the import's progress sheet, which must reach
        // 100% before the list opens.
        val progress = ShadowDialog.getShownDialogs().last { it.findViewById<View>(R.id.progressBar) != null }
        assertEquals("100%", progress.findViewById<TextView>(R.id.textScanVideoImage).text.toString())
        val entry = index().getJSONObject(0)
        assertEquals("News|http://$host/news.m3u|1|", listOf("name", "url", "nr_channel", "passcode").joinToString("|") { entry.getString(it) })
        // The channels file is named after the playlist and holds its channels under the URL as
        // key.
        assertEquals("News 24", channels("News", "http://$host/news.m3u").getJSONObject(0).getString("name"))
        assertEquals("News", row(list, "News").findViewById<TextView>(R.id.nameTextView).text.toString())
    }

    @Test
    fun passcodeSheetRefusesAMismatchAndStoresTheConfirmedCode() {
        val screen = openImport(AppFlow.homeWithLicence())
        fill(screen, "Kids", "$host/news.m3u")
        val switch = screen.findViewById<Switch>(R.id.passcode_switch)
        AppFlow.click(screen, R.id.passcode_switch)
        // Pressing Set with both fields empty turns the prompt red instead of closing the sheet.
        AppFlow.clickInDialog(R.id.textSet)
        assertEquals(app.getColor(R.color.red), AppFlow.dialog().findViewById<TextView>(R.id.TextEnterYourPasscode).currentTextColor)
        typeInSheet("1234", "1243")
        assertEquals(View.VISIBLE, AppFlow.dialog().findViewById<View>(R.id.textPasswordMismatch).visibility)
        // Cancelling after a mismatch leaves the switch off, so the passcode is only kept once
        // both entries match.
        AppFlow.clickInDialog(R.id.textCancel)
        assertFalse(switch.isChecked)
        AppFlow.click(screen, R.id.passcode_switch)
        typeInSheet("1234", "1234")
        assertFalse(AppFlow.dialog().isShowing)
        assertTrue(switch.isChecked)
        import(screen)
        assertEquals("1234", index().getJSONObject(0).getString("passcode"))
    }

    @Test
    fun aPasscodeSwitchedOffAfterItsConfirmationIsNotStored() {
        val screen = openImport(AppFlow.homeWithLicence())
        fill(screen, "Kids", "$host/news.m3u")
        AppFlow.click(screen, R.id.passcode_switch)
        typeInSheet("1234", "1234")
        AppFlow.click(screen, R.id.passcode_switch)
        import(screen)
        // Turning the switch off after a confirmed code makes the index store an empty passcode.
        assertEquals("", index().getJSONObject(0).getString("passcode"))
    }

    @Test
    fun tapOpensAPlaylistAndALockedOneOnlyWithItsPasscode() {
        val first = import(openImport(AppFlow.homeWithLicence()), "News", "$host/news.m3u")
        AppFlow.click(first, R.id.textAddPlaylist)
        val screen = AppFlow.next(first, ActivityImportPlaylistURL::class.java)
        // The Kids playlist reuses the News body under a new path, so its URL is not already
        // stored.
        playlists["/kids.m3u"] = playlists["/news.m3u"]!!
        fill(screen, "Kids", "$host/kids.m3u")
        AppFlow.click(screen, R.id.passcode_switch)
        typeInSheet("1234", "1234")
        val list = import(screen)

        row(list, "News").performClick()
        assertOpened(list, "News", "$host/news.m3u")
        row(list, "Kids").performClick()
        val code = AppFlow.dialog().findViewById<OtpEditText>(R.id.OtpEditPasscode)
        code.setText("1111")
        AppFlow.idle()
        // peekNextStartedActivity leaves the queue untouched, so the later assertOpened still sees
        // the real start.
        assertNotEquals(ActivityCategoryPlaylist::class.java.name, shadowOf(list).peekNextStartedActivity()?.component?.className)
        assertEquals(app.getColor(R.color.red), code.currentTextColor)
        code.setText("1234")
        AppFlow.idle()
        assertOpened(list, "Kids", "$host/kids.m3u")
        // Recents list the most recently opened playlist first.
        assertEquals(listOf("Kids", "News"), recents().map { it.getString("name") })
    }

    @Test
    fun longPressRemoveDeletesThePlaylistItsChannelsAndItsRecentEntry() {
        val list = import(openImport(AppFlow.homeWithLicence()), "News", "$host/news.m3u")
        // Opening the playlist first puts it in recents, so the removal below has a recent entry
        // to delete.
        row(list, "News").performClick()
        assertEquals(1, recents().size)
        row(list, "News").performLongClick()
        AppFlow.idle()
        AppFlow.clickInDialog(R.id.Remove)
        assertEquals(0, index().length())
        assertFalse(File(app.filesDir, "News").exists())
        assertEquals(0, recents().size)
        // The list adapter is empty, so the row is gone from the screen as well as from the files.
        assertEquals(0, list.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
    }

    @Test
    fun m3uParsingReadsTheTagsAndSkipsVideoFiles() {
        playlists["/mix.m3u"] = """
            #EXTM3U
            #EXTINF:-1 tvg-name="News One" tvg-logo="http://127.0.0.1/n.png" group-title="News/HD: 1",News, HD
            http://127.0.0.1/news.ts
            #EXTINF:-1,Film A
            http://127.0.0.1/a.mkv
            #EXTINF:-1,Film B
            http://127.0.0.1/b.mp4
            #EXTINF:-1,Film C
            http://127.0.0.1/c.avi
            #EXTINF:-1,Plain
            #EXTVLCOPT:http-user-agent=Player
            http://127.0.0.1/plain.m3u8
            #EXTINF:-1,Cut short
        """.trimIndent()
        import(openImport(AppFlow.homeWithLicence()), "Mix", "$host/mix.m3u")
        val keys = listOf("name", "tvgName", "tvgLogo", "groupTitle", "entry", "favorites")
        val saved = channels("Mix", "http://$host/mix.m3u")
        val rows = (0 until saved.length()).map { i -> keys.joinToString("|") { saved.getJSONObject(i).getString(it) } }
        // As asserted, a name is the text after the last comma with its leading space kept, and
        // '/' and ':' are dropped from the group. Entries ending in .mkv, .mp4 or .avi are
        // skipped, an #EXTVLCOPT line before a URL is passed over, and a final #EXTINF with no URL
        // is dropped. Tags that are absent are stored as empty strings.
        assertEquals(listOf(
            " HD|News One|http://127.0.0.1/n.png|NewsHD 1|http://127.0.0.1/news.ts|false",
            "Plain||||http://127.0.0.1/plain.m3u8|false"), rows)
        // Of the six entries, only these two are counted.
        assertEquals(2, index().getJSONObject(0).getInt("nr_channel"))
    }

    @Test
    fun importRefusesMissingFieldsAStoredUrlAnUnreachableUrlAndAnEmptyPlaylist() {
        val first = import(openImport(AppFlow.homeWithLicence()), "News", "$host/news.m3u")
        AppFlow.click(first, R.id.textAddPlaylist)
        val screen = AppFlow.next(first, ActivityImportPlaylistURL::class.java)
        playlists["/empty.m3u"] = "#EXTM3U\n#EXTINF:-1,Film\nhttp://127.0.0.1/film.mp4\n"
        // Every save below stays on the screen. Each call waits for a new toast, so the checks run
        // in this order, ending with a playlist whose only entry is a video file.
        assertEquals(app.getString(R.string.playlist_name_not_specified), saveForToast(screen, "", "$host/x.m3u"))
        assertEquals(app.getString(R.string.first_title), saveForToast(screen, "Other", ""))
        assertEquals(app.getString(R.string.url_already_exists), saveForToast(screen, "Other", "http://$host/news.m3u"))
        assertEquals(app.getString(R.string.warning_url_invalid), saveForToast(screen, "Other", "$host/missing.m3u"))
        assertEquals("Error loading playlist!", saveForToast(screen, "Other", "$host/empty.m3u"))
        // The refused saves add nothing to the index.
        assertEquals(1, index().length())
        assertFalse(screen.isFinishing)
    }

    @Test
    fun aTakenNameIsNumbered() {
        playlists["/b.m3u"] = playlists["/news.m3u"]!!
        playlists["/c.m3u"] = playlists["/news.m3u"]!!
        var list = import(openImport(AppFlow.homeWithLicence()), "News", "$host/news.m3u")
        for (path in listOf("/b.m3u", "/c.m3u")) {
            AppFlow.click(list, R.id.textAddPlaylist)
            list = import(AppFlow.next(list, ActivityImportPlaylistURL::class.java), "News", host + path)
        }
        // The newest entry comes first in the index. A second "News" becomes "News 1" and a third
        // becomes "News 2", and each gets its own channels file under that name.
        assertEquals(listOf("News 2", "News 1", "News"), (0 until index().length()).map { index().getJSONObject(it).getString("name") })
        assertTrue(File(app.filesDir, "News 2").exists())
        for (path in listOf("/d.m3u", "/e.m3u")) {
            playlists[path] = playlists["/news.m3u"]!!
            AppFlow.click(list, R.id.textAddPlaylist)
            list = import(AppFlow.next(list, ActivityImportPlaylistURL::class.java), "7", host + path)
        }
        // A name made only of a number is raised instead of suffixed: a second "7" becomes "8".
        assertEquals(listOf("8", "7"), (0..1).map { index().getJSONObject(it).getString("name") })
    }

    private fun openImport(home: ActivityHome): ActivityImportPlaylistURL {
        AppFlow.click(home, R.id.linearImportPlaylistURL)
        return AppFlow.next(home, ActivityImportPlaylistURL::class.java)
    }

    private fun fill(screen: Activity, name: String, url: String) {
        screen.findViewById<EditText>(R.id.editTextTextPersonName).setText(name)
        screen.findViewById<EditText>(R.id.editTextPlaylistURL).setText(url)
    }

    private fun import(screen: ActivityImportPlaylistURL, name: String? = null, url: String = ""): ActivityURLM3UPlaylists {
        if (name != null) fill(screen, name, url)
        AppFlow.click(screen, R.id.textSave)
        // The save finishes only after the download, so this waits for the screen to close before
        // taking the list it started.
        AppFlow.until { screen.isFinishing }
        return AppFlow.next(screen, ActivityURLM3UPlaylists::class.java)
    }

    private fun saveForToast(screen: Activity, name: String, url: String): String {
        // The count is taken first, so the wait ends on this save's toast and not on an earlier
        // one.
        val shown = ShadowToast.shownToastCount()
        fill(screen, name, url)
        AppFlow.click(screen, R.id.textSave)
        AppFlow.until { ShadowToast.shownToastCount() > shown }
        return ShadowToast.getTextOfLatestToast()
    }

    private fun typeInSheet(code: String, confirm: String) {
        AppFlow.dialog().findViewById<OtpEditText>(R.id.OtpEditPasscode).setText(code)
        AppFlow.dialog().findViewById<OtpEditText>(R.id.OtpEditConfirmPasscode).setText(confirm)
        // performClick runs the Set handler without a touch.
        AppFlow.dialog().findViewById<View>(R.id.textSet).performClick()
        AppFlow.idle()
    }

    private fun row(list: ActivityURLM3UPlaylists, name: String): View {
        val grid = list.findViewById<RecyclerView>(R.id.recyclerView)
        // The wait lets the RecyclerView lay out its rows; only rows present as children can be
        // found.
        AppFlow.idle()
        // first throws NoSuchElementException if no row shows the name. The returned view is the
        // item layout whose click and long-click the tests call.
        return (0 until grid.childCount).map { grid.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.nameTextView).text.toString() == name }
            .findViewById(R.id.linearLayoutItemPlaylist)
    }

    private fun assertOpened(list: Activity, name: String, url: String) {
        // This takes the start off the queue, so each opened playlist is checked once.
        val intent = shadowOf(list).nextStartedActivity
        assertEquals(ActivityCategoryPlaylist::class.java.name, intent.component!!.className)
        assertEquals("http://$url|$name|url_m3u_playlist", listOf("UrlPlaylist", "NamePlaylist", "FileNamePlaylist").joinToString("|") { intent.getStringExtra(it)!! })
        assertEquals(name, recents()[0].getString("name"))
    }

    /**
     * This is the index file, where every imported playlist has one object under "playlists".
     */
    private fun index() = JSONObject(File(app.filesDir, "url_m3u_playlist").readText()).getJSONArray("playlists")

    /**
     * Each playlist's channels live in a file named after the playlist, under its URL as key.
     */
    private fun channels(name: String, url: String) = JSONObject(File(app.filesDir, name).readText()).getJSONArray(url)

    /**
     * This returns the recent playlists as a list, first entry first.
     */
    private fun recents() = JSONObject(File(app.filesDir, "recent_playlist").readText()).getJSONArray("playlists").let { a -> (0 until a.length()).map { a.getJSONObject(it) } }
}
