/*
 * Callback contract reporting bytes read so far, total content length, and completion.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.smarters.xtream

interface ProgressListener {
    fun update(bytesRead: Long, contentLength: Long, done: Boolean)
}
