package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_all_player_all

/**
 * These values are matched as exact strings, so every user must agree.
 */
val FINISH_ACTION = "com.iptv.smart.player.channels"

val FINISH_LISNII_ACTIVITY = "com.iptv.smart.player.lisnii"

val FINISH_SLEEP_TIMER = "com.iptv.smart.player.sleeptimer"
