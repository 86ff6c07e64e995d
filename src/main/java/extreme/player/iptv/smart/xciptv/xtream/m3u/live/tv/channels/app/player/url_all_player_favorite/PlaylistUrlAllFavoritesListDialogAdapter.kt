/*
 * Shows a list of channels, each a JSON object, in a RecyclerView, using a list or grid row layout
 * chosen by linOrCub, with a heart icon for each row's favorite state. Tapping the heart sets or
 * clears the "favorites" flag of the matching channel in every playlist file named in the index
 * file namePlaylist. It then rebuilds the list from the playlist file and key stored in the
 * "myPrefs" preferences, keeping only favorites. Tapping a row moves that channel to the front of
 * a recent-channels file, saves its entry and name to the same preferences, and calls the
 * activity's startChannelsSelect. The activity must be passed in through
 * setPlaylistActivityURLPlayAllFavorites before any row is tapped.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_all_player_favorite

import android.content.Context
import android.os.Handler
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

/**
 * stickers holds channel objects with name, entry, tvgName, tvgLogo, groupTitle and favorites
 * keys, and startChannels replaces it. A true linOrCub selects the linear row layout and false
 * selects the grid one.
 */
class PlaylistUrlAllFavoritesListDialogAdapter (
    private var stickers: JSONArray,
    val context: Context,
    val linOrCub: Boolean,
    val fileName:String,
    val namePlaylist:String
) : RecyclerView.Adapter<PlaylistUrlAllFavoritesListDialogAdapter.ViewHolder>() {

    /**
     * This is lateinit, so a row tap made before setPlaylistActivityURLPlayAllFavorites runs
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mActivity: PlaylistActivityURLPlayAllFavorites
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textName: TextView = itemView.findViewById(R.id.textName)
        val linearLayoutItem: LinearLayout = itemView.findViewById(R.id.linearLayoutItem)
        val linearLayoutFavorite: LinearLayout = itemView.findViewById(R.id.linearLayoutFavorite)
        val imageFavorite: ImageView = itemView.findViewById(R.id.imageFavorite)
        val imageLogo: ImageView = itemView.findViewById(R.id.imageLogo)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val linView = inflater.inflate(R.layout.plailist_channels_lin_item, parent, false)
        val cubView = inflater.inflate(R.layout.plailist_channels_cub_item, parent, false)
        return if (linOrCub) ViewHolder(linView) else ViewHolder(cubView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // getString and getBoolean throw JSONException when a key is missing, so every object
        // needs all six keys once its row is bound and tapped.
        val jsonObject = stickers.getJSONObject(position)
        val itemName = jsonObject.getString("name")
        val itemEntry = jsonObject.getString("entry")

        holder.textName.text = itemName

        // The icon comes from the stored playlist file, not from this object's own favorites flag,
        // so it shows the latest written state.
        if (isFavorite(itemName,itemEntry)) {
            holder.imageFavorite.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_favorite_select_true))
        } else {
            holder.imageFavorite.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_favorite_no_select))
        }

        holder.linearLayoutFavorite.setOnClickListener {
            // The state is checked again at tap time, so each tap toggles whatever the file
            // currently holds.
            if (isFavorite(itemName,itemEntry)) {
                holder.imageFavorite.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_favorite_no_select))
                updateFavorites(itemName,itemEntry,false)

                val currentPosition = holder.adapterPosition
                // startChannels drops the cleared channel from stickers before the removal is
                // signalled, so the item count already matches.
                startChannels()
                if (currentPosition != RecyclerView.NO_POSITION) notifyItemRemoved(currentPosition) else notifyDataSetChanged()
                // The position is read from the holder at tap time. The full refresh 500 ms
                // later rebinds every row with current positions.
                Handler().postDelayed({
                    notifyDataSetChanged()
                }, 500)

            } else {
                holder.imageFavorite.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_favorite_select_true))
                updateFavorites(itemName,itemEntry,true)

                // A newly set favorite can land anywhere in the rebuilt list, so every row is
                // refreshed.
                startChannels()
                notifyDataSetChanged()
                Handler().postDelayed({
                    notifyDataSetChanged()
                }, 500)
            }
        }


        if (jsonObject.getString("tvgLogo").length>0){
            holder.imageLogo.visibility = View.VISIBLE
            val url = jsonObject.getString("tvgLogo")
            Picasso.get().load(url).into(holder.imageLogo)
        }else{
            // INVISIBLE rather than GONE keeps the logo's space, so rows without a logo stay
            // aligned with the rest.
            holder.imageLogo.visibility = View.INVISIBLE
        }
        holder.linearLayoutItem.setOnClickListener {
            // The row flashes to 20% opacity and fades back to full over 200 ms after a 200 ms
            // delay, so it is fully visible again 400 ms after the tap.
            holder.linearLayoutItem.alpha = 0.2f
            holder.linearLayoutItem.animate().setInterpolator(LinearInterpolator())
                .setDuration(200).alpha(1f).startDelay = 200
            holder.linearLayoutItem.animate().start()

            val itemName = jsonObject.getString("name")
            val itemTvgName = jsonObject.getString("tvgName")
            val itemTvgLogo = jsonObject.getString("tvgLogo")
            val itemGroupTitle = jsonObject.getString("groupTitle")
            val itemEntry = jsonObject.getString("entry")
            // The object's own flag is copied into the recent list as it is and is not reread from
            // the playlist file.
            val itemFavorites = jsonObject.getBoolean("favorites")
            addPlaylist(itemName,itemTvgName,itemTvgLogo,itemGroupTitle,itemEntry,itemFavorites)
            val sharedPref = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE)
            // apply() updates the in-memory preferences at once, so startChannelsSelect can
            // already read both keys.
            sharedPref.edit().putString("EntryPlaylistSelectAllFavoritesPlaylist",jsonObject.getString("entry")).apply()
            sharedPref.edit().putString("NamePlaylistSelectAllFavoritesPlaylist",jsonObject.getString("name")).apply()
            mActivity.startChannelsSelect()
        }
    }

    /**
     * Keeps a most-recent-first list under "channels" in a file named from fileName and
     * namePlaylist. The tapped channel goes to index 0, and any older entry with the same five
     * text fields is dropped. For example, [A, B, C] with B tapped becomes [B, A, C].
     */
    fun addPlaylist(
        itemName: String,
        itemTvgName: String,
        itemTvgLogo: String,
        itemGroupTitle: String,
        itemEntry: String,
        itemFavorites: Boolean,
    ) {
        val FileNameRecentChannel = "recentAll"+fileName+namePlaylist
        println("5 FileNameRecentChannel $FileNameRecentChannel")
        val file = File(context.filesDir, FileNameRecentChannel)
        // A missing file starts an empty object, while a file holding invalid JSON throws.
        val playlistJson = if (file.exists()) JSONObject(file.readText()) else JSONObject()

        val existingPlaylists = playlistJson.optJSONArray("channels") ?: JSONArray()

        val newPlaylist = JSONObject().apply {
            put("name", itemName)
            put("tvgName", itemTvgName)
            put("tvgLogo", itemTvgLogo)
            put("groupTitle", itemGroupTitle)
            put("entry", itemEntry)
            put("favorites", itemFavorites)
        }
        val updatedPlaylists = JSONArray()
        updatedPlaylists.put(0, newPlaylist)

        for (i in 0 until existingPlaylists.length()) {
            val playlist = existingPlaylists.getJSONObject(i)
            // The favorites flag is not compared, so an entry that differs only in that flag is
            // also replaced.
            if (playlist.getString("name") != itemName ||
                playlist.getString("tvgName") != itemTvgName ||
                playlist.getString("tvgLogo") != itemTvgLogo ||
                playlist.getString("groupTitle") != itemGroupTitle ||
                playlist.getString("entry") != itemEntry) {
                updatedPlaylists.put(playlist)
            }
        }

        playlistJson.put("channels", updatedPlaylists)
        file.writeText(playlistJson.toString())
    }

    // Updates the first matching channel in every saved playlist
    fun updateFavorites(itemName: String, itemEntry: String, newValue: Boolean) {
        // The index file lists playlists whose name is a file in filesDir and whose url is the key
        // of that file's channel array. A missing index file changes nothing.
        val playlistJsonAll = readPlaylistFile(context)
        val jsonArrayAll = playlistJsonAll?.optJSONArray("playlists")
        jsonArrayAll?.let {
            for (i in 0 until it.length()) {
                val jsonObjectAll = it.getJSONObject(i)
                val nameAll = jsonObjectAll.getString("name")
                val urlAll = jsonObjectAll.getString("url")

                var PlaylistJson = readAllPlaylistsFile(context,nameAll)
                // A missing file or key gives an empty array, so that playlist is skipped.
                val jsonArray = PlaylistJson?.optJSONArray(urlAll) ?: JSONArray()

                for (i in 0 until jsonArray.length()) {
                    val jsonObjectPlay = jsonArray.getJSONObject(i)

                    if (jsonObjectPlay.getString("name") == itemName &&
                        jsonObjectPlay.getString("entry") == itemEntry
                    ) {

                        jsonObjectPlay.put("favorites", newValue)
                        // The whole file is rewritten only when a match is found, and playlists
                        // without the channel stay untouched.
                        PlaylistJson?.let { it1 -> writeAllPlaylistsFile(context,nameAll, it1) }
                        break
                    }
                }
            }
        }

    }

    /**
     * Overwrites the file completely with the object's JSON text.
     */
    fun writeAllPlaylistsFile(context: Context,playlistName: String, jsonObject: JSONObject) {
        val file = File(context.filesDir, playlistName)
        file.writeText(jsonObject.toString())
    }


    /**
     * Returns null when the file is absent, and throws JSONException when its content is not a
     * JSON object.
     */
    public fun readAllPlaylistsFile(context: Context, nameFile: String): JSONObject? {
        val file = File(context.filesDir, nameFile)
        return if (file.exists()) {
            JSONObject(file.readText())
        } else {
            null
        }
    }

    fun readPlaylistFile(context: Context): JSONObject? {
        val file = File(context.filesDir, namePlaylist)
        return if (file.exists()) {
            JSONObject(file.readText())
        } else {
            null
        }
    }

    override fun getItemCount()= stickers.length()

    /**
     * Uses the playlist file and key currently saved in preferences. The first entry matching both
     * name and entry decides the result, and no match gives false.
     */
    fun isFavorite(itemName: String, itemEntry: String): Boolean {
        val sharedPref = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE)
        val FileNameAllFavorites = sharedPref.getString("FileNameSelectAllFavoritesPlaylist", "")
        val UrlPlayAllFavorites = sharedPref.getString("UrlPlaySelectAllFavoritesPlaylist", "")

        var PlaylistJson = FileNameAllFavorites?.let { readAllPlaylistsFile(context, it) }
        val jsonArray = PlaylistJson?.optJSONArray(UrlPlayAllFavorites) ?: JSONArray()
        for (i in 0 until jsonArray.length()) {
            val jsonObject = jsonArray.getJSONObject(i)

            if (jsonObject.getString("name") == itemName && jsonObject.getString("entry") == itemEntry) {
                return jsonObject.getBoolean("favorites")
            }

        }
        return false
    }

    fun setPlaylistActivityURLPlayAllFavorites(activity: PlaylistActivityURLPlayAllFavorites) {
        this.mActivity = activity
    }

    /**
     * Reads the same source as isFavorite and keeps only objects whose favorites flag is true, for
     * example [A true, B false, C true] becomes [A, C]. The caller must notify the adapter
     * afterwards.
     */
    fun startChannels(){
        val sharedPref = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE)
        val FileNameAllFavorites = sharedPref.getString("FileNameSelectAllFavoritesPlaylist", "")
        val UrlPlayAllFavorites = sharedPref.getString("UrlPlaySelectAllFavoritesPlaylist", "")

        var PlaylistJson = FileNameAllFavorites?.let { readAllPlaylistsFile(context, it) }
        val jsonArray = PlaylistJson?.optJSONArray(UrlPlayAllFavorites) ?: JSONArray()

        val filteredArray = JSONArray()
        for (i in 0 until jsonArray.length()) {
            val jsonObject = jsonArray.getJSONObject(i)
            if (jsonObject.getBoolean("favorites")) {
                filteredArray.put(jsonObject)
            }
        }
        stickers = filteredArray
    }

}
