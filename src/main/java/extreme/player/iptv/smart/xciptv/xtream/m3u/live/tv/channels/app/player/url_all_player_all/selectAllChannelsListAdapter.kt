/*
 * Binds a JSONArray of channel objects to RecyclerView rows, and each row shows a name, an
 * optional logo and a favorite toggle. Toggling a favorite reads and rewrites the flag in the
 * playlist file named by namePlaylist under context.filesDir, inside the array keyed by urlPlay.
 * The same flag is also written into the row's JSON object. Tapping a row while online sends a
 * local broadcast, moves the channel to the front of a per-playlist recent file, bumps a launch
 * counter and stores the selection in "myPrefs" before starting the player activity.
 * setActivityCategoryPlaylist must be called before any row tap, because both the online and
 * offline branches use mActivity.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_all_player_all

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso

import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.R
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.ActivityCategoryPlaylist

import java.io.File

import org.json.JSONArray
import org.json.JSONObject

/**
 * Each element of stickers must hold the keys name, entry, favorites, tvgLogo, tvgName and
 * groupTitle, because binding reads them with the throwing getString and getBoolean calls. urlPlay
 * selects the array inside the playlist file, while namePlaylist and fileName form the file names.
 */
class selectAllChannelsListAdapter(  private var stickers: JSONArray,

    val context: Context,
    val urlPlay : String,
    val namePlaylist : String,
    val fileName : String,
    val activity: Activity
) : RecyclerView.Adapter<selectAllChannelsListAdapter.ViewHolder>() {
    /**
     * Set only through setActivityCategoryPlaylist; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mActivity: ActivityCategoryPlaylist
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
       val textName = itemView.findViewById<TextView>(R.id.textName)
   val linearLayoutItem = itemView.findViewById<LinearLayout>(R.id.linearLayoutItem)
           val linearLayoutFavorite = itemView.findViewById<LinearLayout>(R.id.linearLayoutFavorite)
          val imageFavorite = itemView.findViewById<ImageView    >(R.id.imageFavorite  )

        val imageLogo = itemView.findViewById<ImageView>(R.id.imageLogo)
    }

    /**
     * Every row uses the same layout whatever the viewType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): selectAllChannelsListAdapter.ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.plailist_channels_cub_item, parent, false)
        )
    }

    override fun onBindViewHolder(holder: selectAllChannelsListAdapter.ViewHolder, position: Int) {


        // position indexes stickers directly, so the array order is the row order.
        val currentSticker = stickers.getJSONObject(position)

        holder.textName.text = currentSticker.getString("name")

        val _name = currentSticker.getString("name")
        val _entry = currentSticker.getString("entry")


        // The starting icon comes from the flag in the row's own JSON, while the click handler
        // below decides from the file instead.
        if (currentSticker.getBoolean("favorites")) {


            val toDrawable = ContextCompat.getDrawable(context, R.drawable.ic_favorite_select_true)

            holder.imageFavorite.setImageDrawable(toDrawable)
        } else {

     val toDrawable = ContextCompat.getDrawable(context, R.drawable.ic_favorite_no_select)
            holder.imageFavorite.setImageDrawable(toDrawable)

        }

        // The handler captures this binding's currentSticker, so the in-memory flag it changes is
        // the one the next bind of this position reads.
        holder.linearLayoutFavorite.setOnClickListener {


            // The decision comes from the playlist file, not the row's flag. A missing file or no
            // matching entry gives false, so the tap marks the channel favorite. When the file is
            // absent, updateFavorites writes nothing and only the in-memory flag changes.
            if (isFavorite(_name, _entry)){

                val toDrawable = ContextCompat.getDrawable(context, R.drawable.ic_favorite_no_select)
                holder.imageFavorite.setImageDrawable(toDrawable)


                updateFavorites(
                        _name, _entry, false
                       )
                // The shown list keeps its channels; only this channel's flag follows the file.
                currentSticker.put("favorites", false)

            }else{

                val toDrawable = ContextCompat.getDrawable(context, R.drawable.ic_favorite_select_true)
                holder.imageFavorite.setImageDrawable(toDrawable)


                updateFavorites(
                        _name, _entry, true
                      )
                currentSticker.put("favorites", true)

            }



        }


        // An empty tvgLogo hides the logo with INVISIBLE, which keeps its layout space. Both
        // branches set visibility, so a recycled holder never keeps a logo shown from an earlier
        // row.
        if (currentSticker.getString("tvgLogo").length > 0){



            holder.imageLogo.visibility = View.VISIBLE
            Picasso.get().load(currentSticker.getString("tvgLogo")).into(holder.imageLogo)
        }else{

        holder.imageLogo.visibility = View.INVISIBLE

        }



        holder.linearLayoutItem.setOnClickListener {

            // The row drops to 20% opacity and fades back to full over 200 ms after a 200 ms
            // delay, so the feedback lasts about 400 ms.
            holder.linearLayoutItem.alpha = 0.2f
            holder.linearLayoutItem.animate().apply {
                interpolator = LinearInterpolator()
                duration = 200
                alpha(1f)
                startDelay = 200

            }.start()



            // An offline tap stops at mActivity's dialog, and nothing is written to files or
            // preferences.
            val booleanInternet = isNetworkAvailable(context)

            if (!booleanInternet){

                mActivity.showDialog(context)

            }else{



                val intent = Intent(FINISH_ACTION)
                // Отправляем broadcast
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent)


                // Passes the row's current favorites flag, which the favorite toggle may just have
                // changed.
                addPlaylist(
                        currentSticker.getString("name"),
                        currentSticker.getString("tvgName"),
                        currentSticker.getString("tvgLogo"),
                        currentSticker.getString("groupTitle"),
                        currentSticker.getString("entry"),
                        currentSticker.getBoolean("favorites"))



                // The counter is read, incremented and written back; with the key missing, the
                // first launch stores 1.
                val sharedPreferences = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE)
                var playerStart = sharedPreferences.getInt("player_start", 0)
                playerStart++
                sharedPreferences.edit().putInt("player_start", playerStart).apply()




                val intent1 = Intent(context, PlaylistActivityURLPlayAll::class.java)

                // The channel's entry and name, plus this adapter's urlPlay, namePlaylist and
                // fileName, are stored under fixed keys before the activity starts. Each apply
                // replaces the value from the previous tap.
                sharedPreferences.edit().putString("EntryPlaylistSelectAllPlaylist", currentSticker.getString("entry")).apply()
                sharedPreferences.edit().putString("NamePlaylistSelectAllPlaylist", currentSticker.getString("name")).apply()
                sharedPreferences.edit().putString("UrlPlaySelectAllPlaylist", urlPlay).apply()
                sharedPreferences.edit().putString("FileNameSelectAllPlaylist", namePlaylist).apply()
                sharedPreferences.edit().putString("dopFileNameAllPlaylist", fileName).apply()




                context.startActivity(intent1)

                // position is the value captured at bind time, not the holder's current adapter
                // position.
                mActivity.scrolValor(position)


            }

        }


    }

    fun setActivityCategoryPlaylist(activity: ActivityCategoryPlaylist) {
        mActivity = activity
    }

    override fun getItemCount(): Int {
        return stickers.length()
    }


    /**
     * A null active network counts as offline; otherwise the result is whether that network
     * reports itself connected.
     */
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }



    fun addPlaylist(name: String, tvgName: String, tvgLogo: String, groupTitle: String, entry : String, favorites : Boolean) {


        var FileNameRecentChannel : String = ""
        // The name is the literal "recentAll" followed by namePlaylist and fileName; for example,
        // "a.json" and "x" give "recentAlla.jsonx".
        FileNameRecentChannel = "recent${"All"}$namePlaylist$fileName"

        var FileNameRecentChannel_test = "1 FileNameRecentChannel " + FileNameRecentChannel
println(FileNameRecentChannel_test)

        // Путь к файлу недавних каналов
        val recentFile = File(context.filesDir, FileNameRecentChannel)

        // Если файл существует, читаем его содержимое, в противном случае, создаем новый JSONObject
        var jsonObject = if (recentFile.exists()) {
            // Content that is not a JSON object makes JSONObject throw, and then nothing is
            // written.
            val recentFileContent = recentFile.readText()
            JSONObject(recentFileContent)
        } else {
            JSONObject()
        }

        // Получаем массив каналов
        val jsonArray = jsonObject.optJSONArray("channels") ?: JSONArray()

        // Создаем новый объект для добавления в начало массива
        val newObject = JSONObject()
        newObject.put("name", name.toString())
        newObject.put("tvgName", tvgName.toString())
        newObject.put("tvgLogo", tvgLogo.toString())
        newObject.put("groupTitle", groupTitle.toString())
        newObject.put("entry", entry.toString())

        newObject.put("favorites", favorites)


        // Создаем новый массив и добавляем в него объект
        val newArray = JSONArray()
        // Index 0 puts the tapped channel first, as the most recent entry.
        newArray.put(0, newObject)

        // Копируем остальные элементы из текущего массива, пропуская дубликат нового объекта
        for (i in 0 until jsonArray.length()) {
            val obj = jsonArray.getJSONObject(i)
            // An old entry is dropped only when all five string fields match. favorites is not
            // compared, so an entry that differs only in that flag is removed as well. For
            // example, recent [B, A] with A tapped becomes [A, B]. The list is never trimmed.
            if (obj.getString("name") != name ||
                obj.getString("tvgName") != tvgName ||
                obj.getString("tvgLogo") != tvgLogo ||
                obj.getString("groupTitle") != groupTitle ||
                obj.getString("entry") != entry ) {
                newArray.put(obj)
            }
        }

        // Обновляем объект с новым массивом каналов
        jsonObject.put("channels", newArray)

        // Записываем обновленное содержимое в файл недавних каналов
        val updatedRecentFileContent = jsonObject.toString()
        // writeText replaces the whole file with the rebuilt object, and any other top-level keys
        // it held are kept.
        recentFile.writeText(updatedRecentFileContent)



    }
    fun updateFavorites(itemName: String, entry: String, newFavoritesValue: Boolean) {

        // Nothing is written when the playlist file does not exist.
        val jsonObjectCH = readAllPlaylistsFile(context) ?: return
        val responseArrayBuffer = jsonObjectCH?.optJSONArray(urlPlay) ?: JSONArray()


        // Only the first object matching both name and entry is changed, so later duplicates keep
        // their old flag. With no array under urlPlay, the loop runs zero times and the file is
        // rewritten unchanged.
        for (i in 0 until responseArrayBuffer.length()) {
            val jsonObject = responseArrayBuffer.getJSONObject(i)
            if (jsonObject.getString("name") == itemName &&
                jsonObject.getString("entry") == entry) {
                jsonObject.put("favorites", newFavoritesValue)
                break
            }
        }



        val updatedJsonString = jsonObjectCH.toString()
        val allplaylistsFile = File(context.filesDir, namePlaylist)
        // The whole playlist file is rewritten, including the arrays under other urlPlay keys.
        allplaylistsFile.writeText(updatedJsonString)


    }


    // Функция для чтения содержимого файла allplaylists и преобразования его в JSON
    fun readAllPlaylistsFile(context: Context): JSONObject? {
        // The file read is the one named by namePlaylist. The result is null only when that file
        // is absent, while malformed content throws from JSONObject.
        val allplaylistsFile = File(context.filesDir, namePlaylist)
        return if (allplaylistsFile.exists()) {
            val jsonString = allplaylistsFile.readText()
            JSONObject(jsonString)
        } else {
            null
        }
    }



    /**
     * Name and entry must both match; a missing file, a missing urlPlay array or no match all give
     * false.
     */
    fun isFavorite(itemName: String, entry: String): Boolean {

        val jsonObjectCH = readAllPlaylistsFile(context)
        val responseArrayBuffer = jsonObjectCH?.optJSONArray(urlPlay) ?: JSONArray()

            for (i in 0 until responseArrayBuffer.length()) {
                val jsonObject = responseArrayBuffer.getJSONObject(i)
                if (jsonObject.getString("name") == itemName &&
                        jsonObject.getString("entry") == entry) {
                    return jsonObject.getBoolean("favorites")
                }
            }

        return false
    }



}
