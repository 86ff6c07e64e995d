/*
 * Shows a JSON array of channels in a RecyclerView, in either the list or the grid item layout,
 * with a favorite marker on each row. Each bind and each favorite tap reads the favorite flag from
 * the channel file named fileName. A toggle is written to every playlist file listed in the
 * playlistName index. Tapping a row moves that channel to the front of a recent-channels file,
 * stores its entry and name in preferences, then calls the activity's startChannelsSelect.
 * setPlaylistActivityURLPlayAllRecent must therefore run before any row tap. startChannels
 * replaces the data but leaves the refresh to the caller.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_all_player_recent

import android.content.Context
import android.content.SharedPreferences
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
 * Each element of stickers needs string keys name, entry, tvgLogo, tvgName and groupTitle, plus a
 * boolean favorites, or binding or tapping throws JSONException. linOrCub true selects
 * plailist_channels_lin_item and false selects plailist_channels_cub_item.
 */
class PlaylistUrlAllRecentListDialogAdapter(
    private var stickers: JSONArray,
    val context: Context,
    val linOrCub : Boolean,
    val fileName : String,
    val playlistName : String
) : RecyclerView.Adapter<PlaylistUrlAllRecentListDialogAdapter.ViewHolder>() {

    /**
     * This is set only by setPlaylistActivityURLPlayAllRecent. A row tap before that throws
     * UninitializedPropertyAccessException at startChannelsSelect.
     */
    private lateinit var mActivity: PlaylistActivityURLPlayAllRecent

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textName: TextView = itemView.findViewById(R.id.textName)
        val linearLayoutItem: LinearLayout = itemView.findViewById(R.id.linearLayoutItem)
        val linearLayoutFavorite: LinearLayout = itemView.findViewById(R.id.linearLayoutFavorite)
        val imageFavorite: ImageView = itemView.findViewById(R.id.imageFavorite)
        val imageLogo: ImageView = itemView.findViewById(R.id.imageLogo)
    }

    /**
     * Both layouts are inflated on every call and only the one chosen by linOrCub is kept.
     * attachToRoot is false because RecyclerView attaches the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view0 = inflater.inflate(R.layout.plailist_channels_lin_item, parent, false)
        val view1 = inflater.inflate(R.layout.plailist_channels_cub_item, parent, false)
        if (linOrCub == true) {
            return ViewHolder(view0)
        } else {
            return ViewHolder(view1)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = stickers.getJSONObject(position)
        val name = item.getString("name")
        val channelEntry = item.getString("entry")
        holder.textName.setText(name)
        // Every bind reopens and parses the fileName file through isFavorite to choose the icon.
        if (isFavorite(name, channelEntry) == true) {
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
        // The icon is flipped before the change is saved; the list keeps its channels, with the new flag.
        holder.linearLayoutFavorite.setOnClickListener {
            // The direction is decided from the flag read at click time, not from the state at
            // bind time, so repeated taps keep toggling from whatever isFavorite reads then.
            if (isFavorite(name, channelEntry) == true) {
                holder.imageFavorite.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.ic_favorite_no_select
                    )
                )
                updateFavorites(name, channelEntry, false)
                // This changes the same JSONObject held in stickers, so later binds and a
                // recent-list entry made by tapping this row carry the new flag.
                item.put("favorites", false)
            } else {
                holder.imageFavorite.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.ic_favorite_select_true
                    )
                )
                updateFavorites(name, channelEntry, true)
                item.put("favorites", true)
            }
        }
        // An empty logo string makes the view INVISIBLE, not GONE, so it keeps its space and rows
        // stay aligned.
        var tvg_logo = item.getString("tvgLogo")
        if (tvg_logo.length > 0) {
            holder.imageLogo.visibility = View.VISIBLE
            Picasso.get()
                .load(item.getString("tvgLogo"))
                .into(holder.imageLogo);
        } else {
            holder.imageLogo.visibility = View.INVISIBLE
        }
        holder.linearLayoutItem.setOnClickListener {
            // The row drops to 0.2 alpha and fades back to 1 over 200 ms after a 200 ms delay, so
            // the flash ends about 400 ms after the tap.
            holder.linearLayoutItem.alpha = 0.2f
            val animator = holder.linearLayoutItem.animate()
            animator.setInterpolator(LinearInterpolator())
            animator.setDuration(200)
            animator.alpha(1f)
            animator.setStartDelay(200)
            animator.start()
            // The fields are read again at click time, so a favorite toggled after binding is
            // recorded with its current value.
            val name = item.getString("name")
            val tvg_name = item.getString("tvgName")
            val tvg_logo = item.getString("tvgLogo")
            val group_tittle = item.getString("groupTitle")
            val entry = item.getString("entry")
            val favorites = item.getBoolean("favorites")
            addPlaylist(
                name,
                tvg_name,
                tvg_logo,
                group_tittle,
                entry,
                favorites
            )
            // Each putString commits with its own apply, which writes asynchronously. Both values
            // are set in memory before mActivity.startChannelsSelect runs.
            val sharedPreferences: SharedPreferences = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE)
            sharedPreferences.edit().putString("EntryPlaylistSelectAllRecentPlaylist",  item.getString("entry")).apply()
            sharedPreferences.edit().putString("NamePlaylistSelectAllRecentPlaylist",  item.getString("name")).apply()
            mActivity.startChannelsSelect()
        }
    }

    override fun getItemCount(): Int {
        return stickers.length()
    }

    /**
     * Keeps a most-recent-first list in "recentAll" plus fileName plus playlistName, and starts
     * from an empty object when that file is absent. The new channel goes to index 0, then old
     * entries are copied except one equal on all five string fields; favorites is ignored in that
     * test. For example, tapping B with [A, B, C] stored gives [B, A, C]. The list has no size
     * limit, other top-level keys are kept, and the whole file is rewritten.
     */
    fun addPlaylist(name: String, tvgName: String,  tvgLogo: String,groupTitle: String, entry: String, favorites: Boolean) {
        var fileNameRecentChannel = "recentAll"+fileName+playlistName
        println("8 FileNameRecentChannel "+fileNameRecentChannel)
        val file = File(context.filesDir, fileNameRecentChannel)
        val jsonObject = if (file.exists()) {
            val fileContent = file.readText()
            JSONObject(fileContent)
        } else {
            JSONObject()
        }
        val channelsJsonArray = jsonObject.optJSONArray("channels") ?: JSONArray()
        val newChannel = JSONObject().apply {
            put("name", name)
            put("tvgName", tvgName)
            put("tvgLogo", tvgLogo)
            put("groupTitle", groupTitle)
            put("entry", entry)
            put("favorites", favorites)
        }
        val updatedChannelsJsonArray = JSONArray()
        updatedChannelsJsonArray.put(0, newChannel)
        for (i in 0 until channelsJsonArray.length()) {
            val existingChannel = channelsJsonArray.getJSONObject(i)
            // The empty branch drops the earlier copy of the tapped channel so it appears only
            // once, at the front.
            if (existingChannel.getString("name") == name && existingChannel.getString("tvgName") == tvgName && existingChannel.getString("tvgLogo") == tvgLogo && existingChannel.getString("groupTitle") == groupTitle && existingChannel.getString("entry") == entry) {
            } else {
                updatedChannelsJsonArray.put(existingChannel)
            }
        }
        jsonObject.put("channels", updatedChannelsJsonArray)
        val outputString = jsonObject.toString()
        file.writeText(outputString)
    }

    /**
     * Walks every playlist in the playlistName index. Each one's channels live in the file named by
     * its "name", under the key equal to its "url". In each playlist only the first channel
     * matching name and entry is changed, and only that file is rewritten.
     */
    fun updateFavorites(name: String, entry: String, newValue: Boolean) {
        val jsonObject = readPlaylistFile(context)
        val playlistsArray = jsonObject?.optJSONArray("playlists")

        if (playlistsArray != null) {
            for (i in 0 until playlistsArray.length()) {
                val playlistObject = playlistsArray.getJSONObject(i)
                val nameFile = playlistObject.getString("name")
                val url = playlistObject.getString("url")
                val allPlaylistsJsonObject = readAllPlaylistsFile(context, nameFile)
                val channelsJsonArray = allPlaylistsJsonObject?.optJSONArray(url) ?: JSONArray()

                for (j in 0 until channelsJsonArray.length()) {
                    val item = channelsJsonArray.getJSONObject(j)

                    if (item.getString("name") == name && item.getString("entry") == entry) {
                        item.put("favorites", newValue)
                        // A match can only come from a parsed file, so this check only satisfies
                        // nullability. When the flag changes, the whole file is rewritten.
                        if (allPlaylistsJsonObject != null) {
                            writeAllPlaylistsFile(context, nameFile, allPlaylistsJsonObject)
                        }
                        break  // only the first match in each playlist is updated
                    }
                }
            }
        }
    }

    /**
     * Overwrites the file with compact JSON. The parameter playlistName shadows the property of
     * the same name.
     */
    fun writeAllPlaylistsFile(context: Context, playlistName: String, jsonObject: JSONObject) {
        val file = File(context.filesDir, playlistName)
        file.writeText(jsonObject.toString())
    }

    /**
     * Returns null when the file does not exist. Content that is not a JSON object throws
     * JSONException.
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

    /**
     * Reads the index file named by the playlistName property. The callers expect it to hold a
     * "playlists" array whose objects carry "name" and "url".
     */
    fun readPlaylistFile(context: Context): JSONObject? {
        val file = File(context.filesDir, playlistName)
        return if (file.exists()) {
            val fileContent = file.readText()
            JSONObject(fileContent)
        } else {
            null
        }
    }

    /**
     * Searches the playlists in index order and returns the flag of the first channel matching
     * name and entry. Unlike isFavorite, it returns null when the index is missing or nothing
     * matches, so "not found" differs from false.
     */
    fun getFavoritesee(name: String, entry: String): Boolean? {
        val jsonObject = readPlaylistFile(context)
        val playlistsArray = jsonObject?.optJSONArray("playlists")
        if (playlistsArray != null) {
            for (i in 0 until playlistsArray.length()) {
                val playlistObject = playlistsArray.getJSONObject(i)
                val nameFile = playlistObject.getString("name")
                val url = playlistObject.getString("url")
                val allPlaylistsJsonObject = readAllPlaylistsFile(context, nameFile)
                val channelsJsonArray = allPlaylistsJsonObject?.optJSONArray(url) ?: JSONArray()

                for (j in 0 until channelsJsonArray.length()) {
                    val item = channelsJsonArray.getJSONObject(j)
                    if (item.getString("name") == name && item.getString("entry") == entry) {
                        return item.getBoolean("favorites")
                    }
                }
            }
        }
        return null
    }

    /**
     * Looks only in the fileName file, under the key stored as UrlPlaySelectAllRecentPlaylist. A
     * missing file, a missing array or no matching channel all give false.
     */
    fun isFavorite(itemName: String, entry: String): Boolean {
        val allPlaylistsJsonObject = readAllPlaylistsFile(context, fileName)
        val sharedPreferences: SharedPreferences = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE)
        val item_Url = sharedPreferences.getString("UrlPlaySelectAllRecentPlaylist", "")
        val json_item = allPlaylistsJsonObject?.optJSONArray(item_Url) ?: JSONArray()
        for (j in 0 until json_item.length()) {
            val item = json_item.getJSONObject(j)
            if (item.getString("name") == itemName && item.getString("entry") == entry) {
                return item.getBoolean("favorites")
            }
        }
        return false
    }

    /**
     * Must be called before any row can be tapped, because the click handler calls mActivity.
     */
    fun setPlaylistActivityURLPlayAllRecent(activity: PlaylistActivityURLPlayAllRecent) {
        this.mActivity = activity
    }

    /**
     * Rebuilds stickers as every playlist's channels joined in index order. If the playlistName
     * index file is missing, stickers stays as it was.
     */
    fun startChannels() {
        // The result is not announced to RecyclerView, so the caller must call
        // notifyDataSetChanged or a similar method after this.
        val jsonObject = readPlaylistFile(context)
        val playlistsArray = jsonObject?.optJSONArray("playlists")
        val allStickersRecycler = JSONArray()
        if (playlistsArray != null) {
            for (i in 0 until playlistsArray.length()) {
                val playlistObject = playlistsArray.getJSONObject(i)
                val nameFile = playlistObject.getString("name")
                val url = playlistObject.getString("url")
                val allPlaylistsJsonObject = readAllPlaylistsFile(context, nameFile)
                val channelsJsonArray = allPlaylistsJsonObject?.optJSONArray(url) ?: JSONArray()
                val ac = JSONArray()
                // The copy through ac keeps the same order and the same objects. These loops reuse
                // the name i, shadowing the outer loop variable.
                for (i in 0 until channelsJsonArray.length()) {
                    val obj = channelsJsonArray.getJSONObject(i)
                    ac.put(obj)
                }
                for (i in 0 until ac.length()) {
                    val obj = ac.getJSONObject(i)
                    allStickersRecycler.put(obj)
                }
            }
            stickers = allStickersRecycler
        }
    }
}
