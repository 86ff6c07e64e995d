/*
 * Reads the channel array stored under UrlPlaylist in the file nameFile and keeps the channels
 * marked as favorites whose names contain the search text, ignoring case. The loading animation is
 * made visible before the work starts. The reading and filtering run on a worker thread, and the
 * result is passed to the activity's allRaspuns on the main thread.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_all_player_favorite

import android.content.Context
import android.os.AsyncTask
import android.view.View

import com.airbnb.lottie.LottieAnimationView

import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.ActivityCategoryPlaylist

import java.io.File

import org.json.JSONArray
import org.json.JSONObject

class filterFavoritesTask(
    private val activity:ActivityCategoryPlaylist,
    private val nameFile:String,
    private val UrlPlaylist:String,
    private val text:String,
    private var imageLoading: LottieAnimationView
) : AsyncTask<Void, Void, JSONArray>() {
    override fun onPreExecute() {
        super.onPreExecute()
        imageLoading.visibility = View.VISIBLE
    }

    /**
     * Runs off the main thread, so the file read and both filtering passes do not block the UI.
     */
    override fun doInBackground(vararg params: Void?): JSONArray {
        return favoritePlaylistsFun()
    }

    override fun onPostExecute(result: JSONArray) {
        super.onPostExecute(result)
        activity.allRaspuns(result)
    }

    fun favoritePlaylistsFun():JSONArray{
        val PlaylistJson = readAllPlaylistsFile(activity)
        val jsonArray = PlaylistJson?.optJSONArray(UrlPlaylist) ?: JSONArray()
        val filteredArray = JSONArray()
        for (i in 0 until jsonArray.length()) {
            val jsonObject = jsonArray.getJSONObject(i)
            // getBoolean throws JSONException when an object has no favorites key.
            if (jsonObject.getBoolean("favorites")) {
                filteredArray.put(jsonObject)
            }
        }

        // The second pass filters by name, so favorites [News One, Sports] with text "news" give
        // [News One].
        val jsonArrayFilter = filteredArray.let {
            val filterArray = JSONArray()
            for (i in 0 until filteredArray.length()) {
                val jsonObject = filteredArray.getJSONObject(i)
                val name = jsonObject.getString("name")
                if (name.contains(text, ignoreCase = true)) {
                    filterArray.put(jsonObject)
                }
            }
            filterArray
        }

        return jsonArrayFilter;
    }


    /**
     * A missing file returns null, which leads to an empty result rather than an error.
     */
    public fun readAllPlaylistsFile(context: Context): JSONObject? {
        val file = File(context.filesDir, nameFile)
        return if (file.exists()) {
            JSONObject(file.readText())
        } else {
            null
        }
    }

}
