/*
 * Shows a list of channels held in a JSON array, with a name, a logo and a favourite toggle on
 * each row. Favourite state is read from and written to a playlist file in the app's files
 * directory. That file is named by namePlaylist, and the channels sit in it under the key urlPlay.
 * Tapping a row checks for a network, broadcasts FINISH_ACTION, moves the channel to the front of
 * a recent-channels file, stores the selection in shared preferences and starts the player
 * activity. setActivityCategoryPlaylist must be called before any row is tapped, because both
 * branches of the tap handler use mActivity.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_undefined_player_recent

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
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.addRecentCategory
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_all_player_all.FINISH_ACTION

import java.io.File

import org.json.JSONArray
import org.json.JSONObject

class selectRecentUndefinedChannelsListAdapter : RecyclerView.Adapter<selectRecentUndefinedChannelsListAdapter.ViewHolder> {

    /**
     * Each element must have the string fields name, entry, tvgLogo, tvgName and groupTitle, and a
     * boolean favorites; a missing field makes getString or getBoolean throw JSONException. The
     * favourite toggle changes the favorites flag in these objects in place.
     */
    private var stickers: JSONArray
    /**
     * Declared lateinit, so a row tap before setActivityCategoryPlaylist throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mActivity: ActivityCategoryPlaylist

    val context: Context
    /**
     * Key of the channel array inside the playlist file; isFavorite and updateFavorites search
     * only that array.
     */
    val urlPlay: String
    /**
     * Name of the playlist file in filesDir. It also forms part of the recent-file name.
     */
    val namePlaylist: String
    val fileName: String

    constructor(
        stickers: JSONArray,
        context: Context,
        urlPlay: String,
        namePlaylist: String,
        fileName: String
    ){
        this.stickers = stickers
        this.context = context
        this.urlPlay = urlPlay
        this.namePlaylist = namePlaylist
        this.fileName = fileName
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textName: TextView
        val linearLayoutItem: LinearLayout
        val linearLayoutFavorite: LinearLayout
        val imageFavorite: ImageView
        val imageLogo: ImageView

        init {
            textName = itemView.findViewById(R.id.textName)
            linearLayoutItem = itemView.findViewById(R.id.linearLayoutItem)
            linearLayoutFavorite = itemView.findViewById(R.id.linearLayoutFavorite)
            imageFavorite = itemView.findViewById(R.id.imageFavorite)
            imageLogo = itemView.findViewById(R.id.imageLogo)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false so that RecyclerView attaches the row itself while the parent's
        // layout params still apply.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.plailist_channels_cub_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val sticker = stickers.getJSONObject(position)

        val name = sticker.getString("name")
        val entry = sticker.getString("entry")

        holder.textName.text = name

        sticker.getBoolean("favorites")

        // The icon follows the flag stored in the playlist file, not the sticker's own favorites
        // value, and the file is read from disk on every bind.
        if (isFavorite(name, entry)) {
            holder.imageFavorite.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_favorite_select_true
                )
            )
        } else {
            holder.imageFavorite.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_favorite_no_select
                )
            )
        }
        holder.linearLayoutFavorite.setOnClickListener {
            // The file is read again at click time, so each tap flips whatever state is stored
            // now, even if it changed after the row was bound.
            if (isFavorite(name, entry)) {
                holder.imageFavorite.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.ic_favorite_no_select
                    )
                )
                updateFavorites(name, entry, false)
                // The shown list keeps its channels; only this channel's flag follows the file.
                sticker.put("favorites", false)
            } else {
                holder.imageFavorite.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.ic_favorite_select_true
                    )
                )
                updateFavorites(name, entry, true)
                sticker.put("favorites", true)
            }
        }

        // An empty logo uses INVISIBLE rather than GONE, so the row keeps its layout space and
        // names stay aligned.
        val tvgLogo = sticker.getString("tvgLogo")
        if (tvgLogo.length > 0) {
            holder.imageLogo.visibility = View.VISIBLE
            // If loading fails, Picasso shows ic_logo in place of the channel logo.
            Picasso.get().load(sticker.getString("tvgLogo"))
                .error(R.drawable.ic_logo)
                .into(holder.imageLogo)
        } else {
            holder.imageLogo.visibility = View.INVISIBLE
        }

        holder.linearLayoutItem.setOnClickListener {
            // The row drops to 20% opacity, waits 200 ms and then fades back to full over 200 ms
            // as tap feedback.
            holder.linearLayoutItem.setAlpha(0.2f)
            val animator = holder.linearLayoutItem.animate()
            animator.interpolator = LinearInterpolator()
            animator.duration = 200
            animator.alpha(1.0f)
            animator.startDelay = 200
            animator.start()

            val isNetwork = isNetworkAvailable(context)
            if (!isNetwork) {
                mActivity.showDialog(context)
            } else {
                // Sent before the new player starts, so any receiver registered for FINISH_ACTION
                // can close itself first.
                val intent = Intent(FINISH_ACTION)
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent)

                val name = sticker.getString("name")
                val tvgName = sticker.getString("tvgName")
                val tvgLogo = sticker.getString("tvgLogo")
                val groupTitle = sticker.getString("groupTitle")
                val entry = sticker.getString("entry")
                // Taken from the sticker, which the favourite toggle keeps up to date, so the
                // recent entry carries the current flag.
                val favorites = sticker.getBoolean("favorites")

                addPlaylist(name, tvgName, tvgLogo, groupTitle, entry, favorites)

                val prefs = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE)
                // Counts player launches; with no stored value the first tap writes 1.
                val count = prefs.getInt("player_start", 0)
                prefs.edit().putInt("player_start", count + 1).apply()

                // The intent carries no extras; the selection goes to shared preferences under the
                // keys below. namePlaylist is stored under the FileName key and fileName under the
                // dopFileName key.
                val intentPlay = Intent(context, PlaylistActivityURLPlayRecentUndefined::class.java)

                prefs.edit().putString("EntryPlaylistSelectUndefinedRecentPlaylist", sticker.getString("entry")).apply()
                prefs.edit().putString("NamePlaylistSelectUndefinedRecentPlaylist", sticker.getString("name")).apply()
                prefs.edit().putString("UrlPlaySelectUndefinedRecentPlaylist", urlPlay).apply()
                prefs.edit().putString("FileNameSelectUndefinedRecentPlaylist", namePlaylist).apply()
                prefs.edit().putString("dopFileNameSelectUndefinedRecentPlaylist", fileName).apply()

                context.startActivity(intentPlay)


                // Receives the tapped adapter position after the player has been started.
                mActivity.scrolValor(position)
            }
        }

    }


    fun setActivityCategoryPlaylist(activity: ActivityCategoryPlaylist) {
        this.mActivity = activity
    }

    fun isNetworkAvailable(context: Context): Boolean {
        // Returns true only when there is an active network and it reports that it is connected.
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        return networkInfo != null && networkInfo.isConnected
    }

    fun addPlaylist(
        name: String,
        tvgName: String,
        tvgLogo: String,
        groupTitle: String,
        entry: String,
        favorites: Boolean
    ) {

        // Joins the prefix with both names without a separator, e.g. namePlaylist "list" and
        // fileName "a1" give "recentAlllist1a1"... more precisely "recentAll" + "list" + "a1" =
        // "recentAlllista1".
        val FileNameRecentChannel = "recentAll" + namePlaylist+ fileName

        println("26 FileNameRecentChannel $FileNameRecentChannel")


        // An existing file is parsed as a whole, so malformed content makes the JSONObject
        // constructor throw.
        val file = File(context.filesDir, FileNameRecentChannel)

        // Загружаем текущие данные или создаем новый объект
        val jsonObject = if (file.exists()) {
            val jsonString = file.readText()
            JSONObject(jsonString)
        } else {
            JSONObject()
        }

        // Получаем текущий массив channels или создаем новый
        val channels = jsonObject.optJSONArray("channels") ?: JSONArray()

        // Создаем новый объект канала
        val newChannel = JSONObject()
        newChannel.put("name", name)
        newChannel.put("tvgName", tvgName)
        newChannel.put("tvgLogo", tvgLogo)
        newChannel.put("groupTitle", groupTitle)
        newChannel.put("entry", entry)
        newChannel.put("favorites", favorites)

        // Создаем временный массив для хранения элементов
        val tempArray = JSONArray()

        // Добавляем новый канал в начало
        tempArray.put(0, newChannel)

        // Заполняем временный массив остальными каналами
        for (i in 0 until channels.length()) {
            // Any entry equal to the new channel on all five string fields is dropped, so the
            // tapped channel moves to the front instead of appearing twice. For example, [A, B, C]
            // with B tapped becomes [B, A, C]. The favorites flag is not compared, and the list
            // has no size limit.
            val channel = channels.getJSONObject(i)

            // Проверяем, есть ли канал с такими же параметрами
            if (channel.getString("name") != name ||
                channel.getString("tvgName") != tvgName ||
                channel.getString("tvgLogo") != tvgLogo ||
                channel.getString("groupTitle") != groupTitle ||
                channel.getString("entry") != entry) {

                // Если канал не является дубликатом, то добавляем его в конец временного массива
                tempArray?.put(channel)
            }
        }

        // Обновляем поле channels
        jsonObject.put("channels", tempArray)

        // Сохраняем обновленный JSON объект в файл
        val jsonString = jsonObject.toString()
        // Replaces the whole file with the rebuilt object.
        file.writeText(jsonString)
        // Records the same channel in a second recent list whose name starts with
        // "recentUndefined" instead of "recentAll".
        addRecentCategory(context, "recentUndefined" + namePlaylist + fileName, name, tvgName, tvgLogo, groupTitle, entry, favorites)
    }


    override fun getItemCount(): Int {
        // The row count is taken from the array each time, so an array swapped or grown elsewhere
        // needs a notify call to be shown.
        return stickers.length()
    }

    // Функция для обновления значения favorites по имени и entry строки

    fun updateFavorites(itemName: String, entry: String, newFavoritesValue: Boolean) {

        // If the playlist file does not exist, nothing is written and the toggle changes only the
        // icon and the sticker.
        val dataChannels = readAllPlaylistsFile(context) ?: return

        // A missing key yields a detached empty array, so the loop finds nothing and the file is
        // rewritten unchanged.
        val playlistsChannels = dataChannels?.optJSONArray(urlPlay) ?: JSONArray()

        for (i in 0 until playlistsChannels.length()) {
            val item = playlistsChannels.getJSONObject(i)
            // Matches on name and entry only, and only the first match is updated.
            if (item.getString("name") == itemName && item.getString("entry") == entry) {
                item.put("favorites", newFavoritesValue)
                break
            }
        }

        // Сохранение обновленных данных обратно в файл
        val file = File(context.filesDir, namePlaylist)
        // Writes the whole parsed object back to the same file that readAllPlaylistsFile reads,
        // keeping its other keys.
        file.writeText(dataChannels.toString())
    }

    fun readAllPlaylistsFile(context: Context): JSONObject? {
        val file = File(context.filesDir, namePlaylist)
        if (file.exists()) {
            val jsonString = file.readText()
            return JSONObject(jsonString)
        }
        return null
    }

    fun isFavorite(itemName: String, entry: String): Boolean {

        val dataChannels = readAllPlaylistsFile(context)

        // A missing file or key reads as "not a favourite".
        val channels = dataChannels?.optJSONArray(urlPlay) ?: JSONArray()

        for (i in 0 until channels.length()) {
            val item = channels.getJSONObject(i)
            if (item.getString("name") == itemName && item.getString("entry") == entry) {
                // getBoolean throws if the matched item has no favorites field.
                return item.getBoolean("favorites")
            }
        }
        // Если запись не найдена, возвращаем false по умолчанию
        return false


    }
}
