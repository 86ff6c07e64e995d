/*
 * Checks the category playlist screen and its three players against a served playlist of six
 * channels in the categories News, Sports and Undefined. Each test opens the playlist, then taps
 * tiles, hearts and tabs. It reads the result back from the grid, the player's current channel,
 * the saved channel data or the recents list. Favourites and recents carry across screens, so
 * several tests set them on one screen and check them on another.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app

import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.ActivityCategoryPlaylist
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_all_player_all.PlaylistActivityURLPlayAll
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_all_player_favorite.PlaylistActivityURLPlayAllFavorites
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_all_player_recent.PlaylistActivityURLPlayAllRecent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CategoryPlayersTest : ServedPlaylistTest() {
    /**
     * The six channel names in A–Z order, which is how the grid lists All Channels by default.
     */
    private val ALL = listOf("Alpha", "Bravo", "Charlie", "Delta", "Echo", "Foxtrot")

    @Test
    fun categoryScreenListsCategoriesWithCountsAndEachCategorysChannels() {
        val category = openPlaylist()
        // All Channels holds all six, and News 3 + Sports 1 + Undefined 2 also add up to six.
        assertEquals(listOf("All Channels (6)", "News (3)", "Sports (1)", "Undefined (2)"), categories(category))
        assertGrid(category, ALL)
        // Row 1 is News, whose three channels replace the grid.
        tap(category, R.id.recyclerView, 1, R.id.linearLayoutItem)
        assertGrid(category, listOf("Alpha", "Delta", "Foxtrot"))
    }

    @Test
    fun allTilePlaysInTheAllPlayer() {
        val category = openPlaylist()
        // Tile 0 of the All Channels grid is Alpha.
        tap(category, R.id.recyclerViewChannel, 0, R.id.linearLayoutItem)
        assertPlays(player(category, PlaylistActivityURLPlayAll::class.java), "Alpha")
    }

    @Test
    fun favoritesTabTilePlaysInTheFavoritesPlayer() {
        val category = openPlaylist()
        // Hearting Bravo, tile 1, is what puts it in the Favorites tab.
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
        // Only Delta has been played, so the Recent tab holds that single tile.
        assertGrid(category, listOf("Delta"))
        tap(category, R.id.recyclerViewChannel, 0, R.id.linearLayoutItem)
        assertPlays(player(category, PlaylistActivityURLPlayAllRecent::class.java), "Delta")
    }

    @Test
    fun theFourSortsOrderCategoriesAndTheChoiceIsKept() {
        val category = openPlaylist()
        AppFlow.click(category, R.id.ImageSort)
        // Z–A reverses both the category list and the grid.
        AppFlow.click(category, R.id.SortZA)
        assertEquals(listOf("Undefined (2)", "Sports (1)", "News (3)", "All Channels (6)"), categories(category))
        assertGrid(category, ALL.reversed())
        AppFlow.click(category, R.id.Sort09)
        // 0–9 orders categories by ascending count: 1, 2, 3, 6.
        assertEquals(listOf("Sports (1)", "Undefined (2)", "News (3)", "All Channels (6)"), categories(category))
        AppFlow.click(category, R.id.Sort90)
        // 9–0 orders them by descending count.
        assertEquals(listOf("All Channels (6)", "News (3)", "Undefined (2)", "Sports (1)"), categories(category))
        // A fresh start from the same intent still shows the 9–0 order, so the choice outlives the
        // activity.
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
        // The heart is written into Charlie's saved channel data under favorites.
        assertTrue(channel(category, "Charlie").getBoolean("favorites"))
        AppFlow.click(category, R.id.linearLayoutFavorites)
        assertGrid(category, listOf("Charlie"))
        tap(category, R.id.recyclerViewChannel, 0, R.id.linearLayoutFavorite)
        assertFalse(channel(category, "Charlie").getBoolean("favorites"))
        // Unhearting inside the Favorites tab removes the tile at once, leaving an empty grid.
        assertGrid(category, emptyList())
    }

    @Test
    fun searchFiltersTheGridAsTheUserTypes() {
        val category = openPlaylist()
        AppFlow.click(category, R.id.ImageSearch)
        // HA matches Alpha and Charlie only through their lowercase "ha", so the filter ignores
        // case.
        category.findViewById<EditText>(R.id.SearchText).setText("HA")
        assertGrid(category, listOf("Alpha", "Charlie"))
        // The count covers matches across all categories.
        assertEquals("(2) Search results in all categories", category.findViewById<TextView>(R.id.textDescription).text.toString())
        tap(category, R.id.recyclerViewChannel, 1, R.id.linearLayoutFavorite)
        assertTrue(channel(category, "Charlie").getBoolean("favorites"))
        // Hearting a result leaves the filtered grid unchanged.
        assertGrid(category, listOf("Alpha", "Charlie"))
        category.findViewById<EditText>(R.id.SearchText).setText("")
        // Clearing the text brings back all six channels.
        assertGrid(category, ALL)
    }

    @Test
    fun nextAndPreviousFollowPlaylistOrderAndEachPlayIsRecordedNewestFirst() {
        val category = openPlaylist()
        tap(category, R.id.recyclerViewChannel, 3, R.id.linearLayoutItem)
        val player = player(category, PlaylistActivityURLPlayAll::class.java)
        assertPlays(player, "Delta")
        // Previous from Delta stays on Delta, while next moves Delta, Bravo, Alpha, which differs
        // from the grid's A–Z order.
        AppFlow.click(player, R.id.imageExoPrev)
        assertPlays(player, "Delta")
        AppFlow.click(player, R.id.imageExoNext)
        assertPlays(player, "Bravo")
        AppFlow.click(player, R.id.imageExoNext)
        assertPlays(player, "Alpha")
        // Newest first, with Delta listed once: Alpha was played last, then Bravo, then Delta.
        assertEquals(listOf("Alpha", "Bravo", "Delta"), recent(category))
    }

    @Test
    fun sideListHeartsInTheAllAndRecentPlayersAreSaved() {
        val category = openPlaylist(withOther = true)
        tap(category, R.id.recyclerViewChannel, 0, R.id.linearLayoutItem)
        val all = player(category, PlaylistActivityURLPlayAll::class.java)
        AppFlow.click(all, R.id.imageList)
        val shown = names(all, R.id.recyclerListPlayer)
        tap(all, R.id.recyclerListPlayer, 1, R.id.linearLayoutFavorite)
        assertTrue(channel(category, "Bravo").getBoolean("favorites"))
        // The side list shows the same channels after the heart as before it.
        assertEquals(shown, reopenedSideList(all))
        tap(all, R.id.recyclerListPlayer, 1, R.id.linearLayoutFavorite)
        assertFalse(channel(category, "Bravo").getBoolean("favorites"))
        close(all)
        AppFlow.click(category, R.id.linearLayoutRecent)
        tap(category, R.id.recyclerViewChannel, 0, R.id.linearLayoutItem)
        val recent = player(category, PlaylistActivityURLPlayAllRecent::class.java)
        AppFlow.click(recent, R.id.imageList)
        tap(recent, R.id.recyclerListPlayer, 0, R.id.linearLayoutFavorite)
        assertTrue(channel(category, "Alpha").getBoolean("favorites"))
        // Only Alpha has been played, so the Recent player's side list holds just Alpha.
        assertEquals(listOf("Alpha"), reopenedSideList(recent))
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
        // Next from Bravo lands on Echo, passing over the channels that are not hearted.
        AppFlow.click(player, R.id.imageExoNext)
        assertPlays(player, "Echo")
        AppFlow.click(player, R.id.imageList)
        tap(player, R.id.recyclerListPlayer, 0, R.id.linearLayoutItem)
        assertPlays(player, "Bravo")
        // Playing from the favourites player leaves exactly one recentAll file in the app's files
        // directory.
        assertEquals(listOf("recentAllMyTVurl_m3u_playlist"), player.filesDir.list()!!.filter { it.startsWith("recentAll") })
        tap(player, R.id.recyclerListPlayer, 1, R.id.linearLayoutFavorite)
        assertFalse(channel(category, "Echo").getBoolean("favorites"))
        // Unhearting Echo in the side list drops it, leaving only Bravo.
        assertEquals(1, player.findViewById<RecyclerView>(R.id.recyclerListPlayer).adapter!!.itemCount)
    }
}
