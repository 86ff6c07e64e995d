/*
 * Shows the playlist's favorite channels that have no group title or the group "Undefined", and
 * opens a chosen one in the player. Each row's heart reflects the favorites flag in the adapter's
 * JSON array. Tapping a row with a network closes any open player by local broadcast and records
 * the channel in the recent files. It then saves the selection to SharedPreferences and starts the
 * player activity. Tapping a filled heart clears the flag in the playlist file named namePlaylist,
 * under the array keyed by urlPlay, then rebuilds the list from that file.
 * setActivityCategoryPlaylist must be called before any row is tapped.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_undefined_player_favorites

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Handler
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

/**
 * Each element of stickers is a channel object with name, tvgName, tvgLogo, groupTitle, entry and
 * favorites. namePlaylist names the playlist file in filesDir, urlPlay is the key of its channel
 * array, and namePlaylist plus fileName names the recent files.
 */
class selectFavoritesUndefinedChannelsAdapter(
    private var stickers: JSONArray,
    val context: Context,
    val urlPlay: String,
    val namePlaylist: String,
    val fileName: String
) : RecyclerView.Adapter<selectFavoritesUndefinedChannelsAdapter.ViewHolder>() {

    /**
     * Read only inside the row click handler, for the offline dialog and after starting the
     * player. If it was never set, that read throws UninitializedPropertyAccessException.
     */
    private lateinit var mActivity: ActivityCategoryPlaylist

    fun setActivityCategoryPlaylist(activity: ActivityCategoryPlaylist) {
        mActivity = activity
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textName: TextView = itemView.findViewById(R.id.textName)
        val linearLayoutItem: LinearLayout = itemView.findViewById(R.id.linearLayoutItem)
        val linearLayoutFavorite: LinearLayout = itemView.findViewById(R.id.linearLayoutFavorite)
        val imageFavorite: ImageView = itemView.findViewById(R.id.imageFavorite)
        val imageLogo: ImageView = itemView.findViewById(R.id.imageLogo)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.plailist_channels_cub_item, parent, false)
        return ViewHolder(view)
    }

    /**
     * getString and getBoolean throw JSONException when a key is missing, so every channel object
     * needs all six fields. The listeners keep the item, name and entry from this bind until the
     * row is bound again.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val item = stickers.getJSONObject(position)
        val name = item.getString("name")
        val entry = item.getString("entry")
        val tvgLogo = item.getString("tvgLogo")
        val favorites = item.getBoolean("favorites")

        holder.textName.text = name
        // The heart shows the flag cached in stickers. The favorite click reads the file instead.
        if (favorites) {
            holder.imageFavorite.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_favorite_select_true))
        } else {
            holder.imageFavorite.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_favorite_no_select))
        }

        //изображение отсутствует -> R.drawable.ic_logo_channels
        if (item.getString("tvgLogo").length > 0) { //Если длина не равна 0 то в списке ссылка на изображения поэтому пытаемся загрузить из сети
            // A non-empty tvgLogo is loaded as an image URL, and the default logo replaces it if
            // loading fails.
            Picasso.get().load(item.getString("tvgLogo")).error(R.drawable.ic_logo_channels).into(holder.imageLogo)
        } else {
            holder.imageLogo.setImageResource(R.drawable.ic_logo_channels)
        }

        holder.linearLayoutItem.setOnClickListener {
            // The row drops to 20% opacity, waits 200 ms, then fades back to full over 200 ms. The
            // fade takes about 400 ms and runs whether or not the channel opens.
            holder.linearLayoutItem.alpha = 0.2f
            val animationsCub = holder.linearLayoutItem.animate()
            animationsCub.interpolator = LinearInterpolator()
            animationsCub?.apply {
                duration = 200
                alpha(1f)
                startDelay = 200
            }?.start()

            val isInternetAvailable = isNetworkAvailable(context)

            // Without a connection only the dialog appears, and nothing is recorded or launched.
            if (!isInternetAvailable) {

                mActivity.showDialog(context)

            } else {

                // Sent before starting the new player, so that any player already on screen is
                // closed.
                val intent = Intent(FINISH_ACTION)
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent) // закрываем плеер если он открыт

                addPlaylist(
                    item.getString("name"),
                    item.getString("tvgName"),
                    item.getString("tvgLogo"),
                    item.getString("groupTitle"),
                    item.getString("entry"),
                    item.getBoolean("favorites"))

                val sharedPreferencesPlStart =
                    context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE)
                // Counts player launches, starting from 0 when the key is absent.
                val playerStart = sharedPreferencesPlStart.getInt("player_start", 0)
                sharedPreferencesPlStart.edit().putInt("player_start", playerStart + 1).apply()

                val intentPlayerOpen = Intent(context, PlaylistActivityURLPlayUndefinedFavorites::class.java)

                // The player activity receives the channel through these SharedPreferences keys
                // rather than intent extras. apply() updates the in-memory values at once, so they
                // are set before startActivity runs.
                sharedPreferencesPlStart.edit().putString("EntryPlaylistSelectUndefinedFavoritesPlaylist", item.getString("entry")).apply()
                sharedPreferencesPlStart.edit().putString("NamePlaylistSelectUndefinedFavoritesPlaylist", item.getString("name")).apply()
                sharedPreferencesPlStart.edit().putString("UrlPlaySelectUndefinedFavoritesPlaylist", urlPlay).apply()
                sharedPreferencesPlStart.edit().putString("FileNameSelectUndefinedFavoritesPlaylist", namePlaylist).apply()
                sharedPreferencesPlStart.edit().putString("dopFileNameSelectUndefinedFavoritesPlaylist", fileName).apply()
                context.startActivity(intentPlayerOpen)
                mActivity.scrolValor(holder.adapterPosition)
            }
        }

        holder.linearLayoutFavorite.setOnClickListener {
            // Acts only when the file marks the channel as a favorite. Tapping a heart the file
            // shows as not favorite does nothing.
            if (isFavorite(name, entry)) {
                holder.imageFavorite.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_favorite_no_select))
                updateFavorites(name, entry, false)

                val jsonObject = readAllPlaylistsFile(context)
                val myJsonArray = jsonObject?.optJSONArray(urlPlay) ?: JSONArray()
                val newJsonArray = JSONArray() // создаем новый массив
                for (i in 0 until myJsonArray.length()) {
                    val jsonObjectSelect = myJsonArray.getJSONObject(i)
                    // && binds tighter than ||, so the condition means favorite and (group title
                    // empty or "Undefined"). For example, a favorite with groupTitle "News" is
                    // dropped.
                    if (jsonObjectSelect.getBoolean("favorites") && // избранные каналы без группы или с группой Undefined
                            jsonObjectSelect.getString("groupTitle").length == 0 ||
                        jsonObjectSelect.getBoolean("favorites") && jsonObjectSelect.getString("groupTitle") == "Undefined") {
                        newJsonArray.put(jsonObjectSelect)
                    }
                }

                // The removed channel no longer has its flag set, so the new array has one element
                // fewer than before.
                this.stickers = newJsonArray
                // Click listeners read the holder's current adapter position. The full
                // refresh after 500 ms rebinds rows to the new indexes once the removal animation
                // has had time to run.
                val currentPosition = holder.adapterPosition
                if (currentPosition != RecyclerView.NO_POSITION) {
                    notifyItemRemoved(currentPosition) // уведомление об удалении элемента
                }
                // Handler() uses the looper of the calling thread, here the main thread. The
                // refresh runs 500 ms after the removal.
                Handler().postDelayed({ notifyDataSetChanged() }, 500)
            }
        }
    }

    /**
     * With no active network activeNetworkInfo is null, so the result is false. A network that
     * exists but is not connected also gives false.
     */
    fun isNetworkAvailable(context: Context): Boolean {
        // данный метод выдает есть ли интернет соединение если да то TRUE
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }

    override fun getItemCount(): Int {
        return stickers.length()
    }

    /**
     * Moves the channel to the front of the "channels" array in "recentAll" plus namePlaylist plus
     * fileName. Older entries equal in name, tvgName, tvgLogo, groupTitle and entry are dropped,
     * and favorites is not compared. For example, [A, B] with B selected becomes [B, A]. The list
     * is never trimmed.
     */
    fun addPlaylist(name: String, tvgName: String, tvgLogo: String, groupTitle: String, entry: String, favorites: Boolean) {
        val FileNameRecentChannel = "recentAll${namePlaylist + fileName}"

        println("24 FileNameRecentChannel $FileNameRecentChannel")

        val file = File(context.filesDir, FileNameRecentChannel)
        // A missing file starts a new empty object. A file that is not valid JSON throws.
        val json = if (file.exists()) {
            val jsonString = file.readText()
            JSONObject(jsonString)
        } else {
            JSONObject()
        }

        val jsonArray = json.optJSONArray("channels") ?: JSONArray()
        val newJsonObject = JSONObject().apply {
            put("name", name)
            put("tvgName", tvgName)
            put("tvgLogo", tvgLogo)
            put("groupTitle", groupTitle)
            put("entry", entry)
            put("favorites", favorites)
        }
        val newJsonArray = JSONArray()
        newJsonArray.put(0, newJsonObject) // добавляем новый объект первым в новом массиве

        for (i in 0 until jsonArray.length()) {
            val jsonObject = jsonArray.getJSONObject(i)
            if (jsonObject.getString("name") == name &&
                jsonObject.getString("tvgName") == tvgName &&
                jsonObject.getString("tvgLogo") == tvgLogo &&
                jsonObject.getString("groupTitle") == groupTitle &&
                jsonObject.getString("entry") == entry) {
            } else {
                newJsonArray.put(jsonObject)
            }
        }

        json.put("channels", newJsonArray)

        file.writeText(json.toString())
        // Also records the channel in the "recentUndefined" plus namePlaylist plus fileName store.
        addRecentCategory(context, "recentUndefined" + namePlaylist + fileName, name, tvgName, tvgLogo, groupTitle, entry, favorites)
    }

    /**
     * Loads the whole playlist file and sets the flag on the first channel matching both name and
     * entry under urlPlay. It then rewrites the whole file, which may be unchanged. The local
     * fileName is the file for namePlaylist, not the constructor property. A missing file means
     * nothing is written.
     */
    fun updateFavorites(itemName: String, entry: String, newFavoritesValue: Boolean) {

        val json = readAllPlaylistsFile(context) ?: return
        val fileName = File(context.filesDir, namePlaylist)
        val channels = json?.optJSONArray(urlPlay) ?: JSONArray()

        for (i in 0 until channels.length()) {
            val jsonObject = channels.getJSONObject(i)
            if (jsonObject.getString("name") == itemName && jsonObject.getString("entry") == entry) {
                jsonObject.put("favorites", newFavoritesValue)
                break
            }
        }
        fileName.writeText(json.toString()) // Записываем измененный JSON-файл обратно в хранилище устройства
    }

    /**
     * Parses the whole file on every call, so each heart tap reads it three times. Returns null
     * when the file does not exist.
     */
    fun readAllPlaylistsFile(context: Context): JSONObject? {
        val file = File(context.filesDir, namePlaylist)
        if (file.exists()) {
            val jsonString = file.readText()
            return JSONObject(jsonString)
        }
        return null
    }

    /**
     * The first channel matching both name and entry decides the result. A missing file, a missing
     * urlPlay array or no match gives false.
     */
    fun isFavorite(itemName: String, entry: String): Boolean {

        val json = readAllPlaylistsFile(context)
        val channels = json?.optJSONArray(urlPlay) ?: JSONArray()

        for (i in 0 until channels.length()) {
            val jsonObject = channels.getJSONObject(i)
            if (jsonObject.getString("name") == itemName && jsonObject.getString("entry") == entry) {
                // прерываемся после первого найденного элемента
                return jsonObject.getBoolean("favorites")
            }
        }
        return false
    }
}
