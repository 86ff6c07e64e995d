/*
 * Loads a stored playlist file from filesDir on a background thread and keeps the channels under
 * the UrlPlaylist key whose groupTitle is empty or equals "Undefined". It then narrows them to
 * names containing text, ignoring case, and passes the result to activity.allRaspuns on the main
 * thread. The loading animation is shown before the work starts, and onPostExecute does not hide
 * it.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_undefined_player_all

import android.content.Context
import android.os.AsyncTask
import android.view.View

import com.airbnb.lottie.LottieAnimationView

import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.ActivityCategoryPlaylist

import java.io.File

import org.json.JSONArray
import org.json.JSONObject

class FilterAllUndefinedTask(
    private val activity: ActivityCategoryPlaylist,
    private val UrlPlaylist: String,
    private val nameFile: String,
    private val text: String,
    private var imageLoading: LottieAnimationView,
) :
    AsyncTask<Void, Void, JSONArray>() {
    override fun onPreExecute() {
        super.onPreExecute()
        imageLoading.visibility = View.VISIBLE
    }

    override fun doInBackground(vararg params: Void?): JSONArray {

        val obj = readAllPlaylistsFile(activity)
        // A missing file or a missing key gives an empty array, so the task returns an empty
        // result instead of failing.
        val array = obj?.optJSONArray(UrlPlaylist) ?: JSONArray()
        val updatedArray = JSONArray()
        for (i in 0 until array.length()) {
            val jsonObject = array.getJSONObject(i)
            if (jsonObject.getString("groupTitle").length == 0 || ((jsonObject.getString("groupTitle")
                    ?: "") == "Undefined")
            ) {
                updatedArray.put(jsonObject)
            }
        }
        val array1 = JSONArray()

        for (i in 0 until updatedArray.length()) {
            val jsonObject = updatedArray.getJSONObject(i)
            val name = jsonObject.getString("name")
            // An empty text is contained in every name, so this pass then keeps every
            // undefined-group channel.
            if (name.contains(text, ignoreCase = true)) {
                array1.put(jsonObject)
            }
        }
        return array1
    }

    override fun onPostExecute(result: JSONArray) {
        super.onPostExecute(result)
        activity.allRaspuns(result)
    }

    fun readAllPlaylistsFile(context: Context): JSONObject? {
        val file = File(context.filesDir, nameFile)
        return if (file.exists()) {
            JSONObject(file.readText())
        } else {
            null
        }
    }

}
