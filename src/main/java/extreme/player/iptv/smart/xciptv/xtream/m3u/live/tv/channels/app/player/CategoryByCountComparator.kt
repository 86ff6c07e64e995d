/*
 * Orders category and count pairs by ascending count, ignoring the name.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player

class CategoryByCountComparator : Comparator<Pair<String, Int>> {
    override fun compare(a: Pair<String, Int>, b: Pair<String, Int>): Int = compareValues(a.second, b.second)
}
