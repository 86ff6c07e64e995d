/*
 * Orders category and count pairs by descending count by swapping arguments.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player

class CategoryByCountDescendingComparator : Comparator<Pair<String, Int>> {
    override fun compare(a: Pair<String, Int>, b: Pair<String, Int>): Int = compareValues(b.second, a.second)
}
