/*
 * Robolectric tests that drive the Xtream Codes login form and the saved playlist list against a
 * local XtreamPanel HTTP server, started on a free port before each test and stopped after it. The
 * helpers chain as openForm, submit and added: open the form from the home screen, fill its four
 * fields, press save, then wait until the playlist list is the next activity. Results are checked
 * in the JSON files the app writes to its files directory, in toasts and dialogs, and in the
 * intents it starts. The files are a list per kind ("xtream_playlist", "recent_playlist") plus one
 * channel file named after each playlist.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app

import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sun.net.httpserver.HttpServer
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.passcode.OtpEditText
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.ActivityCategoryPlaylist
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.smarters.ActivityHome
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.smarters.xtream.ActivityPlaylistXtreamCodesAPI
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.smarters.xtream.ActivityXtreamPlaylists
import java.io.File
import java.nio.file.Paths
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.xtream.XtreamPanel

@RunWith(RobolectricTestRunner::class)
class XtreamPlaylistsTest {
    private lateinit var panel: HttpServer
    private val host get() = "http://127.0.0.1:${panel.address.port}"
    private val files get() = RuntimeEnvironment.getApplication().filesDir

    @Before
    fun startPanel() {
        // Port 0 lets the system pick a free port. The data file path is relative to the working
        // directory.
        panel = XtreamPanel.start(0, Paths.get("stubs/xtream/panel.txt"))
    }

    @After
    fun stopPanel() = panel.stop(0)

    @Test
    fun xtreamTileLogsInAndSavesThePlaylistWithItsChannels() {
        val form = openForm(AppFlow.homeWithLicence())
        submit(form, "Panel", "alice", "secret1")
        // Checked straight after save and before added waits, so it sees the progress dialog while
        // the playlist is still loading.
        assertNotNull(AppFlow.dialog().findViewById<ProgressBar>(R.id.progressBar))
        val list = added(form)

        // The expected URL shows the form asks the host root itself with username, password,
        // type=m3u and output=ts.
        val url = "$host?username=alice&password=secret1&type=m3u&output=ts"
        val saved = playlists("xtream_playlist").getJSONObject(0)
        // nr_channel 5 matches the five channels read back below. The passcode is empty because
        // the switch was never turned on.
        assertEquals(listOf("Panel", url, 5, host, "alice", "secret1", ""),
            listOf("name", "url", "nr_channel", "host", "username", "password", "passcode").map { saved.get(it) })
        // The channel file is named after the playlist and holds one JSON object whose key is the
        // playlist URL, mapping it to the channel array.
        val channels = JSONObject(File(files, "Panel").readText()).getJSONArray(url)
        assertEquals(listOf("BBC World", "CNN International", "ESPN", "Cartoon Network", "Local One"),
            (0 until channels.length()).map { channels.getJSONObject(it).getString("name") })
        assertEquals("KidsFamily", channels.getJSONObject(3).getString("groupTitle"))
        val local = channels.getJSONObject(4)
        assertEquals(listOf("local.one", "$host/logos/local.png", "", "$host/live/alice/secret1/401.ts", false),
            listOf("tvgName", "tvgLogo", "groupTitle", "entry", "favorites").map { local.get(it) })

        val row = row(list, "Panel")
        assertEquals(listOf("5", "alice", host), listOf(R.id.textNrChannels, R.id.textUsername, R.id.textHost)
            .map { row.findViewById<TextView>(it).text.toString() })
    }

    @Test
    fun tappingAPlaylistOpensItsCategoriesAndLongPressRemovesIt() {
        val list = add(openForm(AppFlow.homeWithLicence()), "Panel", "alice", "secret1")
        val url = playlists("xtream_playlist").getJSONObject(0).getString("url")
        tap(row(list, "Panel"))
        val opened = shadowOf(list).nextStartedActivity
        assertEquals(ActivityCategoryPlaylist::class.java.name, opened.component?.className)
        // The tap both starts the category screen with these three extras and records the playlist
        // in recent_playlist under its file_name.
        assertEquals(listOf(url, "Panel", "xtream_playlist"),
            listOf("UrlPlaylist", "NamePlaylist", "FileNamePlaylist").map { opened.getStringExtra(it) })
        assertEquals("xtream_playlist", playlists("recent_playlist").getJSONObject(0).getString("file_name"))
        // The category screen binds the channels, four of them with a logo that Picasso loads.
        val category = AppFlow.start<ActivityCategoryPlaylist>(opened)
        // The condition holds once the adapter reports all five channels, which can take several
        // looper turns.
        AppFlow.until { category.findViewById<RecyclerView>(R.id.recyclerViewChannel).adapter?.itemCount == 5 }
        assertEquals("BBC World", AppFlow.row(category, R.id.recyclerViewChannel, 0).findViewById<TextView>(R.id.textName).text.toString())

        // Removing a playlist must clear it from both list files, delete its channel file and
        // empty the grid.
        row(list, "Panel").performLongClick()
        AppFlow.clickInDialog(R.id.Remove)
        assertEquals(0, playlists("xtream_playlist").length())
        assertEquals(0, playlists("recent_playlist").length())
        assertFalse(File(files, "Panel").exists())
        assertEquals(0, list.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
    }

    @Test
    fun emptyFieldsAndAWrongPasswordAreRefused() {
        val form = openForm(AppFlow.homeWithLicence())
        // Each row blanks exactly one of name, user, password and host, paired with the toast
        // expected for it. Only the name message comes from a string resource.
        listOf(
            listOf("", "alice", "secret1", host) to form.getString(R.string.playlist_name_not_specified),
            listOf("Panel", "", "secret1", host) to "User name is not specified!",
            listOf("Panel", "alice", "", host) to "Password is not specified!",
            listOf("Panel", "alice", "secret1", "") to "Host is not specified!",
        ).forEach { (f, toast) ->
            submit(form, f[0], f[1], f[2], f[3])
            assertEquals(toast, ShadowToast.getTextOfLatestToast())
        }
        // The panel answers a wrong password with 401, and the app must then show its error toast,
        // write no list file and not move on to the list screen.
        submit(form, "Panel", "alice", "wrong")
        AppFlow.until { ShadowToast.getTextOfLatestToast() == "Error loading playlist!" }
        assertFalse(File(files, "xtream_playlist").exists())
        // started() only peeks, so this does not consume an intent a later check might need.
        assertNotEquals(ActivityXtreamPlaylists::class.java.name, started())
    }

    @Test
    fun aHostThatServesNoPlaylistFallsBackToM3uPhp() {
        val form = openForm(AppFlow.homeWithLicence())
        // "$host/panel.php?username=..." ends in .php but not /get.php, so the panel answers 404.
        // The saved URL below shows the app then asks /panel.php/m3u.php?code=bobhunter22, which
        // the panel matches as bob's username and password joined together.
        submit(form, "Panel", "bob", "hunter22", "$host/panel.php")
        added(form)
        val url = "$host/panel.php/m3u.php?code=bobhunter22"
        assertEquals(url, playlists("xtream_playlist").getJSONObject(0).getString("url"))
        assertEquals(5, JSONObject(File(files, "Panel").readText()).getJSONArray(url).length())
    }

    @Test
    fun recentPlaylistPutsTheLastOpenedFirstAndKeepsTheOthers() {
        val first = add(openForm(AppFlow.homeWithLicence()), "Panel", "alice", "secret1")
        AppFlow.click(first, R.id.textAddPlaylist)
        // The second playlist reuses the name "Panel". The row looked up below as "Panel 1" shows
        // it is saved under that name instead.
        val list = add(AppFlow.next(first, ActivityPlaylistXtreamCodesAPI::class.java), "Panel", "bob", "hunter22")
        // Tapping Panel, Panel 1, Panel leaves Panel first and Panel 1 second, with no duplicate
        // entry for Panel.
        for (name in listOf("Panel", "Panel 1", "Panel")) {
            tap(row(list, name))
            assertNotNull(shadowOf(list).nextStartedActivity)
        }
        val recent = playlists("recent_playlist")
        assertEquals(listOf("Panel" to "alice", "Panel 1" to "bob"), (0 until recent.length())
            .map { recent.getJSONObject(it).let { p -> p.getString("name") to p.getString("username") } })
    }

    @Test
    fun aPasscodeMustBeConfirmedAndIsAskedBeforeOpening() {
        val form = openForm(AppFlow.homeWithLicence())
        val switch = form.findViewById<Switch>(R.id.passcode_switch)
        // With no playlist name the switch is refused with a toast and stays off.
        AppFlow.click(form, R.id.passcode_switch)
        assertEquals(form.getString(R.string.playlist_name_not_specified), ShadowToast.getTextOfLatestToast())
        assertFalse(switch.isChecked)

        form.findViewById<EditText>(R.id.editTextTextPersonName).setText("Kids")
        AppFlow.click(form, R.id.passcode_switch)
        val sheet = AppFlow.dialog()
        sheet.findViewById<OtpEditText>(R.id.OtpEditPasscode).setText("1234")
        // The confirmation swaps two digits, so Set must leave the sheet open. It closes only once
        // both codes match.
        sheet.findViewById<OtpEditText>(R.id.OtpEditConfirmPasscode).setText("1243")
        AppFlow.clickInDialog(R.id.textSet)
        assertTrue(sheet.isShowing)
        sheet.findViewById<OtpEditText>(R.id.OtpEditConfirmPasscode).setText("1234")
        AppFlow.clickInDialog(R.id.textSet)
        assertFalse(sheet.isShowing)
        assertTrue(switch.isChecked)

        val list = add(form, "Kids", "alice", "secret1")
        assertEquals("1234", playlists("xtream_playlist").getJSONObject(0).getString("passcode"))
        // A playlist with a passcode shows the R.id.imageZamok view on its row.
        assertEquals(View.VISIBLE, row(list, "Kids").findViewById<View>(R.id.imageZamok).visibility)
        tap(row(list, "Kids"))
        val code = AppFlow.dialog().findViewById<OtpEditText>(R.id.OtpEditPasscode)
        // A wrong code starts nothing and records nothing: recent_playlist is not even created.
        code.setText("9999")
        AppFlow.idle(1)
        assertNotEquals(ActivityCategoryPlaylist::class.java.name, started())
        assertFalse(File(files, "recent_playlist").exists())
        code.setText("1234")
        AppFlow.idle(1)
        assertEquals(ActivityCategoryPlaylist::class.java.name, shadowOf(list).nextStartedActivity?.component?.className)
        assertEquals("Kids", playlists("recent_playlist").getJSONObject(0).getString("name"))
    }

    @Test
    fun aPasswordWithQueryCharactersLogsIn() {
        val form = openForm(AppFlow.homeWithLicence())
        // "&" and "#" must reach the panel percent-encoded. Otherwise its query parser would split
        // the password at "&" or lose it at "#", and the login would fail.
        submit(form, "Carol", "carol", "p&ss#1")
        added(form)
        assertEquals(5, playlists("xtream_playlist").getJSONObject(0).getInt("nr_channel"))
    }

    private fun openForm(home: ActivityHome): ActivityPlaylistXtreamCodesAPI {
        AppFlow.click(home, R.id.linearXtreamCodesAPI)
        return AppFlow.next(home, ActivityPlaylistXtreamCodesAPI::class.java)
    }

    /**
     * Host defaults to the panel root. The tests pass another value only for the blank-host and
     * m3u.php cases.
     */
    private fun submit(form: ActivityPlaylistXtreamCodesAPI, name: String, user: String, pass: String, host: String = this.host) {
        listOf(R.id.editTextTextPersonName to name, R.id.editUserName to user, R.id.editPassword to pass, R.id.editHost to host)
            .forEach { (id, text) -> form.findViewById<EditText>(id).setText(text) }
        AppFlow.click(form, R.id.textSave)
    }

    private fun added(form: ActivityPlaylistXtreamCodesAPI): ActivityXtreamPlaylists {
        // Waits until the list screen is the next started activity, then requires that the form
        // finished itself.
        AppFlow.until { started() == ActivityXtreamPlaylists::class.java.name }
        assertTrue(form.isFinishing)
        return AppFlow.next(form, ActivityXtreamPlaylists::class.java)
    }

    private fun add(form: ActivityPlaylistXtreamCodesAPI, name: String, user: String, pass: String) =
        submit(form, name, user, pass).let { added(form) }

    /**
     * Only rows attached to the RecyclerView are searched. single() throws when no row, or more
     * than one row, carries the name.
     */
    private fun row(list: ActivityXtreamPlaylists, name: String): View {
        val grid = list.findViewById<RecyclerView>(R.id.recyclerView)
        return (0 until grid.childCount).map { grid.getChildAt(it).findViewById<View>(R.id.linearLayoutItemPlaylist) }
            .single { it.findViewById<TextView>(R.id.nameTextView).text.toString() == name }
    }

    /**
     * Peeks without consuming, so a later nextStartedActivity still returns the same intent.
     */
    private fun started() = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()?.component?.className

    private fun tap(view: View) = view.performClick().also { AppFlow.idle(1) }

    /**
     * Throws when the file is missing, which is why the tests check absence with File.exists
     * instead.
     */
    private fun playlists(file: String) = JSONObject(File(files, file).readText()).getJSONArray("playlists")
}
