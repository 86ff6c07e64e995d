/*
 * Shows the channels of one playlist group as a list with a name, an optional logo and a favorite
 * heart, backed by a JSONArray of channel objects that can be swapped out at run time. Favorite
 * state lives in a JSON file in filesDir named namePlaylist, under the key urlPlay; isFavorite,
 * updateFavorites and readAllPlaylistsFile read and rewrite that file. Tapping a heart that is
 * stored as a favorite clears it, then reloads the list with only the favorites whose groupTitle
 * is nameGroup. Tapping a row with a network connection records the channel as recent, saves the
 * selection to SharedPreferences and starts ActivityURLPlayFavoritesGroup.
 * setActivityCategoryPlaylist must be called before any row is tapped.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_group_title_player_favorites

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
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

class selectGroupFavoritesChannelsAdapter(private var stickers: JSONArray, val context:Context,val urlPlay: String,val namePlaylist: String,val nameGroup: String,val fileName: String) :
    RecyclerView.Adapter<selectGroupFavoritesChannelsAdapter.ViewHolder>() {
    /**
     * Late-initialised by setActivityCategoryPlaylist; a row tap before that throws
     * UninitializedPropertyAccessException, because both click branches use it.
     */
    private lateinit var mActivity: ActivityCategoryPlaylist
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.plailist_channels_cub_item, parent, false)
        return ViewHolder(itemView)
    }
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Every item must hold name, entry, favorites, tvgLogo, tvgName and groupTitle, since
        // getString and getBoolean throw JSONException on a missing key.
        var stickerInfo: JSONObject =stickers.getJSONObject(position)
        val sticker: String = stickerInfo.getString("name")
        val entry: String = stickerInfo.getString("entry")
        holder.textName.text = sticker
        // The icon drawn at bind time follows the in-memory item, while the click handler below
        // decides from the file.
        if (stickerInfo.getBoolean("favorites")) {
            holder.imageFavorite.setImageDrawable(
                ContextCompat.getDrawable(
                    context ,
                    R.drawable.ic_favorite_select_true
                    )
            )
        }else{
            holder.imageFavorite.setImageDrawable(
                ContextCompat.getDrawable(
                    context ,
                    R.drawable.ic_favorite_no_select
                    )
            )
        }

        holder.linearLayoutFavorite.setOnClickListener {
            // Reads the stored flag from the playlist file, so the decision follows the saved
            // state, not the possibly stale item in stickers.
            val isFavorite = isFavorite(sticker, entry)
            // Only the favorite case is handled; tapping the heart of a channel stored as not
            // favorite changes nothing.
            if(isFavorite){
                holder.imageFavorite.setImageDrawable(
                    ContextCompat.getDrawable(
                        context ,
                        R.drawable.ic_favorite_no_select
                    )
                )
                updateFavorites(sticker, entry, false)
                // Rereads the file after updateFavorites has written it, so the filtered list
                // already lacks the channel just cleared.
                val readPlaylistsFile = readAllPlaylistsFile(context)
                // Отримайте або створіть список груп
                val groups = readPlaylistsFile?.optJSONArray(urlPlay) ?: JSONArray()
                // Повернути тільки обрані групи
                val favoriteGroup = JSONArray()
                for (i in 0 until groups.length()) {
                    val group = groups.getJSONObject(i)
                    // Keeps only favorites of this adapter's group; for example, with three
                    // favorites in nameGroup, clearing one leaves a list of two.
                    if (group.getBoolean("favorites") && (group.getString("groupTitle") == nameGroup )) {
                        favoriteGroup.put(group)
                    }
                }
                // Replaces the backing array, so getItemCount and every rebind use the new,
                // shorter list.
                stickers=favoriteGroup
                notifyDataSetChanged()

            }
        }

        // An empty logo string hides the image with INVISIBLE, so the row keeps its layout space;
        // the else branch sets VISIBLE again, which a recycled holder that was hidden needs.
        if (stickerInfo.getString("tvgLogo")==""){
            holder.imageLogo.visibility= View.INVISIBLE
        }else{
            holder.imageLogo.visibility= View.VISIBLE
            Picasso.get().load(stickerInfo.getString("tvgLogo")).into(holder.imageLogo)
        }
        holder.linearLayoutItem.setOnClickListener {
            // Dims the row to 0.2 alpha, then fades it back to 1 over 200 ms after a 200 ms delay,
            // as tap feedback.
            holder.linearLayoutItem.alpha=0.2f
            holder.linearLayoutItem.animate()
                .setInterpolator(LinearInterpolator())
                .setDuration(200)
                .alpha(1f)
                .setStartDelay(200)
                .start()
            val isConnected=isNetworkAvailable(context)


            // Without a network, only the activity's dialog is shown; nothing is recorded or
            // started.
            if (!isConnected) {
                mActivity.showDialog(context)
            }else{

                // Sends the FINISH_ACTION local broadcast before the new activity starts, so any
                // receiver registered for it can react first.
                val intentFinish = Intent(FINISH_ACTION)
                LocalBroadcastManager.getInstance(context).sendBroadcast(intentFinish)
                val sticker: String = stickerInfo.getString("name")

                val sticker1: String = stickerInfo.getString("tvgName")
                val sticker2: String = stickerInfo.getString("tvgLogo")
                val sticker3: String = stickerInfo.getString("groupTitle")
                val sticker4: String = stickerInfo.getString("entry")
                val sticker5: Boolean = stickerInfo.getBoolean("favorites")
                // Records the tapped channel at the front of the recent lists, using the item's
                // own fields, favorites included.
                addPlaylist(sticker, sticker1, sticker2, sticker3, sticker4, sticker5)
                val sharedPreferences = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE)
                // Counts player launches; the default 0 means the first launch stores 1.
                var intP=sharedPreferences.getInt("player_start",0)
                sharedPreferences.edit().putInt("player_start",intP+1).apply()
                val intent = Intent(context, ActivityURLPlayFavoritesGroup::class.java)
                // The selection, the playlist URL and both file names are written to myPrefs
                // before startActivity is called.
                sharedPreferences.edit().putString("EntryPlaylistFavoritesGroup",  stickerInfo.getString("entry")).apply()
                sharedPreferences.edit().putString("NamePlaylistFavoritesGroup",  stickerInfo.getString("name")).apply()
                sharedPreferences.edit().putString("GroupTitlePlaylistFavoritesGroup", stickerInfo.getString("groupTitle") ).apply()
                sharedPreferences.edit().putString("UrlPlayFavoritesGroup", urlPlay).apply()
                sharedPreferences.edit().putString("FileNameFavoritesGroup", namePlaylist).apply()
                sharedPreferences.edit().putString("dopFileNameFavoritesGroup", fileName).apply()
                context.startActivity(intent)
                // Hands the tapped adapter position to the activity after the player is launched.
                mActivity.scrolValor(position)
            }
        }
    }
    fun setActivityCategoryPlaylist(activity: ActivityCategoryPlaylist) {
        this.mActivity = activity
    }
    /**
     * Returns false when there is no active network or it is not connected, using the older
     * NetworkInfo API.
     */
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo: NetworkInfo? = connectivityManager.activeNetworkInfo
        return networkInfo != null && networkInfo.isConnected
    }
    /**
     * Keeps a most-recent-first list in the file "recentAll" + namePlaylist + fileName: the new
     * channel goes first and an older copy matching all five string fields is dropped, so with [A,
     * B, C] selecting B gives [B, A, C]; the favorites flag takes no part in the match, and the
     * shown code never shortens the list.
     */
    fun addPlaylist(name:String,tvgName:String,tvgLogo:String,groupTitle:String ,entry:String,favorites: Boolean) {
        val nameFile = "recentAll${namePlaylist}$fileName"
        var string = "15 FileNameRecentChannel $nameFile"
        println(string)
        val file = File(context.filesDir, nameFile)
        // A missing file starts from an empty object; a file with invalid JSON makes JSONObject
        // throw.
        val rootObject = if (file.exists()) {
            JSONObject(file.readText())
        } else {
            JSONObject()
        }
        // Отримайте поточний масив "channels" або створіть новий, якщо він не існує
        var channelsArray = rootObject.optJSONArray("channels") ?: JSONArray()
        // Створюємо об'єкт для нового плейлиста
        val newPlaylist = JSONObject().apply {
            put("name", name)
            put("tvgName", tvgName)
            put("tvgLogo", tvgLogo)
            put("groupTitle", groupTitle)
            put("entry", entry)
            put("favorites", favorites)
        }
        // Додайте новий плейліст на початок масиву "channels", видаляючи його, якщо він вже існує
        val updatedChannelsArray = JSONArray().apply {
            // On the fresh empty array, index 0 is the first slot, so the new channel always
            // leads.
            put(0, newPlaylist)
            // Перенесіть всі елементи з поточного масиву, крім нового
            for (i in 0 until channelsArray.length()) {
                val playlist = channelsArray.getJSONObject(i)
                // An old entry is kept if any one of the five fields differs from the new channel.
                if (playlist.getString("name") != name || playlist.getString("tvgName") != tvgName || playlist.getString("tvgLogo") != tvgLogo || playlist.getString("groupTitle") != groupTitle || playlist.getString("entry") != entry) {
                    put(playlist)
                }
            }
        }
        // Оновіть масив "channels" у JSONObject
        rootObject.put("channels", updatedChannelsArray)
        // Збережіть оновлений об'єкт назад у файл
        file.writeText(rootObject.toString())
        // Also records the channel under a key built from namePlaylist, groupTitle and fileName,
        // giving a separate recent list for each group.
        addRecentCategory(context, "recentGroupTitle" + namePlaylist + groupTitle + fileName, name, tvgName, tvgLogo, groupTitle, entry, favorites)
    }
    override fun getItemCount(): Int {
        // Follows stickers, so the count drops after a favorite is cleared.
        return stickers.length()
    }
    /**
     * Looks up the row's views once per holder so each rebind only sets their content.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textName: TextView = itemView.findViewById(R.id.textName)
        val linearLayoutItem: LinearLayout = itemView.findViewById(R.id.linearLayoutItem)
        val linearLayoutFavorite: LinearLayout = itemView.findViewById(R.id.linearLayoutFavorite)
        val imageFavorite: ImageView = itemView.findViewById(R.id.imageFavorite)
        val imageLogo: ImageView = itemView.findViewById(R.id.imageLogo)
    }
    /**
     * Does nothing when the playlist file is missing; otherwise sets the flag on the first object
     * matching both name and entry and rewrites the whole file, unchanged if nothing matched.
     */
    fun updateFavorites(itemName: String, entry: String, newFavoritesValue: Boolean) {
        val readPlaylistsFile = readAllPlaylistsFile(context) ?: return
        // Отримайте або створіть список груп
        val groups = readPlaylistsFile?.optJSONArray(urlPlay) ?: JSONArray()
        // Шукаємо і змінюємо значення "favorites" для відповідного сегмента
        loop@ for (i in 0 until groups.length()) {
            val group = groups.getJSONObject(i)
            if (group.getString("name") == itemName && group.getString("entry") == entry) {
                group.put("favorites", newFavoritesValue)
                break@loop
            }
        }
        // Запис оновлених груп в файл
        val file =File(context.filesDir, namePlaylist)
        file.writeText(readPlaylistsFile.toString())
    }
/**
 * Returns null when the file is missing, letting callers treat that as an empty group list.
 */
fun readAllPlaylistsFile(context: Context): JSONObject? {
    val file = File(context.filesDir, namePlaylist)
    return if (file.exists()) {
        JSONObject(file.readText())
    } else {
        null // Файл не існує
    }
}
    /**
     * Returns the flag of the first object matching name and entry; a missing file, a missing
     * urlPlay key or no match all give false.
     */
    fun isFavorite(itemName: String, entry: String): Boolean {
        val readPlaylistsFile = readAllPlaylistsFile(context)
        val groups = readPlaylistsFile?.optJSONArray(urlPlay) ?: JSONArray()
        for (i in 0 until groups.length()) {
            val group = groups.getJSONObject(i)
            if (group.getString("name") == itemName && group.getString("entry") == entry) {
                return group.getBoolean("favorites")
            }
        }

        return false // Повернути false, якщо елемент не знайдено або він не в "favorites"
    }
}
