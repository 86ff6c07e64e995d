/*
 * Binds a JSONArray of channel objects to a RecyclerView and keeps each channel's favorite flag
 * and a recent-channels list in JSON files under the app's files directory. Tapping the heart
 * reads the current flag from disk with getFavorites and writes the opposite through
 * updateFavorites. Tapping the row records the channel with addPlaylist, stores its entry and name
 * in the "myPrefs" shared preferences and calls the activity. startChannels rebuilds the backing
 * array from keys kept in the same preferences. setActivityURLPlayFavoritesGroup must run before
 * any row is tapped.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_group_title_player_favorites

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso

import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.R

import java.io.File

import org.json.JSONArray
import org.json.JSONObject

class PlaylistFavoritesGroupListDialogAdapter(
    private var stickers: JSONArray,
    val context: Context,
    val linOrCub: Boolean,
    val fileName:String,
    val playlistName:String
) :
    RecyclerView.Adapter<PlaylistFavoritesGroupListDialogAdapter.ViewHolder>() {

    /**
     * Only setActivityURLPlayFavoritesGroup assigns this, and because it is lateinit, a row tap
     * before that call throws UninitializedPropertyAccessException.
     */
    private lateinit var mActivity: ActivityURLPlayFavoritesGroup
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // Links
        val textName: TextView = itemView.findViewById(R.id.textName)
        val linearLayoutItem: LinearLayout = itemView.findViewById(R.id.linearLayoutItem)
        val linearLayoutFavorite: LinearLayout = itemView.findViewById(R.id.linearLayoutFavorite)
        val imageFavorite: ImageView = itemView.findViewById(R.id.imageFavorite)
        val imageLogo: ImageView = itemView.findViewById(R.id.imageLogo)

    }

    /**
     * Both layouts are inflated on every call, and linOrCub decides which one backs the holder:
     * true uses plailist_channels_lin_item and false uses plailist_channels_cub_item. Both layouts
     * need every view ID that ViewHolder looks up.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaylistFavoritesGroupListDialogAdapter.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val linItemView = inflater.inflate(R.layout.plailist_channels_lin_item, parent, false)
        val cubItemView = inflater.inflate(R.layout.plailist_channels_cub_item, parent, false)
        if (linOrCub) {
            return ViewHolder(linItemView)
        } else {
            return ViewHolder(cubItemView)
        }
    }

    override fun onBindViewHolder(holder: PlaylistFavoritesGroupListDialogAdapter.ViewHolder, position: Int) {
        val currentSticker = stickers.getJSONObject(position)

        val name = currentSticker.getString("name")
       val entry = currentSticker.getString("entry")



        holder.textName.text = name

        // This sets only the starting icon from the in-memory object. The click handler below
        // ignores this value and asks the files, so the toggle follows what is on disk even when
        // stickers is out of date.
        if(currentSticker.getBoolean("favorites") == true){
            holder.imageFavorite.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_favorite_select_true))
        }else{
            holder.imageFavorite.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_favorite_no_select))
        }
        holder.linearLayoutFavorite.setOnClickListener {
            // getFavorites returns null when no playlist holds a channel with this name and entry,
            // and null is not true, so the else branch marks it favorite.
            if (getFavorites(name,entry) == true) {

                holder.imageFavorite.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_favorite_no_select))
                updateFavorites(name,entry,false)

            } else {
                holder.imageFavorite.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_favorite_select_true))
                updateFavorites(name,entry,true)

            }

        }


        val tvgLogo = currentSticker.getString("tvgLogo")
        // An empty tvgLogo hides the logo with INVISIBLE, which keeps its space in the layout.
        if(tvgLogo!!.length > 0){

            holder.imageLogo.visibility = View.VISIBLE

            Picasso.get().load(currentSticker.getString("tvgLogo")).into(holder.imageLogo);

        }else{
            holder.imageLogo.visibility = View.INVISIBLE
        }


        holder.linearLayoutItem.setOnClickListener {

            // Gives tap feedback: the row drops to 0.2 alpha, waits 200 ms, then fades back to
            // full over another 200 ms.
            holder.linearLayoutItem.alpha = 0.2f
            val animator = holder.linearLayoutItem.animate()
            animator.interpolator = LinearInterpolator()
            animator.duration = 200
            animator.alpha(1f)
            animator.startDelay = 200
            animator.start()


            val name = currentSticker.getString("name")
            val tvgName = currentSticker.getString("tvgName")
            val tvgLogo = currentSticker.getString("tvgLogo")
            val groupTitle = currentSticker.getString("groupTitle")
            val entry = currentSticker.getString("entry")
            addPlaylist(name,tvgName,tvgLogo,groupTitle,entry, currentSticker.getBoolean("favorites"))

            // Saves the tapped channel's entry and name under keys this adapter never reads back,
            // and apply writes them asynchronously.
            val playlistPrefs = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE)
            playlistPrefs.edit().putString("EntryPlaylistFavoritesGroup",currentSticker.getString("entry")).apply()
            playlistPrefs.edit().putString("NamePlaylistFavoritesGroup",currentSticker.getString("name")).apply()

            mActivity.startChannelsSelect()



        }
    }

    override fun getItemCount(): Int {
        return stickers.length()
    }


    fun setActivityURLPlayFavoritesGroup(activity: ActivityURLPlayFavoritesGroup) {
        mActivity = activity
    }
    /**
     * Rebuilds stickers from preferences: it opens the file named by FileNameFavoritesGroup, takes
     * the array under UrlPlayFavoritesGroup and keeps favorites whose groupTitle equals
     * GroupTitlePlaylistFavoritesGroup. It only swaps the array, and nothing here notifies the
     * RecyclerView.
     */
    fun startChannels() {
        val playlistPrefs = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE)
        val urlPlaylistEntr = playlistPrefs.getString("UrlPlayFavoritesGroup", "")
        val groupTitle = playlistPrefs.getString("GroupTitlePlaylistFavoritesGroup", "")


        val jsonObjectRecentMy = readPlaylistFileAc(context)
        var jsonArrayALl = jsonObjectRecentMy?.optJSONArray(urlPlaylistEntr) ?: JSONArray()
        var jsonarray = JSONArray()
        for (i in 0 until jsonArrayALl.length()) {
            val channelObject = jsonArrayALl.getJSONObject(i)
            if (channelObject.getBoolean("favorites") == true) {


                val groupTitleEntr = channelObject.getString("groupTitle")
                if (groupTitleEntr == groupTitle) {
                    jsonarray.put(channelObject)
                }

            }

        }
        stickers = jsonarray

    }


    /**
     * Moves the channel to the front of the "channels" array in the file
     * "recentAll"+fileName+playlistName, starting from an empty object when the file does not
     * exist yet. The local fileName shadows the constructor property. An old entry is dropped only
     * when name, tvgName, tvgLogo, groupTitle and entry all match, and favorites is not compared.
     * For example, [A, B, C] with B tapped becomes [B, A, C]. The list is never trimmed.
     */
    fun addPlaylist(name:String,tvgName:String,tvgLogo:String,groupTitle:String,entry:String,favorites:Boolean) {

        // Читать существующие данные из файла

        val fileName = "recentAll"+fileName+playlistName
        println("14 FileNameRecentChannel " + fileName)
        val file = File(context.filesDir, fileName)
        val jsonObject: JSONObject = if (file.exists()) {
            val jsonString = file.readText() // Чтение файла в строку
            JSONObject(jsonString) // Разбор JSON строки в объект
        } else {
            JSONObject() // Создание нового пустого JSON объекта, если файл не сущест
        }

        val playlistsArray = jsonObject.optJSONArray("channels") ?: JSONArray()

        val newPlaylist = JSONObject().apply {
            put("name", name)
            put("tvgName", tvgName)
            put("tvgLogo", tvgLogo)
            put("groupTitle", groupTitle)
            put("entry", entry)
            put("favorites",favorites)

        }


        val updatedArray = JSONArray()
        // Index 0 of a new, empty JSONArray is the next free slot, so this acts as a plain append.
        updatedArray.put(0, newPlaylist) // Добавление массива1 на начало массива
        for (i in 0 until playlistsArray.length()) {
            var not_equal = false
            val jsonObject = playlistsArray.getJSONObject(i)
            if(jsonObject.getString("name") != name){not_equal = true}
            if(jsonObject.getString("tvgName") != tvgName){not_equal = true}
            if(jsonObject.getString("tvgLogo") != tvgLogo){not_equal = true}
            if(jsonObject.getString("groupTitle") != groupTitle){not_equal = true}
            if(jsonObject.getString("entry") != entry){not_equal = true}
            if(not_equal == true){
                updatedArray.put(jsonObject)
            }
        }
        jsonObject.put("channels", updatedArray)

        val jsonString = jsonObject.toString()

        file.writeText(jsonString)

    }

    /**
     * Walks every entry under "playlists" in the file named playlistName. Each playlist's channels
     * sit in a file named after the playlist's name, under a key equal to its url. In each such
     * file, the first channel that matches both name and entry gets the new flag, and the whole
     * file is rewritten.
     */
    fun updateFavorites(name:String, entry:String, newValue:Boolean) {

        val jsonObject = readPlaylistFile(context)
        val playlistsArray = jsonObject?.optJSONArray("playlists")

        // Перебор группы плейлистов
        playlistsArray?.let {
            for (i in 0 until it.length()) {
                val playlistObject = it.getJSONObject(i)

                val namePlaylist = playlistObject.getString("name")
                val entryPlaylist = playlistObject.getString("url")

                val jsonObjectAll = readAllPlaylistsFile(context,namePlaylist)
                val jsonACllObject = jsonObjectAll?.optJSONArray(entryPlaylist) ?: JSONArray()



                // Перебор списка каналов плейлиста
                for (i in 0 until jsonACllObject.length()) {
                    val channelObject = jsonACllObject.getJSONObject(i)

                    val nameChannel = channelObject.getString("name")
                    val entryChannel = channelObject.getString("entry")
                    if (nameChannel == name) {
                        if (entryChannel == entry) {
                            // The break below leaves only the channel loop, so a channel found in
                            // several playlists is updated in each of them.
                            channelObject.put("favorites",newValue)


                            if (jsonObjectAll != null) {
                                writeAllPlaylistsFile(context,namePlaylist, jsonObjectAll)
                            }

                            // Плейлист с еонкретным именем и entry найден
                            // После первого совпадения - покидаем цикл
                            break

                        }
                    }
                }
            }


        }
    }

    /**
     * Replaces the whole file with the serialized object and does not merge with what the file
     * held before.
     */
    fun writeAllPlaylistsFile(context: Context, playlistName: String, jsonObject: JSONObject) {
        val file = File(context.filesDir, playlistName)
        val jsonString = jsonObject.toString()
        file.writeText(jsonString)
    }

    fun readAllPlaylistsFile(context: Context, nameFile:String): JSONObject? {
        val file = File(context.filesDir, nameFile)
        if (file.exists()) {
            val jsonString = file.readText()
            return JSONObject(jsonString)
        }
        return null
    }



    /**
     * Reads the playlist index file named playlistName and returns null when it is absent.
     */
    fun readPlaylistFile(context: Context): JSONObject? {
        val file = File(context.filesDir, playlistName)
        if (file.exists()) {
            val jsonString = file.readText()
            return JSONObject(jsonString)
        }
        return null
    }

    /**
     * Unlike readPlaylistFile, the file name comes from the FileNameFavoritesGroup preference and
     * not from a constructor argument.
     */
    fun readPlaylistFileAc(context: Context): JSONObject? {

        val playlistPrefs = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE)
        val fileNameInt = playlistPrefs.getString("FileNameFavoritesGroup", "")

        val file = fileNameInt?.let { File(context.filesDir, it) }
        if (file!!.exists()) {
            val jsonString = file.readText()
            return JSONObject(jsonString)
        }
        return null
    }

    /**
     * Follows the same walk as updateFavorites but only reads. It returns the flag of the first
     * match in playlist index order, or null when no playlist holds a channel with that name and
     * entry.
     */
    fun getFavorites(name:String, entry:String): Boolean? {

        val jsonObject = readPlaylistFile(context)
        val playlistsArray = jsonObject?.optJSONArray("playlists")
        var favorites: Boolean? = null
        // Перебор группы плейлистов
        playlistsArray?.let {
            for (i in 0 until it.length()) {
                val playlistObject = it.getJSONObject(i)

                val namePlaylist = playlistObject.getString("name")
                val entryPlaylist = playlistObject.getString("url")

                val jsonObjectAll = readAllPlaylistsFile(context,namePlaylist)
                val jsonACllObject = jsonObjectAll?.optJSONArray(entryPlaylist) ?: JSONArray()



                // Перебор списка каналов плейлиста
                for (i in 0 until jsonACllObject.length()) {
                    val channelObject = jsonACllObject.getJSONObject(i)

                    val nameChannel = channelObject.getString("name")
                    val entryChannel = channelObject.getString("entry")
                    if (nameChannel == name) {
                        if (entryChannel == entry) {
                            favorites = channelObject.getBoolean("favorites")

                            // Плейлист с еонкретным именем и entry найден
                            // После первого совпадения - покидаем цикл
                            return favorites

                        }
                    }
                }
            }


        }
        return favorites
    }
}
