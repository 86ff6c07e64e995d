/*
 * Loads one playlist's channels from a JSON file in app storage on a background thread, and keeps
 * those marked as favorites in the chosen group whose name contains the search text. onPreExecute
 * shows the loading animation. doInBackground runs the two filter passes. onPostExecute hands the
 * resulting array to the activity through allRaspuns on the main thread.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_group_title_player_favorites

import android.content.Context
import android.os.AsyncTask
import android.view.View

import com.airbnb.lottie.LottieAnimationView

import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.ActivityCategoryPlaylist

import java.io.File

import org.json.JSONArray
import org.json.JSONObject

class FilterGroupTitleFavoritesTask(
    private val activity: ActivityCategoryPlaylist,
    private val UrlPlaylist: String, private val nameFile: String,
    private val nameGroup: String, private val text: String,
    private var imageLoading: LottieAnimationView,
    ) : AsyncTask<Void, Void, JSONArray>() {

    override fun onPreExecute() {
        super.onPreExecute()
        imageLoading.visibility = View.VISIBLE
    }

    override fun doInBackground(vararg params: Void?): JSONArray {
        return FavoritesGroupTitleJSONArray()
    }

    override fun onPostExecute(result: JSONArray) {
        super.onPostExecute(result)
            activity.allRaspuns(result)
    }

    /**
     * The first pass keeps favorites whose groupTitle equals nameGroup, and the second keeps names
     * containing text while ignoring case. An empty text keeps every favorite of the group, and
     * "news" keeps "BBC News HD".
     */
    fun FavoritesGroupTitleJSONArray():JSONArray{
        val jsonObjectRecentMy = readAllPlaylistsFile(activity)
        // A missing file or a missing UrlPlaylist key gives an empty array, so the task delivers
        // an empty result instead of failing.
        var jsonArrayALl = jsonObjectRecentMy?.optJSONArray(UrlPlaylist) ?: JSONArray()


        var jsonarray = JSONArray()
        for (i in 0 until jsonArrayALl.length()) {
            val channelObject = jsonArrayALl.getJSONObject(i)
            if(channelObject.getBoolean("favorites") == true){
                val groupTitle = channelObject.getString("groupTitle")
                if(groupTitle == nameGroup){
                    jsonarray.put(channelObject)
                }
            }
        }



        var finalJsonChannels = JSONArray()
        for (i in 0 until jsonarray.length()) {
            val channelsObject = jsonarray.getJSONObject(i)
            val channelsObject_sinc = channelsObject.getString("name")
            if(channelsObject_sinc.contains(text, ignoreCase = true)){
                finalJsonChannels.put(channelsObject)
            }
        }

        return finalJsonChannels
    }

    /**
     * Returns null when the file does not exist, and malformed content makes the JSONObject
     * constructor throw.
     */
    fun readAllPlaylistsFile(context: Context): JSONObject? {
        val file = File(context.filesDir, nameFile)
        if (file.exists()) {
            val jsonString = file.readText()
            return JSONObject(jsonString)
        }
        return null
    }
}
