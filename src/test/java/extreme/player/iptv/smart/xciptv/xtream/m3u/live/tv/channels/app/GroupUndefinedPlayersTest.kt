/*
 * Robolectric tests, built on ServedPlaylistTest, that open a group category (row 1 of the
 * category list) and the undefined category (row 3), then follow its All, Favorites and Recent
 * tabs into the player activity each tab starts. Each test taps grid rows, steps with the player's
 * next and previous buttons, and toggles favorites from the player's side list. Results are
 * checked through the channel's "favorites" flag, the recent list and the names shown. The last
 * test checks that removing the playlist deletes the recent files that playing wrote.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app

import android.app.Activity
import android.view.View
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_group_title_player_all.ActivityURLPlayAllGroup
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_group_title_player_favorites.ActivityURLPlayFavoritesGroup
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_group_title_player_recent.PlaylistActivityURLPlayRecentGroup
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_undefined_player_all.PlaylistActivityURLPlayAllUndefined
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_undefined_player_favorites.PlaylistActivityURLPlayUndefinedFavorites
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_undefined_player_recent.PlaylistActivityURLPlayRecentUndefined
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GroupUndefinedPlayersTest : ServedPlaylistTest() {

    @Test
    fun groupAllTabPlaysInTheGroupPlayerWhichStepsWithinTheGroup() {
        val category = openPlaylist()
        // Row 1 of the category list is the group whose All grid holds Alpha, Delta and Foxtrot.
        tap(category, R.id.recyclerView, 1, R.id.linearLayoutItem)
        assertGrid(category, listOf("Alpha", "Delta", "Foxtrot"))
        // Favoriting a row (here Delta) must leave the All grid's contents and order unchanged.
        tap(category, R.id.recyclerViewChannel, 1, R.id.linearLayoutFavorite)
        assertGrid(category, listOf("Alpha", "Delta", "Foxtrot"))
        tap(category, R.id.recyclerViewChannel, 0, R.id.linearLayoutItem)
        val player = player(category, ActivityURLPlayAllGroup::class.java)
        assertPlays(player, "Alpha")
        // Next from Alpha lands on Foxtrot, a second next stays on Foxtrot because it is the last,
        // and two previous steps from there end on Delta.
        AppFlow.click(player, R.id.imageExoNext)
        assertPlays(player, "Foxtrot")
        AppFlow.click(player, R.id.imageExoNext)
        assertPlays(player, "Foxtrot")
        AppFlow.click(player, R.id.imageExoPrev)
        AppFlow.click(player, R.id.imageExoPrev)
        assertPlays(player, "Delta")
        AppFlow.click(player, R.id.imageList)
        // Row 2 of the side list is Foxtrot, so its favorite toggle must set Foxtrot's stored
        // flag.
        tap(player, R.id.recyclerListPlayer, 2, R.id.linearLayoutFavorite)
        assertTrue(channel(category, "Foxtrot").getBoolean("favorites"))
    }

    @Test
    fun groupFavoritesAndRecentTabsListTheGroupsOwnChannelsAndPlayThem() {
        val category = openPlaylist()
        // Favorites are set on rows 0, 1 and 5 of the channel grid before any category is picked,
        // so the Favorites tab below must show only those that fall in the group: Alpha and
        // Foxtrot.
        listOf(0, 1, 5).forEach { tap(category, R.id.recyclerViewChannel, it, R.id.linearLayoutFavorite) }
        tap(category, R.id.recyclerView, 1, R.id.linearLayoutItem)
        AppFlow.click(category, R.id.linearLayoutFavorites)
        assertGrid(category, listOf("Alpha", "Foxtrot"))
        tap(category, R.id.recyclerViewChannel, 0, R.id.linearLayoutItem)
        val favorites = player(category, ActivityURLPlayFavoritesGroup::class.java)
        assertPlays(favorites, "Alpha")
        AppFlow.click(favorites, R.id.imageExoNext)
        assertPlays(favorites, "Foxtrot")
        // Recent is newest first: Alpha played, then Foxtrot, gives Foxtrot, Alpha.
        assertEquals(listOf("Foxtrot", "Alpha"), recent(category))
        AppFlow.click(favorites, R.id.imageList)
        // Row 0 of the side list is Alpha, so this toggle clears Alpha's favorite.
        tap(favorites, R.id.recyclerListPlayer, 0, R.id.linearLayoutFavorite)
        assertFalse(channel(category, "Alpha").getBoolean("favorites"))
        close(favorites)
        AppFlow.click(category, R.id.linearLayoutRecent)
        // The Recent tab shows both group channels played above, in grid order rather than recency
        // order.
        assertGrid(category, listOf("Alpha", "Foxtrot"))
        tap(category, R.id.recyclerViewChannel, 0, R.id.linearLayoutItem)
        val recent = player(category, PlaylistActivityURLPlayRecentGroup::class.java)
        assertPlays(recent, "Alpha")
        AppFlow.click(recent, R.id.imageExoNext)
        assertPlays(recent, "Foxtrot")
        AppFlow.click(recent, R.id.imageList)
        tap(recent, R.id.recyclerListPlayer, 1, R.id.linearLayoutFavorite)
        assertFalse(channel(category, "Foxtrot").getBoolean("favorites"))
    }

    @Test
    fun undefinedAllTabPlaysInTheUndefinedPlayerWhichStepsWithinUndefined() {
        val category = openPlaylist()
        // Row 3 of the category list is the undefined category, holding Bravo and Echo.
        tap(category, R.id.recyclerView, 3, R.id.linearLayoutItem)
        assertGrid(category, listOf("Bravo", "Echo"))
        tap(category, R.id.recyclerViewChannel, 0, R.id.linearLayoutFavorite)
        assertGrid(category, listOf("Bravo", "Echo"))
        tap(category, R.id.recyclerViewChannel, 0, R.id.linearLayoutItem)
        val player = player(category, PlaylistActivityURLPlayAllUndefined::class.java)
        assertPlays(player, "Bravo")
        // With two channels, next stops on Echo and previous returns to Bravo.
        AppFlow.click(player, R.id.imageExoNext)
        assertPlays(player, "Echo")
        AppFlow.click(player, R.id.imageExoNext)
        assertPlays(player, "Echo")
        AppFlow.click(player, R.id.imageExoPrev)
        assertPlays(player, "Bravo")
        AppFlow.click(player, R.id.imageList)
        tap(player, R.id.recyclerListPlayer, 1, R.id.linearLayoutFavorite)
        assertTrue(channel(category, "Echo").getBoolean("favorites"))
        // Toggling a favorite from the side list must not change which channels it shows when
        // opened again.
        assertEquals(listOf("Bravo", "Echo"), reopenedSideList(player))
    }

    @Test
    fun undefinedFavoritesAndRecentTabsListUndefinedChannelsAndPlayThem() {
        val category = openPlaylist()
        // Rows 0, 1 and 4 are favorited; only Bravo and Echo of these belong to the undefined
        // category.
        listOf(0, 1, 4).forEach { tap(category, R.id.recyclerViewChannel, it, R.id.linearLayoutFavorite) }
        tap(category, R.id.recyclerView, 3, R.id.linearLayoutItem)
        AppFlow.click(category, R.id.linearLayoutFavorites)
        assertGrid(category, listOf("Bravo", "Echo"))
        tap(category, R.id.recyclerViewChannel, 0, R.id.linearLayoutItem)
        val favorites = player(category, PlaylistActivityURLPlayUndefinedFavorites::class.java)
        assertPlays(favorites, "Bravo")
        AppFlow.click(favorites, R.id.imageExoNext)
        assertPlays(favorites, "Echo")
        assertEquals(listOf("Echo", "Bravo"), recent(category))
        AppFlow.click(favorites, R.id.imageList)
        // The favorites player's side list shows the same two channels, in grid order.
        assertEquals(listOf("Bravo", "Echo"), names(favorites, R.id.recyclerListPlayer))
        tap(favorites, R.id.recyclerListPlayer, 0, R.id.linearLayoutFavorite)
        assertFalse(channel(category, "Bravo").getBoolean("favorites"))
        close(favorites)
        AppFlow.click(category, R.id.linearLayoutRecent)
        assertGrid(category, listOf("Bravo", "Echo"))
        // Toggling a favorite on the Recent tab clears Echo's flag yet keeps Echo in the grid,
        // since the tab lists recent channels, not favorites.
        tap(category, R.id.recyclerViewChannel, 1, R.id.linearLayoutFavorite)
        assertFalse(channel(category, "Echo").getBoolean("favorites"))
        assertGrid(category, listOf("Bravo", "Echo"))
        tap(category, R.id.recyclerViewChannel, 0, R.id.linearLayoutItem)
        val recent = player(category, PlaylistActivityURLPlayRecentUndefined::class.java)
        assertPlays(recent, "Bravo")
        AppFlow.click(recent, R.id.imageExoNext)
        assertPlays(recent, "Echo")
        AppFlow.click(recent, R.id.imageList)
        val shown = names(recent, R.id.recyclerListPlayer)
        // Echo's favorite was cleared above, so this toggle sets it again.
        tap(recent, R.id.recyclerListPlayer, 1, R.id.linearLayoutFavorite)
        assertTrue(channel(category, "Echo").getBoolean("favorites"))
        assertEquals(shown, reopenedSideList(recent))
    }

    @Test
    fun removingThePlaylistDeletesTheRecentFilesThePlayersWrote() {
        val category = openPlaylist()
        tap(category, R.id.recyclerView, 1, R.id.linearLayoutItem)
        tap(category, R.id.recyclerViewChannel, 0, R.id.linearLayoutItem)
        assertPlays(player(category, ActivityURLPlayAllGroup::class.java), "Alpha")
        tap(category, R.id.recyclerView, 3, R.id.linearLayoutItem)
        tap(category, R.id.recyclerViewChannel, 0, R.id.linearLayoutItem)
        val undefined = player(category, PlaylistActivityURLPlayAllUndefined::class.java)
        assertPlays(undefined, "Bravo")
        close(undefined)
        // Playing Alpha in the group player and Bravo in the undefined player must leave three
        // files with the recent prefixes.
        assertEquals(3, recentFiles(category).size)
        // A long click on row 0 of the playlist list opens the dialog whose Remove entry deletes
        // the playlist.
        AppFlow.row(lists, R.id.recyclerView, 0).findViewById<View>(R.id.linearLayoutItemPlaylist).performLongClick()
        AppFlow.clickInDialog(R.id.Remove)
        assertEquals(emptyList<String>(), recentFiles(category))
    }

    /**
     * Lists files in the app's files directory whose names start with one of the three recent
     * prefixes; the !! throws if the directory cannot be listed.
     */
    private fun recentFiles(activity: Activity) = activity.filesDir.list()!!.filter { it.startsWith("recentAll") || it.startsWith("recentGroupTitle") || it.startsWith("recentUndefined") }
}
