/*
 * Shows a JSON array of channels as rows with a name, an optional logo and a favorite toggle. The
 * toggle reads the playlist file named namePlaylist from internal storage, finds the array stored
 * under the urlPlay key, sets the matching channel's flag, writes the whole file back and also
 * updates the row's in-memory object. A tap on a row first checks connectivity. When offline it
 * asks the activity to show a dialog. When online it broadcasts FINISH_ACTION, puts the channel at
 * the front of a recent-channels file, counts the start, saves the selection to the "myPrefs"
 * preferences and opens ActivityURLPlayAllGroup.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_group_title_player_all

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

/**
 * Every element of stickers needs string keys name, entry, tvgName, tvgLogo and groupTitle plus a
 * boolean favorites. getString and getBoolean throw JSONException when a key is missing.
 */
class selectAllGroupChannelsListAdapter(
    private var stickers: JSONArray,
    val context: Context,
    val urlPlay: String,
    val namePlaylist: String,
    val fileName: String

) :
    RecyclerView.Adapter<selectAllGroupChannelsListAdapter.ViewHolder>() {

    /**
     * Must be set through setActivityCategoryPlaylist before any row is tapped, because both tap
     * branches use it. Reading it unset throws UninitializedPropertyAccessException.
     */
    private lateinit var mActivity: ActivityCategoryPlaylist

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val textName: TextView = itemView.findViewById(R.id.textName)
        val linearLayoutItem: LinearLayout = itemView.findViewById(R.id.linearLayoutItem)
        val linearLayoutFavorite: LinearLayout = itemView.findViewById(R.id.linearLayoutFavorite)
        val imageFavorite: ImageView = itemView.findViewById(R.id.imageFavorite)
        val imageLogo: ImageView = itemView.findViewById(R.id.imageLogo)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.plailist_channels_cub_item, parent, false)
        return ViewHolder(itemView)

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val sticker = stickers.getJSONObject(position)
        val name = sticker.getString("name")
        val entryURL = sticker.getString("entry")



        holder.textName.text = name

        // The first icon comes from the in-memory flag, not from the playlist file.
        val chanelCheckFile = sticker.getBoolean("favorites")
        if (chanelCheckFile) {
            holder.imageFavorite.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_favorite_select_true))
        } else {
            holder.imageFavorite.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_favorite_no_select))
        }
        holder.linearLayoutFavorite.setOnClickListener{
            // The toggle decides from the file, not from the in-memory flag. If the file is
            // missing, isFavorite returns false, so a tap always marks the channel as favorite.
            // updateFavorites then returns without writing, and only the in-memory flag changes.
            val chanelCheckFile = isFavorite(name, entryURL )



            if (chanelCheckFile) {
                holder.imageFavorite.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_favorite_no_select))
                updateFavorites(name, entryURL, false)
                // The shown list keeps its channels; only this channel's flag follows the file.
                sticker.put("favorites", false)



            } else {

                holder.imageFavorite.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_favorite_select_true))
                updateFavorites(name, entryURL, true)
                sticker.put("favorites", true)

            }

        }




        val tvgLogo = sticker.getString("tvgLogo")
        // An empty logo URL hides the image with INVISIBLE, which keeps its space in the row
        // layout.
        if(tvgLogo.length > 0) {
            holder.imageLogo.visibility = View.VISIBLE
            Picasso.get().load(sticker.getString("tvgLogo")).into(holder.imageLogo)
        }else{
            holder.imageLogo.visibility = View.INVISIBLE
        }

        holder.linearLayoutItem.setOnClickListener {

            // The tapped row drops to 0.2 alpha, waits 200 ms, then fades back to 1 over the next
            // 200 ms.
            holder.linearLayoutItem.alpha = 0.2f
            holder.linearLayoutItem.animate().setInterpolator(LinearInterpolator())
                .setDuration(200).alpha(1f).setStartDelay(200).start();
            val context = context


            val isNetworkAvailable = isNetworkAvailable(context)
            if (!isNetworkAvailable) {
                mActivity.showDialog(context)



            } else {
                val intent = Intent(FINISH_ACTION)
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent)

                val name = sticker.getString("name")

                val tvgName = sticker.getString("tvgName")
                val tvgLogo = sticker.getString("tvgLogo")
                val groupTitle = sticker.getString("groupTitle")
                val entry = sticker.getString("entry")



                // The recent entry copies the current in-memory favorite flag, so it reflects any
                // toggle made while this list was shown.
                addPlaylist(name, tvgName, tvgLogo,groupTitle,entry, sticker.getBoolean("favorites"))
                // Узнаём нажатие на плейлист
                val sharedPreferences = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE)
                val playerStart = sharedPreferences.getInt("player_start", 0)

                // Анализиционируем нажатие на плейлист
                val editor = sharedPreferences.edit()
                // Counts how many times a channel has been started from these lists. A missing key
                // starts from 0.
                editor.putInt("player_start", playerStart + 1)
                editor.apply()

                // This intent carries no extras. The selected channel reaches the player only
                // through the preference keys written below.
                val playerIntent = Intent(context, ActivityURLPlayAllGroup::class.java)


                sharedPreferences.edit().putString("EntryPlaylistAllGroup", sticker.getString("entry")).apply()
                sharedPreferences.edit().putString("NamePlaylistAllGroup", sticker.getString("name")).apply()
                sharedPreferences.edit().putString("GroupTitlePlaylistAllGroup", sticker.getString("groupTitle")).apply()
                sharedPreferences.edit().putString("UrlPlayAllGroup", urlPlay).apply()
                sharedPreferences.edit().putString("FileNameAllGroup", namePlaylist).apply()
                sharedPreferences.edit().putString("dopFileNameAllGroup", fileName).apply()

                mActivity.scrolValor(position)
                context.startActivity(playerIntent)

            }


        }

    }


    override fun getItemCount() = stickers.length()

    fun setActivityCategoryPlaylist(activity: ActivityCategoryPlaylist) {
        mActivity = activity
    }

    /**
     * Only the first item whose name and entry both match is changed. The file is rewritten even
     * when nothing matches. If the urlPlay key is absent, a new detached array is searched, so the
     * file is written back unchanged.
     */
    fun updateFavorites(itemName: String, entryURL: String, newFavoritesValue: Boolean) {
        val allPlaylistsJson = readAllPlaylistsFile(context) ?: return
        val array = allPlaylistsJson?.optJSONArray(urlPlay) ?: JSONArray()

        for (i in 0 until array.length()) {
            val item = array.getJSONObject(i)
            if (item.getString("name") == itemName && item.getString("entry") == entryURL) {
                item.put("favorites", newFavoritesValue)
                break
            }
        }

        File(context.filesDir, namePlaylist).writeText(allPlaylistsJson.toString())
    }

    /**
     * Returns null only when the file does not exist. Malformed content makes the JSONObject
     * constructor throw JSONException.
     */
    fun readAllPlaylistsFile(context: Context): JSONObject? {
        val file = File(context.filesDir, namePlaylist)
        if (file.exists()) {
            val json = file.readText()
            return JSONObject(json)
        }
        return null
    }

    /**
     * Matches on name and entry together and returns that item's stored flag. A missing file, a
     * missing urlPlay array or no match all give false.
     */
    fun isFavorite(itemName: String, entryURL: String): Boolean {
        val allPlaylistsJson = readAllPlaylistsFile(context)
        val array = allPlaylistsJson?.optJSONArray(urlPlay) ?: JSONArray()
        println("userB0o3")
        for (i in 0 until array.length()) {
            val item = array.getJSONObject(i)
            if (item.getString("name") == itemName && item.getString("entry") == entryURL) {
                return item.getBoolean("favorites")
            }
        }
        return false
    }

    /**
     * Keeps a most-recent-first list under "channels" in a file whose name joins "recentAll",
     * namePlaylist and fileName. For example, "a" and "b" give "recentAllab".
     */
    fun addPlaylist( name: String,  tvgName: String, tvgLogo: String, groupTitle:String, entry: String, favorites: Boolean) {
        val nameFileRecentChannel = "recentAll" + namePlaylist + fileName
        println("12 FileNameRecentChannel $nameFileRecentChannel")






        val file = File(context.filesDir, nameFileRecentChannel)




        val json = if (file.exists()) JSONObject(file.readText()) else JSONObject()
        val array = json.optJSONArray("channels") ?: JSONArray()


        // Новый канал ставится первым в списке недавних
        val itemObject = JSONObject().apply {

            put("name", name)
            put("tvgName", tvgName)
            put("tvgLogo", tvgLogo)
            put("groupTitle", groupTitle)
            put("entry", entry)
            put("favorites", favorites)

        }

        val arrayNew = JSONArray()

        // The new channel always goes in index 0. Older items follow in their previous order.
        arrayNew.put(0,itemObject)

        for (i in 0 until array.length()) {
            val item = array.getJSONObject(i)

            // Older items that match the new one on all five string fields are dropped, so a
            // channel picked again moves to the front instead of appearing twice. favorites is not
            // compared, and the list has no size limit.
            if (!((item.getString("name") == name)
                        && (item.getString("tvgName") == tvgName)
                        && (item.getString("tvgLogo") == tvgLogo)
                        && (item.getString("groupTitle") == groupTitle)
                        && (item.getString("entry") == entry) )) {



                // Канал не совпадает, сохраняем его в новом массиве
                arrayNew.put(item)
            }

        }
        json.put("channels", arrayNew)

        file.writeText(json.toString())
        // Also records the channel in a per-group recent file whose key joins "recentGroupTitle",
        // namePlaylist, groupTitle and fileName.
        addRecentCategory(context, "recentGroupTitle" + namePlaylist + groupTitle + fileName, name, tvgName, tvgLogo, groupTitle, entry, favorites)


    }
    /**
     * Uses the active default network. A null NetworkInfo or one that is not connected gives
     * false.
     */
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo: NetworkInfo? = connectivityManager.activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }






}
