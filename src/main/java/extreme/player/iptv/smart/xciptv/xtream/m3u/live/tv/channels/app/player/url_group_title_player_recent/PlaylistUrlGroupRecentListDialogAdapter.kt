/*
 * Shows channels from a JSONArray as list rows or grid cells. Each row has a favorite toggle and a
 * tap action, and all of them work on JSON files in filesDir whose names come partly from the
 * "myPrefs" SharedPreferences. Toggling a favorite rewrites every playlist file listed in the
 * index file, then reloads the rows from the recent group-title file. Tapping a row moves the
 * channel to the front of the recent-all file and saves its entry and name in preferences. It then
 * calls startChannelsSelect on the activity, which must be set first through
 * setPlaylistActivityURLPlayRecentGroup.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_group_title_player_recent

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

class PlaylistUrlGroupRecentListDialogAdapter(
    private var stickers: JSONArray,
    val context: Context,
    val linOrCub: Boolean,
    val fileName: String,
) : RecyclerView.Adapter<PlaylistUrlGroupRecentListDialogAdapter.ViewHolder>() {
    /**
     * This is assigned only by setPlaylistActivityURLPlayRecentGroup. A row tap before that call
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mActivity: PlaylistActivityURLPlayRecentGroup

    /**
     * Both item layouts must contain all five ids. A missing view would put a null into a non-null
     * property and throw while the holder is being created.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textName: TextView = itemView.findViewById(R.id.textName)
        val linearLayoutItem: LinearLayout = itemView.findViewById(R.id.linearLayoutItem)
        val linearLayoutFavorite: LinearLayout = itemView.findViewById(R.id.linearLayoutFavorite)
        val imageFavorite: ImageView = itemView.findViewById(R.id.imageFavorite)
        val imageLogo: ImageView = itemView.findViewById(R.id.imageLogo)

    }

    /**
     * When linOrCub is true the holder wraps the lin item layout, otherwise the cub layout. Both
     * views are inflated on each call.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view1 = inflater.inflate(R.layout.plailist_channels_lin_item, parent, false)
        val view2 = inflater.inflate(R.layout.plailist_channels_cub_item, parent, false)
        return if (linOrCub) {
            ViewHolder(view1)
        } else {
            ViewHolder(view2)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Every row needs "name", "entry" and "tvgLogo" here, and "tvgName", "groupTitle" and
        // "favorites" when tapped. A missing key throws JSONException.
        val sticker = stickers.getJSONObject(position)
        val name = sticker.getString("name")
        val entry = sticker.getString("entry")
        holder.textName.text = name

        // isFavorite reads and parses its file on every bind, so the icon shows what is stored on
        // disk rather than the "favorites" field of this row.
        if (isFavorite(name, entry)) {
            holder.imageFavorite.setImageDrawable(
                ContextCompat.getDrawable(
                    context, R.drawable.ic_favorite_select_true
                )
            )
        } else {
            holder.imageFavorite.setImageDrawable(
                ContextCompat.getDrawable(
                    context, R.drawable.ic_favorite_no_select
                )
            )
        }


        // On each click the stored state is read again, so the toggle follows the file even if the
        // icon is out of date. After the write, startChannels replaces the whole list, so every
        // row is bound again.
        holder.linearLayoutFavorite.setOnClickListener {
            if (isFavorite(name, entry)) {
                holder.imageFavorite.setImageDrawable(
                    ContextCompat.getDrawable(
                        context, R.drawable.ic_favorite_no_select
                    )
                )
                updateFavorites(name, entry, false)// удаляем из фаворит
                startChannels()
            } else {
                holder.imageFavorite.setImageDrawable(
                    ContextCompat.getDrawable(
                        context, R.drawable.ic_favorite_select_true
                    )
                )
                updateFavorites(name, entry, true) // добавляем в фаворит
                startChannels()
            }
        }

        val loco = sticker.getString("tvgLogo")
        // An empty logo uses INVISIBLE rather than GONE, so the cell keeps its size while no image
        // is loaded.
        if (loco.isNotEmpty()) {
            holder.imageLogo.visibility = View.VISIBLE
            Picasso.get().load(sticker.getString("tvgLogo")).into(holder.imageLogo)
        } else {
            holder.imageLogo.visibility = View.INVISIBLE
        }

        holder.linearLayoutItem.setOnClickListener {

            // The row drops to 20% opacity and then fades back to full over 200 ms after a 200 ms
            // delay.
            holder.linearLayoutItem.alpha = 0.2f
            holder.linearLayoutItem.animate().setInterpolator(LinearInterpolator()).duration = 200
            holder.linearLayoutItem.animate().alpha(1f).startDelay = 200
            holder.linearLayoutItem.animate().start()

            // All six fields are read from the tapped row's JSON so the recent-all entry copies it
            // exactly, including its current "favorites" flag.
            val channelName1 = sticker.getString("name")
            val channelTvgName1 = sticker.getString("tvgName")
            val channelTvgLogo1 = sticker.getString("tvgLogo")
            val channelGroupTitle1 = sticker.getString("groupTitle")
            val channelEntry1 = sticker.getString("entry")
            val channelFavorites1 = sticker.getBoolean("favorites")
            addPlaylist(
                channelName1,
                channelTvgName1,
                channelTvgLogo1,
                channelGroupTitle1,
                channelEntry1,
                channelFavorites1
            )

            // These values are written before startChannelsSelect runs. apply updates the
            // in-memory preferences at once, so a read made during that call already sees them.
            val sharedPreferences = context.getSharedPreferences(
                "myPrefs", Context.MODE_PRIVATE
            )
            sharedPreferences.edit()
                .putString("EntryPlaylistSelectAllRecentGroupPlaylist", sticker.getString("entry"))
                .apply()
            sharedPreferences.edit()
                .putString("NamePlaylistSelectAllRecentGroupPlaylist", sticker.getString("name"))
                .apply()
            mActivity.startChannelsSelect()
        }
    }

    override fun getItemCount(): Int {
        // The count follows the current stickers array, which startChannels may replace.
        return stickers.length()
    }

    /**
     * Moves this channel to the front of "channels" in "recentAll<fileName><dop>" and removes its
     * older copy. Example: [A, B] plus B gives [B, A]. The list is never trimmed.
     */
    fun addPlaylist(
        name: String,
        tvgName: String,
        tvgLogo: String,
        groupTitle: String,
        entry: String,
        favorites: Boolean,
    ) {
        val sharedPreferences = context.getSharedPreferences(
            "myPrefs", Context.MODE_PRIVATE
        )
        // When the key is unset the suffix is empty, e.g. fileName "p.json" gives
        // "recentAllp.json".
        val dopFileName =
            sharedPreferences.getString("dopFileNameSelectAllRecentGroupPlaylist", "")
        // The name uses the dop suffix from preferences, not the index file name that
        // readPlaylistFile opens, even though both come from the same preference key.
        val nameFileRecentChannel = "recentAll$fileName$dopFileName"
        println("17 FileNameRecentChannel $nameFileRecentChannel")
        val playlistFile = File(context.filesDir, nameFileRecentChannel)
        val jsonObject = if (playlistFile.exists()) {
            JSONObject(playlistFile.readText())
        } else {
            JSONObject()
        }

        // A file without a "channels" array is treated as empty, and the array is created when the
        // file is written.
        val jsonArray = jsonObject.optJSONArray("channels") ?: JSONArray()

        // Создаем новую запись плейлиста
        val newPlaylist = JSONObject().apply {
            put("name", name)
            put("tvgName", tvgName)
            put("tvgLogo", tvgLogo)
            put("groupTitle", groupTitle)
            put("entry", entry)
            put("favorites", favorites)
        }

        // Создаем новый массив для хранения обновлённого списка
        val updatedArray = JSONArray()

        // Добавляем новую запись в начало массива
        updatedArray.put(0, newPlaylist)

        // Добавляем существующие записи из jsonArray, пропуская запись, совпадающую с новой
        for (i in 0 until jsonArray.length()) {
            val item = jsonArray.getJSONObject(i)
            // An older entry is dropped only when all five string fields equal the new ones, and
            // "favorites" is not compared. So [A(fav=false)] plus A(fav=true) gives [A(fav=true)].
            // An entry with a different logo stays as a second copy.
            if (item.getString("name") != name || item.getString("tvgName") != tvgName || item.getString(
                    "tvgLogo"
                ) != tvgLogo || item.getString("groupTitle") != groupTitle || item.getString(
                    "entry"
                ) != entry
            ) {
                updatedArray.put(item)
            }
        }

        // Обновляем массив каналов в JSONObject
        jsonObject.put("channels", updatedArray)

        // Сохраняем обновлённый JSONObject в файл
        playlistFile.writeText(jsonObject.toString())
    }

    /**
     * For each playlist listed in the index file, opens the file named by its "name" and looks
     * in the array keyed by its "url". It sets "favorites" on the first name+entry match and
     * rewrites that file. A channel found in several playlists is updated in each.
     */
    fun updateFavorites(name: String, entry: String, newValue: Boolean) {
        // Чтение существующего файла
        val mainFile = readPlaylistFile(context)
        // A missing index file, or one without "playlists", makes this method do nothing.
        val playlistsArray = mainFile?.optJSONArray("playlists")
        if (playlistsArray != null) {
            for (i in 0 until playlistsArray.length()) {
                val item = playlistsArray.getJSONObject(i)
                val mName = item.getString("name")
                val mPlaylistUrl = item.getString("url")
                var jsonObject = readAllPlaylistsFile(context, mName)
                // The channel array of each playlist is keyed by that playlist's URL inside the
                // file named after the playlist. A missing file or key gives an empty array and
                // skips the inner loop.
                val jsonArray = jsonObject?.optJSONArray(mPlaylistUrl) ?: JSONArray()
                for (i in 0 until jsonArray.length()) {
                    val item = jsonArray.getJSONObject(i)
                    if (item.getString("name") == name && item.getString("entry") == entry) {
                        // The item belongs to jsonObject's array, so changing it in place is what
                        // lets writing jsonObject save the new value.
                        item.put("favorites", newValue)
                        if (jsonObject != null) {
                            writeAllPlaylistsFile(context, mName, jsonObject)
                        }
                        // Only the first name+entry match in each playlist changes. Later
                        // duplicates in the same array keep their old value.
                        break
                    }

                }
            }
        }
    }

    /**
     * The whole file is replaced with the serialized object, which is named directly by the
     * playlist name in filesDir.
     */
    fun writeAllPlaylistsFile(context: Context, playlistName: String, jsonObject: JSONObject) {
        val keyPlaylist = playlistName
        val file = File(context.filesDir, keyPlaylist)
        file.writeText(jsonObject.toString())
    }

    /**
     * Returns null only when the file is absent. Content that is not valid JSON makes the
     * JSONObject constructor throw.
     */
    fun readAllPlaylistsFile(context: Context, nameFile: String): JSONObject? {
        val file = File(context.filesDir, nameFile)
        return if (file.exists()) {
            val fileContent = file.readText()
            JSONObject(fileContent)
        } else {
            null
        }
    }

    fun readPlaylistFile(context: Context): JSONObject? {
        // The index file's name comes straight from preferences. The `!!` holds because a non-null
        // default is given.
        val fileName = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE).getString("dopFileNameSelectAllRecentGroupPlaylist", "")!!
        val file = File(context.filesDir, fileName)
        return if (file.exists()) {
            val fileContent = file.readText()
            JSONObject(fileContent)
        } else {
            null
        }
    }

    /**
     * Returns the "favorites" flag of the first entry whose name and entry both match. It returns
     * false when the file, the array or a match is missing.
     */
    fun isFavorite(itemName: String, entry: String): Boolean {
        // считываем данные избранного
        val jsonNew = readAllPlaylistsFile(context, fileName)
        val sharedPreferences = context.getSharedPreferences(
            "myPrefs", Context.MODE_PRIVATE
        )
        val keyAllPlaylists = sharedPreferences.getString("UrlPlaySelectAllRecentGroupPlaylist", "")
        // The array key is the URL saved under "UrlPlaySelectAllRecentGroupPlaylist", inside the
        // file given by this adapter's fileName.
        val jsonArrayNew = jsonNew?.optJSONArray(keyAllPlaylists) ?: JSONArray()
        for (i in 0 until jsonArrayNew.length()) {
            val item = jsonArrayNew.getJSONObject(i)
            if (item.getString("name") == itemName && item.getString("entry") == entry) {
                return item.getBoolean("favorites") // Если запись найдена, возвращаем значение "favorites"
            }
        }
        return false // Если файл не существует или запись не найдена
    }

    /**
     * This must be called before any row can be tapped, because the tap handler uses mActivity.
     */
    fun setPlaylistActivityURLPlayRecentGroup(activity: PlaylistActivityURLPlayRecentGroup) {
        this.mActivity = activity
    }

    fun readPlaylistFileSdv(context: Context): JSONObject? {
        val sharedPreferences = context.getSharedPreferences(
            "myPrefs", Context.MODE_PRIVATE
        )
        val fileNameSelectAllRecentGroupPlaylist =
            sharedPreferences.getString("FileNameSelectAllRecentGroupPlaylist", "")
        val groupTitlePlaylistRecentGroup =
            sharedPreferences.getString("GroupTitlePlaylistRecentGroup", "")
        // The name joins the prefix with two stored preference values. For example, "p" and
        // "Sport" give "recentGroupTitlepSport".
        val nameFileCategory = "recentGroupTitle$fileNameSelectAllRecentGroupPlaylist$groupTitlePlaylistRecentGroup"

        val file = File(context.filesDir, nameFileCategory)
        return if (file.exists()) {
            val fileContent = file.readText()
            JSONObject(fileContent)
        } else {
            null
        }
    }

    /**
     * Keeps the current data when the file or its "channels" array is missing. Otherwise the rows
     * are redrawn from the new array.
     */
    fun startChannels() {
        val jsonObjectVideo = readPlaylistFileSdv(context)
        val stickersArray = jsonObjectVideo?.optJSONArray("channels")
        if (stickersArray != null) {
            // The constructor's array is replaced by reference, so later binds and counts use the
            // reloaded data.
            stickers = stickersArray
            notifyDataSetChanged()
        }
    }
}
