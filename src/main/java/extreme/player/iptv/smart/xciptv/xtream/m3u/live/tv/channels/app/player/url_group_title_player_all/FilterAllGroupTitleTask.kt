/*
 * Filters a stored channel list on a background thread and passes the matches to the activity.
 * onPreExecute shows the loading animation. doInBackground reads the JSON file named by nameFile,
 * takes the channel array stored under the key UrlPlaylist, and filters it twice: first by group,
 * then by text in the name. onPostExecute then passes the filtered array to the activity's
 * allRaspuns.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_group_title_player_all

import android.content.Context
import android.os.AsyncTask
import android.view.View

import com.airbnb.lottie.LottieAnimationView

import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.ActivityCategoryPlaylist

import java.io.File

import org.json.JSONArray
import org.json.JSONObject

//Фильтрует каналы плейлиста по группе и тексту в названии
class FilterAllGroupTitleTask(
    private val activity: ActivityCategoryPlaylist,
    private val UrlPlaylist: String,
    private val nameFile: String,
    private val NameCanal: String,
    private val text: String,
    private var imageLoading: LottieAnimationView
) : AsyncTask<Void, Void, JSONArray>() {


    override fun onPreExecute() {
        super.onPreExecute()
        imageLoading.visibility = View.VISIBLE
    }

    override fun doInBackground(vararg params: Void?): JSONArray {
        return AllGroupTitleJSONArray(NameCanal)

    }

    override fun onPostExecute(result: JSONArray) {
        super.onPostExecute(result)
        activity.allRaspuns(result)

    }


    //парсер всех каналов
    fun AllGroupTitleJSONArray(NameCanal:String): JSONArray {
        val rootObject = readAllPlaylistsFile(activity)
        // If the file does not exist, or it has no array under UrlPlaylist, both loops see an
        // empty array and the task returns an empty result.
        val channelsArray = rootObject?.optJSONArray(UrlPlaylist) ?: JSONArray()
        val newChannelsArray = JSONArray()


        for (i in 0 until channelsArray.length()) {
            val channel = channelsArray.getJSONObject(i)
            val groupTitle = channel.getString("groupTitle")
            // Only the part before the first semicolon is compared. For example, "News;Sport"
            // matches NameCanal "News", and a title with no semicolon is compared whole.
            val groupTitlePlaylist = groupTitle.split(";")[0]

            //Здесь отбираются каналы нужной группы
            if (groupTitlePlaylist== NameCanal) {
                newChannelsArray.put(channel)
            }
        }
        val newChannelsArray1 = JSONArray()
        for (i in 0 until newChannelsArray.length()) {
            val channel = newChannelsArray.getJSONObject(i)
            val name = channel.getString("name")
            //Здесь отбираются каналы, в названии которых есть текст
            if (name.contains(text, ignoreCase = true)) {
                newChannelsArray1.put(channel)
            }
        }

        return newChannelsArray1
    }

    //Для чтения файла данных
    fun readAllPlaylistsFile(context: Context): JSONObject? {
        val file = File(context.filesDir, nameFile)
        return if (file.exists()) {
            // Unreadable or malformed file content makes readText or the JSONObject constructor
            // throw, and nothing in this task catches it.
            JSONObject(file.readText())
        } else {

            null
        }
    }
}
