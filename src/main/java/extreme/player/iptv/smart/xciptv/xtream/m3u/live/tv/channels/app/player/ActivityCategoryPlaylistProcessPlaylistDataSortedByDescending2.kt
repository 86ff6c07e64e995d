package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player

import kotlin.comparisons.compareValues
import kotlin.Pair

/**
 * Sorts by Int in descending order by swapping the compared arguments.
 */
class ActivityCategoryPlaylistProcessPlaylistDataSortedByDescending2 : Comparator<Pair<String, Int>> {
    override fun compare(a: Pair<String, Int>, b: Pair<String, Int>): Int = compareValues(b.second, a.second)
}
