package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player

import android.content.Context

import java.io.File

import org.json.JSONArray
import org.json.JSONObject

/**
 * Records a played channel in a category's recent file, "recentGroupTitle" + NamePlaylist +
 * groupTitle + FileNamePlaylist or "recentUndefined" + NamePlaylist + FileNamePlaylist, which the
 * Recent tab and the recent players read under "playlists". As in the "recentAll" file, the channel
 * goes first and an older copy with the same five text fields is dropped.
 */
fun addRecentCategory(
    context: Context, fileName: String, name: String, tvgName: String, tvgLogo: String,
    groupTitle: String, entry: String, favorites: Boolean
) {
    val file = File(context.filesDir, fileName)
    val jsonObject = if (file.exists()) JSONObject(file.readText()) else JSONObject()
    val playlists = jsonObject.optJSONArray("playlists") ?: JSONArray()
    val updated = JSONArray()
    updated.put(JSONObject().put("name", name).put("tvgName", tvgName).put("tvgLogo", tvgLogo)
        .put("groupTitle", groupTitle).put("entry", entry).put("favorites", favorites))
    for (i in 0 until playlists.length()) {
        val item = playlists.getJSONObject(i)
        if (item.getString("name") != name || item.getString("tvgName") != tvgName ||
            item.getString("tvgLogo") != tvgLogo || item.getString("groupTitle") != groupTitle ||
            item.getString("entry") != entry) {
            updated.put(item)
        }
    }
    jsonObject.put("playlists", updated)
    file.writeText(jsonObject.toString())
}
