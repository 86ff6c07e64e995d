/*
 * Filters a stored recent-channels list by name off the main thread and hands the matches to the
 * owning activity. onPreExecute shows the loading animation on the UI thread. doInBackground reads
 * and parses the JSON file and keeps the channels whose name contains the search text.
 * onPostExecute passes the resulting array to activity.allRaspuns.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_all_player_recent

import android.content.Context
import android.os.AsyncTask
import android.view.View

import com.airbnb.lottie.LottieAnimationView

import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.ActivityCategoryPlaylist

import java.io.File

import org.json.JSONArray
import org.json.JSONObject

class FilterAllRecentTask(
    private val activity: ActivityCategoryPlaylist,
    private val nameFile: String,
    private val text: String,
    private val fileName: String,
    private var imageLoading: LottieAnimationView
) : AsyncTask<Void, Void, JSONArray>() {

    override fun onPreExecute() {
        super.onPreExecute()
        imageLoading.visibility = View.VISIBLE
    }

    override fun doInBackground(vararg params: Void): JSONArray {
        // A missing file gives null here, so the task returns an empty array rather than failing.
        val jsonObject = readRecentPlaylistFile(activity)
        val channelsJsonArray = jsonObject?.optJSONArray("channels")
        val textFromJsonObject = JSONArray()

        if (channelsJsonArray != null) {
            for (i in 0 until channelsJsonArray.length()) {
                val item = channelsJsonArray.getJSONObject(i)
                val name = item.getString("name")
                // The match ignores case, so "bbc" keeps "BBC One". An empty text is contained in
                // every name, so it keeps all channels.
                if (name.contains(text, true)) {
                    textFromJsonObject.put(item)
                }
            }
        }
        return textFromJsonObject
    }

    override fun onPostExecute(result: JSONArray) {
        super.onPostExecute(result)
        activity.allRaspuns(result)
    }

    /**
     * Reads a file in the app's private files directory, named "recentAll" then nameFile then
     * fileName. Content that is not a JSON object throws JSONException inside doInBackground.
     */
    fun readRecentPlaylistFile(context: Context): JSONObject? {
        var fileNameRecentChannel = "recentAll"+nameFile+fileName
        println("KFKFKFKF "+fileNameRecentChannel)
        val file = File(context.filesDir, fileNameRecentChannel)

        return if (file.exists()) {
            val fileContent = file.readText()
            JSONObject(fileContent)
        } else {
            null
        }
    }
}
