/*
 * Robolectric tests of where each tile on the home screen leads, depending on the licence, the
 * playlist index files and the network. Index files are written straight into the app's files
 * directory in the shape the app reads, and the network is taken away through the
 * ConnectivityManager shadow. Each test then taps a tile and checks which activity was started, or
 * which dialog came up. Several tests rely on order: the licence gate is checked before the
 * network, and a filled index file skips the gate.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app

import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.smarters.ActivityHome
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.smarters.import_camera.ActivityImportFromCamera
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.smarters.import_camera.ActivityImportFromCameraPlaylists
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.smarters.m3u_file.ActivityM3UFilePlaylists
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.smarters.m3u_file.ActivityUploadM3UFile
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.smarters.recent_total.ActivityRecentTotalPlaylist
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.smarters.single_stream.ActivityPlaySingleStream
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.smarters.url_m3u.ActivityImportPlaylistURL
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.smarters.url_m3u.ActivityURLM3UPlaylists
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.smarters.xtream.ActivityPlaylistXtreamCodesAPI
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.smarters.xtream.ActivityXtreamPlaylists
import java.io.File
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Home's tiles route as ActivityHome's code says: licence gate, playlist files, network. */
@RunWith(RobolectricTestRunner::class)
class HomeRoutesTest {
    /** A tile with a playlist file: where it goes with the file empty, and with playlists in it. */
    private class FileTile(val tile: Int, val file: String, val empty: Class<*>, val filled: Class<*>)

    /**
     * The three tiles that have an index file; without the licence each leads to the licence
     * screen unless its file holds playlists.
     */
    private val gatedFileTiles = listOf(
        FileTile(R.id.linearImportPlaylistURL, "url_m3u_playlist", ActivityImportPlaylistURL::class.java, ActivityURLM3UPlaylists::class.java),
        FileTile(R.id.linearXtreamCodesAPI, "xtream_playlist", ActivityPlaylistXtreamCodesAPI::class.java, ActivityXtreamPlaylists::class.java),
        FileTile(R.id.linearUploadM3UFile, "m3u_file_playlist", ActivityUploadM3UFile::class.java, ActivityM3UFilePlaylists::class.java),
    )
    /**
     * The single-stream tile has no file, so the licence gate always applies to it.
     */
    private val gatedTiles = gatedFileTiles.map { it.tile } + R.id.linearPlaySingleStream

    /** The index file as the app's own addPlaylist writes it: newest first under "playlists". */
    private fun writePlaylists(name: String, count: Int = 1) {
        val playlists = JSONArray()
        // A count of 0 writes an empty "playlists" array, which the home screen must treat like a
        // missing file; names run "Playlist 1", "Playlist 2" and so on.
        repeat(count) { i ->
            playlists.put(JSONObject().apply {
                put("name", "Playlist ${i + 1}")
                put("url", "http://127.0.0.1:8080/get.php?username=u&password=p&type=m3u_plus")
                put("nr_channel", 3)
                // Only the xtream index also carries host, username and password.
                if (name == "xtream_playlist") {
                    put("host", "http://127.0.0.1:8080"); put("username", "u"); put("password", "p")
                }
                put("passcode", "")
            })
        }
        // Overwrites any earlier file of that name, so a later call replaces the playlists instead
        // of adding to them.
        File(StartScreens.app.filesDir, name).writeText(JSONObject().put("playlists", playlists).toString())
    }

    /**
     * With no active network info the home screen sees no connection.
     */
    private fun offline() =
        shadowOf(StartScreens.app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)

