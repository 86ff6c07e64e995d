/*
 * Filters a saved group file of recent channels on a background thread and hands the matching
 * entries to the category activity. The loading animation is shown in onPreExecute. doInBackground
 * then reads the file and filters its "playlists" array by name. onPostExecute passes the result
 * to activity.allRaspuns.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_group_title_player_recent

import android.os.AsyncTask
import android.view.View

import com.airbnb.lottie.LottieAnimationView

import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.ActivityCategoryPlaylist

import java.io.File

import org.json.JSONArray
import org.json.JSONObject

class FilterGroupTitleRecentTask(
    private val activity: ActivityCategoryPlaylist,
    private val nameFile: String,
    private val nameGroup: String,
    private val text: String,
    private val fileName: String,
    private var imageLoading: LottieAnimationView
) : AsyncTask<Void, Void, JSONArray>() {

    override fun onPreExecute() {
        super.onPreExecute()
        imageLoading.visibility = View.VISIBLE
    }

    override fun doInBackground(vararg params: Void?): JSONArray {
        val jsonObject = readRecentGroupTitleFile(nameGroup)
        val playlists = jsonObject?.optJSONArray("playlists")
        val resultArray = JSONArray()

        if (playlists != null) {
            for (i in 0 until playlists.length()) {
                val item = playlists.getJSONObject(i)
                val name = item.getString("name")
                // The match is case-insensitive, so text "news" keeps "BBC News". Empty text keeps
                // every item. An item without a "name" key makes getString throw JSONException,
                // which ends the task.
                if (name.contains(text, ignoreCase = true)) {
                    resultArray.put(item)
                }
            }
        }
        return resultArray
    }

    override fun onPostExecute(result: JSONArray) {
        super.onPostExecute(result)
        activity.allRaspuns(result)
    }

    fun readRecentGroupTitleFile(nameGroup: String): JSONObject? {
        // The file name joins the prefix and three strings. For example, nameFile "a", nameGroup
        // "Sport" and fileName "b" give "recentGroupTitleaSportb". A missing file yields null, and
        // that leads to an empty result.
        val nameFileRecentGroup = "recentGroupTitle" + nameFile + nameGroup + fileName
        val file = File(activity.filesDir, nameFileRecentGroup)
        return if (file.exists()) {
            JSONObject(file.readText())
        } else {
            null
        }

    }

}
