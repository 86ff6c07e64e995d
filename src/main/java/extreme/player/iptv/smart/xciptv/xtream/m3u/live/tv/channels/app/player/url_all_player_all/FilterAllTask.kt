/*
 * Searches one playlist's channels by name on a background thread while a Lottie loading animation
 * is visible, then passes the matches to ActivityCategoryPlaylist.allRaspuns. onPreExecute shows
 * the animation on the UI thread. doInBackground parses the JSON file nameFile from internal
 * storage and keeps the objects under the UrlPlaylist key whose name contains text. onPostExecute
 * then delivers the result on the UI thread.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_all_player_all

import android.content.Context
import android.os.AsyncTask
import android.view.View

import com.airbnb.lottie.LottieAnimationView

import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.ActivityCategoryPlaylist

import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

import org.json.JSONArray
import org.json.JSONObject

class FilterAllTask(
    private val activity: ActivityCategoryPlaylist,
    private val UrlPlaylist: String,
    private val nameFile: String,
    private val text: String,
    private var imageLoading: LottieAnimationView
) : AsyncTask<Void, Void, JSONArray>() {

    override fun onPreExecute() {
        super.onPreExecute()
        imageLoading.visibility = View.VISIBLE
    }

    override fun doInBackground(vararg params: Void?): JSONArray {
        val jsonObject = readAllPlaylistsFile(activity)
        // A missing file or a missing key gives an empty array, so the activity receives an empty
        // result.
        val jsonArrayAll: JSONArray = jsonObject?.optJSONArray(UrlPlaylist) ?: JSONArray()
        val filteredArray = JSONArray()

        for (i in 0 until jsonArrayAll.length()) {
            val item = jsonArrayAll.getJSONObject(i)
            // Every item must carry a "name" string; getString throws JSONException otherwise.
            val name = item.getString("name")
            // Filtrar por nombre que contenga el texto proporcionado
            if (name.contains(text, true)) {
                // This is a case-insensitive substring test: text "news" keeps a channel named
                // "World NEWS HD".
                filteredArray.put(item)
            }
        }
        return filteredArray
    }

    override fun onPostExecute(result: JSONArray) {
        super.onPostExecute(result)
        activity.allRaspuns(result)
    }

    /**
     * Returns null only when the file is absent. An IOException mid-read is printed, and the text
     * read so far is still parsed.
     */
    fun readAllPlaylistsFile(context: Context): JSONObject? {
        val file = File(context.filesDir, nameFile)
        if (file.exists()) {
            val fileInputStream: InputStream = FileInputStream(file)
            val reader = BufferedReader(InputStreamReader(fileInputStream))
            val stringBuilder = StringBuilder()
            var line: String?

            try {
                while (reader.readLine().also { line = it } != null) {
                    stringBuilder.append(line).append('\n')
                }
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                fileInputStream.close()
            }

            return JSONObject(stringBuilder.toString())
        }
        return null
    }
}
