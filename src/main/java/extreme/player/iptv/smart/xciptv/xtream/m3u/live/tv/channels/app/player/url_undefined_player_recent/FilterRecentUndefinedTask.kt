/*
 * Filters the stored recent list by a search text on a background thread and hands the matches to
 * the activity. onPreExecute shows the loading animation. doInBackground reads the JSON file
 * "recentUndefined" + nameFile + fileName from the app's files directory and keeps each
 * "playlists" item whose "name" contains text, ignoring case. onPostExecute passes the result to
 * allRaspuns. A missing file or a missing "playlists" key gives an empty array.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_undefined_player_recent

import android.content.Context
import android.os.AsyncTask
import android.view.View

import com.airbnb.lottie.LottieAnimationView

import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.ActivityCategoryPlaylist

import java.io.File

import org.json.JSONArray
import org.json.JSONObject

class FilterRecentUndefinedTask(
    private val activity: ActivityCategoryPlaylist,
    private val nameFile: String,
    private val text: String,
    private val fileName: String,
    private var imageLoading: LottieAnimationView
)  : AsyncTask<Void, Void, JSONArray>() {

    override fun onPreExecute() {
        super.onPreExecute()
        imageLoading.visibility = View.VISIBLE
    }

    override fun doInBackground(vararg params: Void?): JSONArray {

        val jsonObject01 = readRecentUndefinedFile(activity)
        val data = jsonObject01?.optJSONArray("playlists") ?: JSONArray()
        val jsonArray01 = JSONArray()

        for (i in 0 until data.length()) {
            val jsonObject = data.getJSONObject(i)
            val nameChannel = jsonObject.getString("name")
            // An empty text matches every entry, because contains("") is always true, so the whole
            // list is returned in its stored order.
            if (nameChannel.contains(text, ignoreCase = true)) {
                jsonArray01.put(jsonObject)
            }
        }
        return jsonArray01
    }

    override fun onPostExecute(result: JSONArray) {
        super.onPostExecute(result)
        activity.allRaspuns(result)
    }

    fun readRecentUndefinedFile(context: Context): JSONObject? {
        val nameFileRecentUndefined = "recentUndefined" + nameFile + fileName
        val file = File(context.filesDir, nameFileRecentUndefined)
        if (file.exists()) {
            val content = file.readText()
            return JSONObject(content)
        }
        return null
    }
}
