/*
 * Loads one playlist's channels from the JSON file nameFile in app storage, in the background, and
 * returns a filtered JSONArray. The channel array is read from under the key UrlPlaylist. It keeps
 * entries flagged as favorites whose groupTitle is empty or "Undefined", then keeps those whose
 * name contains text, ignoring case. The loading animation is shown first, and the result is
 * passed to activity.allRaspuns on the main thread.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_undefined_player_favorites

import android.annotation.SuppressLint
import android.content.Context
import android.os.AsyncTask
import android.view.View

import com.airbnb.lottie.LottieAnimationView

import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.ActivityCategoryPlaylist

import java.io.File

import org.json.JSONArray
import org.json.JSONObject

class FilterUndefinedFavoritesTask(  private val activity: ActivityCategoryPlaylist ,
                                   private val UrlPlaylist: String,
                                   private val nameFile: String,
                                   private val text: String,
                                    private var imageLoading: LottieAnimationView)
    : AsyncTask<Void, Void, JSONArray>() {

    /**
     * Runs on the UI thread before doInBackground starts, so view changes belong here.
     */
    override fun onPreExecute() {
        super.onPreExecute()
        imageLoading.visibility = View.VISIBLE

    }

    @SuppressLint("StaticFieldLeak")
    override fun doInBackground(vararg params: Void?): JSONArray {
        return FavoritesUndefinedJSONArray()
    }

    override fun onPostExecute(result: JSONArray) {
        super.onPostExecute(result)
        activity.allRaspuns(result)
    }

    /**
     * Runs in two passes: the first selects favorites with no category, and the second matches
     * names. For example, text "news" keeps "BBC News" and "news24", while an empty text keeps
     * every favorite. A missing file or key gives an empty result. An entry that lacks
     * "favorites", "groupTitle" or "name" makes getBoolean or getString throw JSONException.
     */
    fun FavoritesUndefinedJSONArray(): JSONArray {

        val rootJsonObject = readAllPlaylistsFile(activity) ?: JSONObject()
        val jsonArray = rootJsonObject.optJSONArray(UrlPlaylist) ?: JSONArray()
        // Избранные каналы без категории или с категорией "Undefined"
        val  sticker = JSONArray()
        for (i in 0 until jsonArray.length()){
            val item = jsonArray.getJSONObject(i)
            if (item.getBoolean("favorites")) {
                if (item.getString("groupTitle").isEmpty() || item.getString("groupTitle") == "Undefined") {
                    sticker.put(item)
                }
            }
        }
        val filteredJSONArray = JSONArray()
        for (i in 0 until(sticker.length())){
            val item = sticker.getJSONObject(i)
            val itName = item.getString("name")
            if (itName.contains(text, ignoreCase = true)) {
                filteredJSONArray.put(item)
            }
        }
        return filteredJSONArray
    }

    /**
     * Returns null when the file is absent so the caller can fall back to an empty object.
     * Malformed JSON throws instead.
     */
    fun readAllPlaylistsFile(context: Context): JSONObject? {
        val file = File(context.filesDir, nameFile)
        return if (file.exists()) {
            JSONObject(file.readText())
        } else {
            null
        }
    }
}
