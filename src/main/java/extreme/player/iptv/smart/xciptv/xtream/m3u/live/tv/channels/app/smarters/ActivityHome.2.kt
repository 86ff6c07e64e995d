package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.smarters

/**
 * Request code matched against results from the video-file picker; keep unique.
 */
const val REQUEST_CODE_CHOOSE_VIDEO_FILE = 1