    /** Taps [tile] and checks that only the no-internet dialog came up. */
    private fun assertNoInternetDialog(home: ActivityHome, tile: Int) {
        // Keeps the previous dialog so the identity check below can tell whether the tap opened a
        // new one.
        val before = ShadowDialog.getLatestDialog()
        AppFlow.click(home, tile)
        StartScreens.nothingStarted(home)
        val dialog = AppFlow.dialog()
        assertTrue("tile ${home.resources.getResourceEntryName(tile)} showed no new dialog", dialog !== before)
        assertTrue(dialog.isShowing)
        assertNotNull(dialog.findViewById<View>(R.id.Cancel))
        // Cancel must dismiss the dialog.
        AppFlow.clickInDialog(R.id.Cancel)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun withoutTheLicenceEveryGatedTileOpensTheLicenceScreen() {
        // Home without the licence accepted.
        val home = AppFlow.home()
        for (tile in gatedTiles) {
            AppFlow.click(home, tile)
            StartScreens.started(home, ActivityLicenseAgreement::class.java)
        }
    }

    @Test
    fun withTheLicenceEmptyFilesOpenTheImportScreens() {
        // With the licence and no index files, each file tile goes to its import screen and single
        // stream to its player screen.
        val home = AppFlow.homeWithLicence()
        for (t in gatedFileTiles) {
            AppFlow.click(home, t.tile)
            StartScreens.started(home, t.empty)
        }
        AppFlow.click(home, R.id.linearPlaySingleStream)
        StartScreens.started(home, ActivityPlaySingleStream::class.java)
    }

    @Test
    fun aFileWithAnEmptyPlaylistArrayOrCutShortCountsAsEmpty() {
        val home = AppFlow.home()
        // The camera tile is added here because it needs no licence, so an empty camera file leads
        // to its import screen while the other empty files still meet the gate.
        for (t in gatedFileTiles + FileTile(R.id.linearImportFromCamera, "camera_playlist", ActivityImportFromCamera::class.java, ActivityImportFromCameraPlaylists::class.java)) {
            writePlaylists(t.file, count = 0)
            AppFlow.click(home, t.tile)
            StartScreens.started(home, if (t.tile == R.id.linearImportFromCamera) t.empty else ActivityLicenseAgreement::class.java)
        }
        // A file cut off mid-array cannot be parsed and must count as empty too.
        File(StartScreens.app.filesDir, "camera_playlist").writeText("{\"playlists\": [")
        AppFlow.click(home, R.id.linearImportFromCamera)
        StartScreens.started(home, ActivityImportFromCamera::class.java)
    }

    @Test
    fun filledFilesOpenTheListsWithoutTheLicence() {
        val home = AppFlow.home()
        for (t in gatedFileTiles) {
            // Two playlists in the file are enough to go straight to the list screen even without
            // the licence.
            writePlaylists(t.file, count = 2)
            AppFlow.click(home, t.tile)
            StartScreens.started(home, t.filled)
        }
        // The single stream has no file, so it stays behind the gate.
        AppFlow.click(home, R.id.linearPlaySingleStream)
        StartScreens.started(home, ActivityLicenseAgreement::class.java)
    }

    @Test
    fun offlineTheNetworkTilesShowTheNoInternetDialog() {
        val home = AppFlow.homeWithLicence()
        offline()
        // With no files, each of the four gated tiles shows the no-internet dialog.
        for (tile in gatedTiles) assertNoInternetDialog(home, tile)
        for (t in gatedFileTiles) writePlaylists(t.file)
        // Filled files do not skip the network check: the list routes show the dialog as well.
        for (t in gatedFileTiles) assertNoInternetDialog(home, t.tile)
    }

    @Test
    fun offlineWithoutTheLicenceTheGateComesFirst() {
        val home = AppFlow.home()
        offline()
        AppFlow.click(home, R.id.linearImportPlaylistURL)
        // Offline and without the licence, the tile opens the licence screen rather than the
        // dialog.
        StartScreens.started(home, ActivityLicenseAgreement::class.java)
    }

    @Test
    fun cameraTileNeedsNoLicenceNorNetwork() {
        val home = AppFlow.home()
        offline()
        // Offline and unlicensed, the camera tile still opens its import screen, then its list
        // screen once its file holds a playlist.
        AppFlow.click(home, R.id.linearImportFromCamera)
        StartScreens.started(home, ActivityImportFromCamera::class.java)
        writePlaylists("camera_playlist")
        AppFlow.click(home, R.id.linearImportFromCamera)
        StartScreens.started(home, ActivityImportFromCameraPlaylists::class.java)
    }

    @Test
    fun recentPlaylistsTileAlwaysOpens() {
        val home = AppFlow.home()
        offline()
        AppFlow.click(home, R.id.linearRecentPlaylists)
        StartScreens.started(home, ActivityRecentTotalPlaylist::class.java)
    }

    @Test
    fun loadFromDeviceAsksForAVideo() {
        val home = AppFlow.home()
        AppFlow.click(home, R.id.linearLoadFromDevice)
        // The device picker is started for a result, with request code 1 and any video type.
        val request = shadowOf(home).nextStartedActivityForResult
        assertNotNull(request)
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
        assertEquals("video/*", request.intent.type)
        assertEquals(1, request.requestCode)
    }

    @Test
    fun addPlaylistShowsTheHowToAddSheet() {
        val home = AppFlow.home()
        AppFlow.click(home, R.id.linearAddPlaylist)
        val sheet = AppFlow.dialog()
        assertTrue(sheet is BottomSheetDialog)
        assertTrue(sheet.isShowing)
        // The sheet must open fully expanded, and no activity may start alongside it.
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, (sheet as BottomSheetDialog).behavior.state)
        StartScreens.nothingStarted(home)
        AppFlow.clickInDialog(R.id.Done)
        assertFalse(sheet.isShowing)

        // Reopening builds a new sheet, which the close icon dismisses just as Done did.
        AppFlow.click(home, R.id.linearAddPlaylist)
        val again = AppFlow.dialog()
        assertTrue(again !== sheet && again.isShowing)
        AppFlow.clickInDialog(R.id.imageClose)
        assertFalse(again.isShowing)
    }

    @Test
    fun termsLinkOpensTheTermsPage() {
        val home = AppFlow.home()
        assertEquals(
            home.getString(R.string.terms_of_services).replace(">", ""),
            home.findViewById<android.widget.TextView>(R.id.TermsOfServices).text.toString()
        )
        AppFlow.click(home, R.id.TermsOfServices)
        val web = AppFlow.next(home, WebViewActivity::class.java)
        // The same address must arrive as the "url" extra and be the one the web view loads.
        assertEquals("https://app-terms.example/terms-of-use", web.intent.getStringExtra("url"))
        assertEquals("https://app-terms.example/terms-of-use", StartScreens.loadedUrl(web))
    }

    @Test
    fun settingsIconOpensSettings() {
        val home = AppFlow.home()
        // The settings icon has no gate and opens settings directly.
        AppFlow.click(home, R.id.imageSettings)
        AppFlow.next(home, ActivitySettings::class.java)
    }
}
