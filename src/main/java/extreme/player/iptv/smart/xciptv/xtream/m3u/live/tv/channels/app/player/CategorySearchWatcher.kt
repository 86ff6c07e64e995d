/*
 * Starts a new filtering task each time the search text changes, passing it the text, the playlist
 * address and the playlist name.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player

import android.text.Editable
import android.text.TextWatcher
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_all_player_all.FilterAllTask

class CategorySearchWatcher(
    private val urlPlaylist: String?,
    private val namePlaylist: String?,
    private val playlist: ActivityCategoryPlaylist
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // Không cần xử lý
    }

    override fun afterTextChanged(s: Editable?) {
        val searchText = s.toString()
        // If either playlist value is null, the edit is ignored; otherwise every keystroke
        // launches a separate task.
        val url = urlPlaylist ?: return
        val name = namePlaylist ?: return
        FilterAllTask(playlist,url, name, searchText, playlist.imageLoading).execute()
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Không cần xử lý
    }
}
