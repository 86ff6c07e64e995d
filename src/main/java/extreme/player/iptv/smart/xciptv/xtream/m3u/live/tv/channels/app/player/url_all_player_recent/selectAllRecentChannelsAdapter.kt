/*
 * Shows a list of recent channels held in a JSON array, with a name, a logo and a favourite toggle
 * on each row. Favourite flags are read from and written to a file in filesDir named by
 * namePlaylist, under the array keyed by urlPlay, where a row matches when both name and entry are
 * equal. Tapping a row while online moves the channel to the front of a separate recent file,
 * saves the selection in the "myPrefs" preferences and starts PlaylistActivityURLPlayAllRecent.
 * setActivityCategoryPlaylist must be called before any row is tapped, because both the offline
 * dialog and the scroll position go through mActivity.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_all_player_recent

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
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_all_player_all.FINISH_ACTION

import java.io.File
import java.io.IOException

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Each element of stickers needs string keys name, entry, tvgLogo, tvgName and groupTitle and a
 * boolean favorites; getString and getBoolean throw JSONException when one is missing.
 */
class selectAllRecentChannelsAdapter(
    private val stickers: JSONArray,
    val context: Context,
    val urlPlay: String,
    val namePlaylist: String,
    val fileName: String
) : RecyclerView.Adapter<selectAllRecentChannelsAdapter.ViewHolder>() {

    /**
     * Reading this before setActivityCategoryPlaylist has run throws
     * UninitializedPropertyAccessException, which only happens when a row is tapped.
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
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.plailist_channels_cub_item, parent, false)
        return ViewHolder(view)
    }

    /**
     * Every bind calls isFavorite, so the playlist file is read from disk and parsed again for
     * each row that scrolls into view.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val jsonObject = stickers.getJSONObject(position)
        val name = jsonObject.getString("name")
        val entry = jsonObject.getString("entry")
        holder.textName.text = name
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
        // The stored flag is read again at tap time instead of trusting the icon, so the toggle
        // flips whatever the file currently holds; updateFavorites only changes an item that
        // already exists under urlPlay.
        holder.linearLayoutFavorite.setOnClickListener {
            if (isFavorite(name, entry)) {
                holder.imageFavorite.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.ic_favorite_no_select
                    )
                )
                updateFavorites(name, entry, false)
            } else {
                holder.imageFavorite.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.ic_favorite_select_true
                    )
                )
                updateFavorites(name, entry, true)
            }
        }
        if (jsonObject.getString("tvgLogo").isNotEmpty()) {
            holder.imageLogo.visibility = View.VISIBLE
            Picasso.get().load(jsonObject.getString("tvgLogo")).into(holder.imageLogo)
        } else {
            // INVISIBLE keeps the logo's space in the layout, so rows with and without logos line
            // up.
            holder.imageLogo.visibility = View.INVISIBLE
        }
        holder.linearLayoutItem.setOnClickListener {
            // The row drops to 20% opacity, then fades back to full over 200 ms after a 200 ms
            // delay.
            it.alpha = 0.2f
            it.animate().setInterpolator(LinearInterpolator()).duration = 200
            it.animate().alpha(1.0f).startDelay = 200
            it.animate().start()
            val isConnected = isNetworkAvailable(context)
            if (!isConnected) {
                mActivity.showDialog(context)
            } else {
                // FINISH_ACTION goes out before the recent file is updated and the player activity
                // is started.
                val intent = Intent(FINISH_ACTION)
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                // addPlaylist can throw IOException or JSONException, and nothing here catches
                // them, so a bad recent file makes the click fail before the activity starts.
                addPlaylist(
                    jsonObject.getString("name"),
                    jsonObject.getString("tvgName"),
                    jsonObject.getString("tvgLogo"),
                    jsonObject.getString("groupTitle"),
                    jsonObject.getString("entry"),
                    jsonObject.getBoolean("favorites")
                )
                val intentPlayList = Intent(context, PlaylistActivityURLPlayAllRecent::class.java)
                val prefs = context.getSharedPreferences(
                    "myPrefs",
                    Context.MODE_PRIVATE
                )
                val editor = prefs.edit()
                // The launch counter goes up by one on each online tap, for example from 4 to 5,
                // starting from 0 when it is unset.
                val playerStart = prefs.getInt("player_start", 0)
                val playerStartNext = playerStart + 1
                editor.putInt("player_start", playerStartNext).apply()
                // Each apply writes out everything the shared editor holds so far, so the later
                // calls also carry the earlier values.
                editor.putString(
                    "EntryPlaylistSelectAllRecentPlaylist",
                    jsonObject.getString("entry")
                ).apply()
                editor.putString(
                    "NamePlaylistSelectAllRecentPlaylist",
                    jsonObject.getString("name")
                ).apply()
                editor.putString("UrlPlaySelectAllRecentPlaylist", urlPlay).apply()
                // namePlaylist is saved under the FileName key and fileName under the dopFileName
                // key, the same pair that addPlaylist joins into the recent file's name.
                editor.putString("FileNameSelectAllRecentPlaylist", namePlaylist).apply()
                editor.putString("dopFileNameSelectAllRecentPlaylist", fileName).apply()
                // The adapter position of the tapped row is passed on before the new activity
                // starts.
                mActivity.scrolValor(position)
                context.startActivity(intentPlayList)
            }
        }
    }

    fun setActivityCategoryPlaylist(activity: ActivityCategoryPlaylist) {
        mActivity = activity
    }

    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork: NetworkInfo? = connectivityManager.activeNetworkInfo
        // Returns false when there is no active network, and true only when the active one reports
        // that it is connected.
        return activeNetwork?.isConnected == true
    }

    override fun getItemCount(): Int {
        return stickers.length()
    }

    // Puts the channel first in the recent list, dropping any earlier identical entry
    @Throws(IOException::class, JSONException::class)
    fun addPlaylist(
        name: String,
        tvgName: String,
        tvgLogo: String,
        groupTitle: String,
        entry: String,
        favorites: Boolean
    ) {
        // With namePlaylist "list" and fileName "x", the recent file is "recentAllListx" with that
        // casing, for example "recentAlllistx".
        val recentFileName = "recentAll" + namePlaylist + fileName
        val logMessage = "9 FileNameRecentChannel $recentFileName"
        println(logMessage)
        // A missing file starts from an empty object; an existing file whose content is not a JSON
        // object throws JSONException.
        var userPlaylists = JSONObject()
        val userPlaylistsFile = File(context.filesDir, recentFileName)
        if (userPlaylistsFile.exists()) {
            val userPlaylistsContent = userPlaylistsFile.readText()
            userPlaylists = JSONObject(userPlaylistsContent)
        }
        val playlistArray: JSONArray =
            userPlaylists.optJSONArray("channels") ?: JSONArray()
        val newChannel = JSONObject().apply {
            put("name", name)
            put("tvgName", tvgName)
            put("tvgLogo", tvgLogo)
            put("groupTitle", groupTitle)
            put("entry", entry)
            put("favorites", favorites)
        }
        // The new channel always goes at index 0, and older entries are appended after it in their
        // stored order.
        val updatedPlaylistArray =
            JSONArray().apply { put(0, newChannel) }
        for (i in 0 until playlistArray.length()) {
            val channel = playlistArray.getJSONObject(i)
            // A stored channel is dropped only when all five strings match; favorites is not
            // compared. For example, tapping B in [A, B, C] gives [B, A, C].
            if (channel.getString("name") != name ||
                channel.getString("tvgName") != tvgName ||
                channel.getString("tvgLogo") != tvgLogo ||
                channel.getString("groupTitle") != groupTitle ||
                channel.getString("entry") != entry
            ) {
                updatedPlaylistArray.put(channel)
            }
        }
        // Only the channels key is replaced, so any other keys already in the file are written
        // back unchanged.
        userPlaylists.put("channels", updatedPlaylistArray)
        userPlaylistsFile.writeText(userPlaylists.toString())
    }

    /**
     * The first item under urlPlay whose name and entry both match is changed in place inside
     * allPlaylistsJson, so the edit is included when the whole object is turned back into text.
     */
    fun updateFavorites(itemName: String, entry: String, newFavoritesValue: Boolean) {
        val allPlaylistsJson = readAllPlaylistsFile(context)
        val userPlaylistsArray =
            allPlaylistsJson?.optJSONArray(urlPlay) ?: JSONArray()
        for (i in 0 until userPlaylistsArray.length()) {
            val playlistItem = userPlaylistsArray.getJSONObject(i)
            if (playlistItem.getString("name") == itemName && playlistItem.getString(
                    "entry"
                ) == entry
            ) {
                playlistItem.put("favorites", newFavoritesValue)
                break
            }
        }
        // When the playlist file does not exist, nothing is written and no file is created.
        val updatedContent = allPlaylistsJson?.toString() ?: return
        val userPlaylistsFile = File(context.filesDir, namePlaylist)
        userPlaylistsFile.writeText(updatedContent)
    }

    /**
     * The context parameter only supplies filesDir; the file name always comes from namePlaylist.
     * An unreadable or non-object file throws instead of returning null.
     */
    @Throws(IOException::class, JSONException::class)
    fun readAllPlaylistsFile(context: Context): JSONObject? {
        val userPlaylistsFile = File(context.filesDir, namePlaylist)
        return if (userPlaylistsFile.exists()) {
            val userPlaylistsContent = userPlaylistsFile.readText()
            JSONObject(userPlaylistsContent)
        } else {
            null
        }
    }

    /**
     * The first item matching both name and entry decides the result. A missing file, a missing
     * urlPlay key or no match gives false, and a matching item without a boolean favorites throws
     * JSONException.
     */
    fun isFavorite(itemName: String, entry: String): Boolean {
        val allPlaylistsJson = readAllPlaylistsFile(context)
        val userPlaylistsArray =
            allPlaylistsJson?.optJSONArray(urlPlay) ?: JSONArray()
        for (i in 0 until userPlaylistsArray.length()) {
            val playlistItem = userPlaylistsArray.getJSONObject(i)
            if (playlistItem.getString("name") == itemName && playlistItem.getString(
                    "entry"
                ) == entry
            ) {
                return playlistItem.getBoolean("favorites")
            }
        }
        return false
    }
}
