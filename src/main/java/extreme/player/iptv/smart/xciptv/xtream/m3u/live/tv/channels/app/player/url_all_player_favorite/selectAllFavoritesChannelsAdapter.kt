/*
 * Shows a list of favorite channels, each a JSON object with name, tvgName, tvgLogo, groupTitle,
 * entry and favorites fields, and handles two taps per row. A row tap, when a network is up, sends
 * FINISH_ACTION, puts the channel at the head of a recent-channels file, stores the choice in
 * SharedPreferences, starts PlaylistActivityURLPlayAllFavorites and passes the row position to the
 * host activity. A heart tap on a favorite clears its flag in the playlist file and rebuilds the
 * list from the entries still flagged. setActivityCategoryPlaylist must be called before any row
 * tap, because both branches of the row tap use the activity it stores.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_all_player_favorite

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
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_all_player_all.FINISH_ACTION

import java.io.File

import org.json.JSONArray
import org.json.JSONObject

/**
 * The rows come from stickers; urlPlay is the key of the channel array inside the playlist file,
 * namePlaylist is that file's name in filesDir, and namePlaylist with fileName also names the
 * recent-channels file.
 */
class selectAllFavoritesChannelsAdapter(
    private var stickers: JSONArray,
    val context: Context,
    val urlPlay: String,
    val namePlaylist: String,
    val fileName: String

) : RecyclerView.Adapter<selectAllFavoritesChannelsAdapter.ViewHolder>() {

    /**
     * Set only through setActivityCategoryPlaylist; reading it before then throws, since it is
     * lateinit.
     */
    private lateinit var mActivity: ActivityCategoryPlaylist


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.plailist_channels_cub_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val sticker = stickers.getJSONObject(position)

        // Used for updating favorites file
        val nameFile = sticker.getString("name")
        val entryFile = sticker.getString("entry")
        var favorites = sticker.getBoolean("favorites")

        holder.textName.text = nameFile

        // The icon follows the favorites flag held in this row's JSON, not the file on disk.
        if (favorites){
            holder.imageFavorite.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_favorite_select_true))
        }else{
            holder.imageFavorite.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_favorite_no_select))

        }

        val tvgLogo = sticker.getString("tvgLogo")
        // An empty logo URL leaves the view INVISIBLE rather than GONE, so the row keeps its
        // layout space.
        if (tvgLogo.length > 0) {
            holder.imageLogo.setVisibility(View.VISIBLE)
            Picasso.get().load(sticker.getString("tvgLogo")).into(holder.imageLogo)
        }else{
            holder.imageLogo.setVisibility(View.INVISIBLE)
        }

        holder.linearLayoutItem.setOnClickListener(View.OnClickListener {
            holder.linearLayoutItem.setAlpha(0.2f)
            holder.linearLayoutItem.animate().setInterpolator(LinearInterpolator())
                .setDuration(200).alpha(1f).setStartDelay(200).start()

            // Offline, only the host's dialog is shown and nothing is recorded or started.
            val isNetWorkConnected = isNetworkAvailable(context)
            if (!isNetWorkConnected) {
                mActivity.showDialog(context)
            } else {
                val Action = Intent(FINISH_ACTION)
                LocalBroadcastManager.getInstance(context).sendBroadcast(Action)

                val name = sticker.getString("name")
                val tvgName = sticker.getString("tvgName")
                val tvgLogo = sticker.getString("tvgLogo")
                val groupTitle = sticker.getString("groupTitle")
                val entry = sticker.getString("entry")
                val favorites = sticker.getBoolean("favorites")
                // Reads every field again from the row object so the recent entry matches the list
                // entry exactly.
                addPlaylist(name, tvgName, tvgLogo, groupTitle, entry, favorites)

                val sharedPreferences =
                    context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE)
                // Counts player launches; with no stored value the default 0 makes the first
                // launch store 1.
                val valorPlayerStart = sharedPreferences.getInt("player_start", 0)
                sharedPreferences.edit().putInt("player_start", valorPlayerStart + 1).apply()

                val intent = Intent(context, PlaylistActivityURLPlayAllFavorites::class.java)

                // These keys are written before startActivity below, so the new screen is started
                // after all five values are stored.
                sharedPreferences.edit().putString("EntryPlaylistSelectAllFavoritesPlaylist", sticker.getString("entry")).apply()
                sharedPreferences.edit().putString("NamePlaylistSelectAllFavoritesPlaylist", sticker.getString("name")).apply()
                sharedPreferences.edit().putString("UrlPlaySelectAllFavoritesPlaylist", urlPlay).apply()
                sharedPreferences.edit().putString("FileNameSelectAllFavoritesPlaylist", namePlaylist).apply()
                sharedPreferences.edit().putString("dopFileNameSelectAllFavoritesPlaylist", fileName).apply()


                context.startActivity(intent)


                // Uses the holder's current adapter position, not the position captured at bind
                // time.
                mActivity.scrolValor(holder.adapterPosition)
            }

        })

        // Only an entry whose stored flag is still true is acted on; tapping an entry that is not
        // a favorite does nothing.
        holder.linearLayoutFavorite.setOnClickListener(View.OnClickListener {

            // Used to remove an item from the list
            val isFavoriteLocal = isFavorite(nameFile, entryFile)

            if (isFavoriteLocal){
                holder.imageFavorite.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_favorite_no_select))

                updateFavorites(nameFile, entryFile, false)

                val file = readAllPlaylistsFile(context)
                // With no playlist file or no array under urlPlay the rebuilt list is empty.
                val arrayParse = file?.optJSONArray(urlPlay) ?: JSONArray()
                val arrayParseAll = JSONArray()

                for (item in 0 until arrayParse.length()) {
                    val itemSite = arrayParse.getJSONObject(item)
                    val favorites = itemSite.getBoolean("favorites")
                    if (favorites) {
                        arrayParseAll.put(itemSite)
                    }
                }
                // Replaces the rows with only the entries still flagged as favorites, so the
                // cleared entry drops out.
                stickers = arrayParseAll
                // Notify the adapter that some items have been removed
                notifyItemRemoved(holder.adapterPosition)
                // The removal animation runs first, then after 500 ms every row is rebound against
                // the new array.
                Handler().postDelayed({
                    notifyDataSetChanged()
                }, 500)
            }

        })

    }

    fun setActivityCategoryPlaylist(activity: ActivityCategoryPlaylist) {
        mActivity = activity
    }




    override fun getItemCount(): Int {
        return stickers.length()
    }

    /**
     * Caches the five row views looked up once per inflated item.
     */
    inner class ViewHolder(itemView: android.view.View) : RecyclerView.ViewHolder(itemView) {
        val textName: TextView = itemView.findViewById(R.id.textName)
        val linearLayoutItem: LinearLayout = itemView.findViewById(R.id.linearLayoutItem)
        val linearLayoutFavorite: LinearLayout = itemView.findViewById(R.id.linearLayoutFavorite)
        val imageFavorite: ImageView = itemView.findViewById(R.id.imageFavorite)
        val imageLogo: ImageView = itemView.findViewById(R.id.imageLogo)
    }



    /**
     * A null active network, such as in airplane mode, counts as unavailable.
     */
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }



    fun addPlaylist(name: String, tvgName: String, tvgLogo: String, groupTitle: String, entry: String, favorites: Boolean) {

        // The file name joins the fixed prefix with both constructor names, so each playlist keeps
        // its own recent list.
        val fileNameRecentChannelsAll = "recentAll$namePlaylist$fileName"
        println("6 FileNameRecentChannel $fileNameRecentChannelsAll")
        val file = File(context.filesDir, fileNameRecentChannelsAll)
        val jsonObject = if (file.exists()) {
            JSONObject(file.readText())
        } else {
            JSONObject()
        }

        // A missing file or a file without a "channels" array starts from an empty list.
        var existingPlaylists = jsonObject.optJSONArray("channels") ?: JSONArray()
        val newPlaylist = JSONObject().apply {
            put("name", name)
            put("tvgName", tvgName)
            put("tvgLogo", tvgLogo)
            put("groupTitle", groupTitle)
            put("entry", entry)
            put("favorites", favorites)

        }

        // Newest channel goes first; an identical older entry is dropped
        val newArray = JSONArray()
        newArray.put(0, newPlaylist)

        for (i in 0 until existingPlaylists.length()) {
            val item = existingPlaylists.getJSONObject(i)
            // An older entry is kept unless all five string fields match; favorites is not
            // compared. For example, existing [A, B] with B tapped again gives [B, A].
            if (item.getString("name") != name ||
                item.getString("tvgName") != tvgName ||
                item.getString("tvgLogo") != tvgLogo ||
                item.getString("groupTitle") != groupTitle ||
                item.getString("entry") != entry) {
                newArray.put(item)
            }
        }

        // The whole object is rewritten, so any other keys already in the file are kept.
        jsonObject.put("channels", newArray)
        file.writeText(jsonObject.toString())
    }


    /**
     * Only the first entry matching both name and entry is changed; duplicates after it keep their
     * old flag.
     */
    fun updateFavorites(itemName: String, entry: String, newFavoritesValue: Boolean) {
        // A missing playlist file ends the call without creating one.
        val file = readAllPlaylistsFile(context) ?: return
        val arrayParse = file?.optJSONArray(urlPlay) ?: JSONArray()
        for (i in 0 until arrayParse.length()) {
            val item = arrayParse.getJSONObject(i)
            val name = item.getString("name")
            val entryItem= item.getString("entry")
            if (name == itemName && entryItem  == entry) {
                item.put("favorites", newFavoritesValue)
                break
            }
        }
        // The full parsed object is written back to the same file it was read from, replacing its
        // contents.
        File(context.filesDir, namePlaylist).writeText(file.toString())
    }



    /**
     * Parses the whole file on each call; isFavorite and updateFavorites each read it again, so
     * they always see the latest write.
     */
    fun readAllPlaylistsFile(context: Context): JSONObject? {
        val subFile = File(context.filesDir, namePlaylist)
        return if (subFile.exists()) {
            JSONObject(subFile.readText())
        } else {
            null
        }
    }


    /**
     * Returns the stored flag of the first entry matching both name and entry, or false when the
     * file, the array or the match is absent.
     */
    fun isFavorite(itemName: String, entry: String): Boolean {
        val file = readAllPlaylistsFile(context)
        val arrayParse = file?.optJSONArray(urlPlay) ?: JSONArray()
        for (i in 0 until arrayParse.length()) {
            val item = arrayParse.getJSONObject(i)
            val name = item.getString("name")
            val entryItem= item.getString("entry")
            if (name == itemName && entryItem  == entry ) {
                return item.getBoolean("favorites")
            }
        }
        return false
    }

}
