/*
 * Shows a JSONArray of channels in a RecyclerView as list or grid items, and keeps favorites and a
 * recent-channels file in step with JSON files in filesDir. An index file, named by the
 * dopFileNameSelectUndefinedAllPlaylist preference, lists playlists by name and url. Each name is
 * a file whose url key holds that playlist's channel array. startChannels merges all those arrays
 * into the shown data, and getFavorites and updateFavorites find channels by name and entry across
 * them. A tap records the channel in the recent file, saves its entry and name to preferences and
 * calls the activity, which must be set first.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_undefined_player_all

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

class PlaylistUrlUndefinedAllListDialogAdapter(
    private var stickers: JSONArray,
    val context: Context,
    val linOrCub: Boolean,
    val fileName: String,

    ) : RecyclerView.Adapter<PlaylistUrlUndefinedAllListDialogAdapter.ViewHolder>() {

    /**
     * Set only through setPlaylistActivityURLPlayAllUndefined, and read in the item click handler,
     * so a tap before that call throws because this lateinit is still uninitialized.
     */
    private lateinit var mActivity: PlaylistActivityURLPlayAllUndefined

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textName: TextView = itemView.findViewById(R.id.textName)
        val linearLayoutItem: LinearLayout = itemView.findViewById(R.id.linearLayoutItem)
        val linearLayoutFavorite: LinearLayout = itemView.findViewById(R.id.linearLayoutFavorite)
        val imageFavorite: ImageView = itemView.findViewById(R.id.imageFavorite)
        val imageLogo: ImageView = itemView.findViewById(R.id.imageLogo)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view =
            inflater.inflate(R.layout.plailist_channels_lin_item, parent, false)
        val view22 =
            inflater.inflate(R.layout.plailist_channels_cub_item, parent, false)
        // linOrCub true selects the linear row layout and false the cube layout; both are
        // inflated, but only the chosen view is returned.
        if (linOrCub) {
            return ViewHolder(view)
        } else {
            return ViewHolder(view22)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val sticker = stickers.getJSONObject(position)
        val name = sticker.getString("name")
        val entry = sticker.getString("entry")
        holder.textName.text = name
        if (sticker.getBoolean("favorites")) {
            holder.imageFavorite.setImageDrawable(
                ContextCompat.getDrawable(context, R.drawable.ic_favorite_select_true)
            )
        } else {
            holder.imageFavorite.setImageDrawable(
                ContextCompat.getDrawable(context, R.drawable.ic_favorite_no_select)
            )
        }
        holder.linearLayoutFavorite.setOnClickListener {
            // The flag is read from the playlist files, not from sticker. getFavorites returns
            // null when no channel matches, and null is not true, so an unknown channel takes the
            // else branch and is marked favorite.
            if (getFavorites(name, entry) == true) {
                holder.imageFavorite.setImageDrawable(
                    ContextCompat.getDrawable(context, R.drawable.ic_favorite_no_select)
                )
                updateFavorites(name, entry, false)

                // The list keeps its channels; later binds see the new flag.
                sticker.put("favorites", false)
            } else {
                holder.imageFavorite.setImageDrawable(
                    ContextCompat.getDrawable(context, R.drawable.ic_favorite_select_true)
                )
                updateFavorites(name, entry, true)

                sticker.put("favorites", true)
            }
        }
        val tvgLogo = sticker.getString("tvgLogo")
        // Both branches set visibility, so a recycled holder does not keep the previous item's
        // logo state; INVISIBLE still takes up layout space.
        if (tvgLogo.length > 0) {
            holder.imageLogo.visibility = View.VISIBLE
            Picasso.get().load(sticker.getString("tvgLogo"))
                .into(holder.imageLogo)
        } else {
            holder.imageLogo.visibility = View.INVISIBLE
        }
        holder.linearLayoutItem.setOnClickListener {

            // Tap feedback: the item drops to 0.2 alpha, then fades back to full over 200 ms after
            // a 200 ms delay.
            holder.linearLayoutItem.alpha = 0.2f;
            holder.linearLayoutItem.animate()
                .setInterpolator(LinearInterpolator())
                .setDuration(200)
                .alpha(1.0f)
                .setStartDelay(200)
                .start()
            val name1 = sticker.getString("name")
            val name2 = sticker.getString("tvgName")
            val name3 = sticker.getString("tvgLogo")
            val name4 = sticker.getString("groupTitle")
            val entry = sticker.getString("entry")
            // Records the channel in the recent file before the activity is told to open it, with
            // the favorites flag as sticker currently holds it.
            addPlaylist(
                name1,
                name2,
                name3,
                name4,
                entry,
                sticker.getBoolean("favorites")
            )

            // apply updates the in-memory preferences at once, so both keys are set by the time
            // startChannelsSelect is called.
            val sharedPreferences = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE)
            sharedPreferences.edit()
                .putString("EntryPlaylistSelectUndefinedAllPlaylist", sticker.getString("entry"))
                .apply()
            sharedPreferences.edit()
                .putString("NamePlaylistSelectUndefinedAllPlaylist", sticker.getString("name"))
                .apply()
            mActivity.startChannelsSelect()
        }
    }

    override fun getItemCount(): Int {
        return stickers.length()
    }

    /**
     * Puts the channel first in the recent file's channels array and drops every older entry equal
     * in all five string fields, so the newest tap comes first and appears once. Example: stored
     * [A, B], tapping B writes [B, A]. favorites is not compared, so an entry that differs only in
     * that flag is still replaced.
     */
    fun addPlaylist(
        name: String,
        tvgName: String,
        tvgLogo: String,
        groupTitle: String,
        entry: String,
        favorites: Boolean,
    ) {
        val sharedPreferences = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE)
        var FileNameRecentChannel = sharedPreferences.getString("dopFileNameSelectUndefinedAllPlaylist","")

        // The name joins "recentAll", fileName and the index file name from preferences, so each
        // pair of adapter file and index file has its own recent list.
        FileNameRecentChannel = "recentAll"+fileName+FileNameRecentChannel
        println("20 FileNameRecentChannel $FileNameRecentChannel")



        val file = File(context.filesDir, FileNameRecentChannel)
        var obj: JSONObject
        // A missing file starts from an empty object; an existing file must hold valid JSON, or
        // the JSONObject constructor throws.
        if (file.exists()) {
            val fileContent = file.readText()
            obj = JSONObject(fileContent)
        } else {
            obj = JSONObject()
        }
        val array = obj.optJSONArray("channels") ?: JSONArray()
        val sticker = JSONObject()
        sticker.put("name", name)
        sticker.put("tvgName", tvgName)
        sticker.put("tvgLogo", tvgLogo)
        sticker.put("groupTitle", groupTitle)
        sticker.put("entry", entry)
        sticker.put("favorites", favorites)
        val updatedArray = JSONArray()
        updatedArray.put(0, sticker)
        for (i in 0 until array.length()) {
            val jsonObject = array.getJSONObject(i)
            if (jsonObject.getString("name") != name || (jsonObject.getString("tvgName") != tvgName) ||
                (jsonObject.getString("tvgLogo") != tvgLogo) ||
                (jsonObject.getString("groupTitle") != groupTitle) ||
                (jsonObject.getString("entry") != entry)
            ) {

                updatedArray.put(jsonObject)
            }
        }
        obj.put("channels", updatedArray)
        // The whole object is written back, so other keys already in the file are kept.
        file.writeText(obj.toString())
    }


    /**
     * Searches every playlist listed under "playlists" in the index file. Each entry's name is a
     * file in filesDir, and its url is the key of the channel array inside that file. In each file
     * the first channel matching name and entry is updated and the file rewritten. break leaves
     * only the inner loop, so matches in other playlists are updated too.
     */
    fun updateFavorites(name: String, entry: String, newValue: Boolean) {
        val obj10 = readPlaylistFile(context)
        val array = obj10?.optJSONArray("playlists")
        if (array != null) {
            for (i in 0 until array.length()) {
                val jsonObject = array.getJSONObject(i)
                val playlistName = jsonObject.getString("name")
                val url = jsonObject.getString("url")

                val obj = readAllPlaylistsFile(context, playlistName)
                val array1 = obj?.optJSONArray(url) ?: JSONArray()
                for (i in 0 until array1.length()) {
                    val jsonObject1 = array1.getJSONObject(i)

                    if (jsonObject1.getString("name") == name) {
                        if (jsonObject1.getString("entry") == entry) {
                            // optJSONArray returns the array stored inside obj, so this change to
                            // jsonObject1 is part of what writeAllPlaylistsFile then writes.
                            jsonObject1.put("favorites", newValue)
                            if (obj != null) {
                                writeAllPlaylistsFile(context, playlistName, obj)
                            }
                            break
                        }
                    }
                }
            }
        }
    }

    /**
     * Replaces the named file's whole content with jsonObject's text.
     */
    fun writeAllPlaylistsFile(context: Context, playlistName: String, jsonObject: JSONObject) {
        val file = File(context.filesDir, playlistName)
        file.writeText(jsonObject.toString())
    }

    fun readAllPlaylistsFile(context: Context, nameFile: String): JSONObject? {
        val file = File(context.filesDir, nameFile)
        return if (file.exists()) {
            val fileContent = file.readText()
            JSONObject(fileContent)
        } else {
            // Если файла нет, возвращаем null
            null
        }
    }

    /**
     * Reads the index file whose name is stored under dopFileNameSelectUndefinedAllPlaylist. A
     * missing file yields null, which callers treat as having no playlists.
     */
    fun readPlaylistFile(context: Context): JSONObject? {
        val file = File(context.filesDir, context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE).getString("dopFileNameSelectUndefinedAllPlaylist", "")!!)
        return if (file.exists()) {
            val fileContent = file.readText()
            JSONObject(fileContent)
        } else {
            // Если файла нет, возвращаем null
            null
        }
    }

    /**
     * Returns the favorites flag of the first channel, in index order, whose name and entry both
     * match, and stops searching there. Null means that no playlist held such a channel or that
     * the index file is missing.
     */
    fun getFavorites(name: String, entry: String): Boolean? {
        val obj10 = readPlaylistFile(context)
        val array = obj10?.optJSONArray("playlists")
        if (array != null) {
            for (i in 0 until array.length()) {
                val jsonObject = array.getJSONObject(i)
                val playlistName = jsonObject.getString("name")
                val url = jsonObject.getString("url")


                val obj = readAllPlaylistsFile(context, playlistName)
                val array1 = obj?.optJSONArray(url) ?: JSONArray()
                for (i in 0 until array1.length()) {
                    val jsonObject1 = array1.getJSONObject(i)

                    if (jsonObject1.getString("name") == name) {
                        if (jsonObject1.getString("entry") == entry) {
                            return jsonObject1.getBoolean("favorites")
                        }
                    }
                }
            }
        }
        return null
    }

    fun setPlaylistActivityURLPlayAllUndefined(activity: PlaylistActivityURLPlayAllUndefined) {
        this.mActivity = activity
    }

    /**
     * Concatenates the channel arrays of all indexed playlists in index order, so a channel found
     * in two playlists shows up twice. stickers is replaced only when the index file has a
     * playlists array; otherwise the old data stays.
     */
    fun startChannels() {


        val obj10 = readPlaylistFile(context)
        val array = obj10?.optJSONArray("playlists")
        val array5 = JSONArray()
        if (array != null) {
            for (i in 0 until array.length()) {


                val jsonObject = array.getJSONObject(i)
                val name = jsonObject.getString("name")
                val url = jsonObject.getString("url")


                val obj = readAllPlaylistsFile(context, name)
                val array1 = obj?.optJSONArray(url) ?: JSONArray()

                val array2 = JSONArray()
                for (i in 0 until array1.length()) {
                    array2.put(array1.getJSONObject(i))
                }
                for (i in 0 until array2.length()) {

                    array5.put(array2.getJSONObject(i))
                }
            }
            stickers = array5
        }
    }
}
