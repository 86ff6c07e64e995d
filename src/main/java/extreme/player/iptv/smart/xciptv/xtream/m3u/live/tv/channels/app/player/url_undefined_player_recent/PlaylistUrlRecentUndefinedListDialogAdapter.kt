/*
 * Shows channel JSON objects in a RecyclerView, with a favorite toggle per row and a record of
 * clicked channels in a recent list. Binding looks up each row's favorite flag by reading and
 * parsing a playlist file every time. A toggle writes the new flag into the playlist files listed
 * in the index file named by the pref "dopFileNameSelectUndefinedRecentPlaylist". A row click
 * moves the channel to the front of the recent file, stores its entry and name in prefs and then
 * calls startChannelsSelect on the activity. setPlaylistActivityURLPlayRecentUndefined must be
 * called before any row is clicked.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_undefined_player_recent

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

class PlaylistUrlRecentUndefinedListDialogAdapter(
    private var stickers: JSONArray,
    val context: Context,
    val linOrCub: Boolean,
    val fileName: String
) : RecyclerView.Adapter<PlaylistUrlRecentUndefinedListDialogAdapter.ViewHolder>() {

    /**
     * Set only through setPlaylistActivityURLPlayRecentUndefined; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mActivity: PlaylistActivityURLPlayRecentUndefined

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // linOrCub true picks the lin layout and false the cub layout; viewType is ignored, so
        // every row uses the same layout.
        val view1 = inflater.inflate(R.layout.plailist_channels_lin_item, parent, false)
        val view2 = inflater.inflate(R.layout.plailist_channels_cub_item, parent, false)
        return when (linOrCub) {
            true -> {
                ViewHolder(view1)
            }
            else -> {
                ViewHolder(view2)
            }
        }


    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val jsonObject = stickers.getJSONObject(position)
        val nameChannel = jsonObject.getString("name")
        val entry = jsonObject.getString("entry")

        holder.textName.text = nameChannel


        // This lookup opens and parses the file named fileName on each bind, so the icon shows the
        // stored flag rather than the flag in stickers.
        if (isFavorite(nameChannel, entry)) {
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

        // The stored flag is read again at click time, so the icon and the write follow the file,
        // not the icon the row shows.
        holder.linearLayoutFavorite.setOnClickListener {
            if (isFavorite(nameChannel, entry)) {
                holder.imageFavorite.setImageDrawable(
                    ContextCompat.getDrawable(
                        context, R.drawable.ic_favorite_no_select
                    )

                )
                // The list keeps its channels, with the new flag.
                updateFavorites(nameChannel, entry, false)
                // Changing the in-memory item matters because a later row click reads "favorites"
                // from this object and passes it to addPlaylist.
                jsonObject.put("favorites", false)
            } else {
                holder.imageFavorite.setImageDrawable(
                    ContextCompat.getDrawable(
                        context, R.drawable.ic_favorite_select_true
                    )
                )
                updateFavorites(nameChannel, entry, true)
                jsonObject.put("favorites", true)
            }
        }


        // getString throws JSONException if "tvgLogo" is absent. An empty logo makes the view
        // INVISIBLE, so it still takes its space, and a failed load shows ic_logo.
        if (jsonObject.getString("tvgLogo").length > 0) {
            holder.imageLogo.setVisibility(View.VISIBLE)
            Picasso.get()
                .load(jsonObject.getString("tvgLogo"))
                .error(R.drawable.ic_logo)
                .into(holder.imageLogo)
        } else {
            holder.imageLogo.setVisibility(View.INVISIBLE)
        }


        holder.linearLayoutItem.setOnClickListener {
            // Click feedback: the row drops to 0.2 alpha, waits 200 ms, then fades back to full
            // alpha over 200 ms.
            holder.linearLayoutItem.setAlpha(0.2f)
            val viewPropertyAnimator = holder.linearLayoutItem.animate()
            viewPropertyAnimator.interpolator = LinearInterpolator()
            viewPropertyAnimator.duration = 200
            viewPropertyAnimator.alpha(1.0f)
            viewPropertyAnimator.startDelay = 200
            viewPropertyAnimator.start()

            val name = jsonObject.getString("name")
            val tvgName = jsonObject.getString("tvgName")
            val tvgLogo = jsonObject.getString("tvgLogo")
            val groupTitle = jsonObject.getString("groupTitle")
            val entry = jsonObject.getString("entry")
            // getBoolean throws if the item has no "favorites" key, and the click then stops
            // before the recent list is updated.
            val favorites = jsonObject.getBoolean("favorites")

            addPlaylist(name, tvgName, tvgLogo, groupTitle, entry, favorites)

            // apply updates the in-memory prefs at once and writes to disk later, so
            // startChannelsSelect already sees both values.
            val prefs = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE)
            val editor = prefs.edit()
            editor.putString("EntryPlaylistSelectUndefinedRecentPlaylist", jsonObject.getString("entry"))
                .apply()
            val editor01 = prefs.edit()
            editor01.putString("NamePlaylistSelectUndefinedRecentPlaylist", jsonObject.getString("name"))
                .apply()
            // Runs after the recent file has been written synchronously, so the activity can read
            // the updated list.
            mActivity.startChannelsSelect()

        }

    }

    override fun getItemCount(): Int {
        return stickers.length()
    }

    /**
     * Moves the clicked channel to the front of the recent list, stored in "recentAll" + fileName +
     * the pref suffix. An older copy equal on all five strings is dropped (favorites is
     * ignored). For example, [B, A] becomes [A, B] when A is clicked, and stays one entry per
     * channel.
     */
    fun addPlaylist(
        name: String, tvgName: String,
        tvgLogo: String,
        groupTitle: String,
        entry: String,
        favorites: Boolean
    ) {
        val prefs = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE)
        // If the pref is unset the suffix is empty, and the file name is just fileName with
        // "recentAll" in front.
        val nameFileRecent = fileName + prefs.getString("dopFileNameSelectUndefinedRecentPlaylist", "")

        val nameFileRecentChannel = "recentAll" + nameFileRecent

        // Logs the resolved file name to standard output on every click.
        nameFileRecentChannel.also { println("25 FileNameRecentChannel " + it) }

        val file = File(context.filesDir, nameFileRecentChannel)
        val jsonArray01: JSONObject
        if (file.exists()) {
            val content = file.readText()
            jsonArray01 = JSONObject(content)

        } else {
            jsonArray01 = JSONObject()
        }

        val jsonArray = jsonArray01.optJSONArray("channels") ?: JSONArray()

        val newObject = JSONObject()
        newObject.put("name", name)
        newObject.put("tvgName", tvgName)
        newObject.put("tvgLogo", tvgLogo)
        newObject.put("groupTitle", groupTitle)
        newObject.put("entry", entry)
        newObject.put("favorites", favorites)

        val newArray = JSONArray()
        // On an empty JSONArray, put(0, ...) fills the first slot, so the clicked channel is
        // always first.
        newArray.put(0, newObject)

        for (i in 0 until jsonArray.length()) {
            val jsonObject = jsonArray.getJSONObject(i)
            if (jsonObject.getString("name") != name ||
                jsonObject.getString("tvgName") != tvgName ||
                jsonObject.getString("tvgLogo") != tvgLogo ||
                jsonObject.getString("groupTitle") != groupTitle ||
                jsonObject.getString("entry") != entry
            ) {
                newArray.put(jsonObject)
            }
        }
        jsonArray01.put("channels", newArray)

        // Writes the parsed object back whole, so other top-level keys in the file survive and
        // only "channels" is replaced.
        file.writeText(jsonArray01.toString())
    }


    inner class ViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textName: TextView = itemView.findViewById(R.id.textName)
        val linearLayoutItem: LinearLayout = itemView.findViewById(R.id.linearLayoutItem)
        val linearLayoutFavorite: LinearLayout = itemView.findViewById(R.id.linearLayoutFavorite)
        val imageFavorite: ImageView = itemView.findViewById(R.id.imageFavorite)
        val imageLogo: ImageView = itemView.findViewById(R.id.imageLogo)

    }

    /**
     * Walks the index file's "playlists", where each item gives a file name ("name") and an array
     * key ("url"). In each playlist file, only the first channel equal on name and entry gets
     * newValue, and the whole file is rewritten. The scan then moves on to the next playlist. A
     * missing index file changes nothing.
     */
    fun updateFavorites(name: String, entry: String, newValue: Boolean) {
        val jsonObject01 = readPlaylistFile(context)
        val data = jsonObject01?.optJSONArray("playlists")

        if (data != null) {
            for (i in 0 until data.length()) {
                val jsonObject = data.getJSONObject(i)

                val namePlaylist = jsonObject.getString("name")
                val urlPlaylist = jsonObject.getString("url")

                val dataUrlObj = readAllPlaylistsFile(context, namePlaylist)
                val dataUrl = dataUrlObj?.optJSONArray(urlPlaylist)  ?: JSONArray()

                for (j in 0 until dataUrl.length()) {
                    val jsonObjectUrl = dataUrl.getJSONObject(j)
                    if (jsonObjectUrl.getString("name") == name && jsonObjectUrl.getString("entry") == entry) {
                        jsonObjectUrl.put("favorites", newValue)
                        if (dataUrlObj != null) {
                            writeAllPlaylistsFile(context, namePlaylist, dataUrlObj)
                        }
                        break
                    }
                }
            }

        }
    }



    /**
     * Overwrites the whole file named playlistName in filesDir with the serialized object.
     */
    fun writeAllPlaylistsFile(context: Context, playlistName: String, jsonObject: JSONObject) {
        val file = File(context.filesDir, playlistName)
        file.writeText(jsonObject.toString())
    }

    /**
     * Returns null when the file is absent; malformed content throws JSONException from the
     * JSONObject constructor.
     */
    fun readAllPlaylistsFile(context: Context, nameFile: String): JSONObject? {
        val file = File(context.filesDir, nameFile)
        if (file.exists()) {
            val content = file.readText()
            return JSONObject(content)
        }
        return null
    }

    fun readPlaylistFile(context: Context): JSONObject? {
        // The index file name comes from the same pref that addPlaylist uses as its file-name
        // suffix.
        val file = File(context.filesDir, context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE).getString("dopFileNameSelectUndefinedRecentPlaylist", "")!!)
        if (file.exists()) {
            val content = file.readText()
            return JSONObject(content)
        }
        return null
    }

    /**
     * Reads the file named fileName and takes the array keyed by the pref
     * "UrlPlaySelectUndefinedRecentPlaylist". Returns the flag of the first channel equal on name
     * and entry, and false when the file, the array or a match is missing.
     */
    fun isFavorite(itemName: String, entry: String): Boolean {

        val jsonObject01 = readAllPlaylistsFile(context, fileName)
        val prefs = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE)
        val UrlPlaySelectUndefinedPlaylist = prefs.getString("UrlPlaySelectUndefinedRecentPlaylist", "")
        val dataUrl = jsonObject01?.optJSONArray(UrlPlaySelectUndefinedPlaylist)  ?: JSONArray()
        for (j in 0 until dataUrl.length()) {
            val jsonObjectChannel = dataUrl.getJSONObject(j)

            if (jsonObjectChannel.getString("name") == itemName && jsonObjectChannel.getString("entry") == entry) {
                return jsonObjectChannel.getBoolean("favorites")
            }

        }
        return false
    }

    /**
     * Must run before any row click, since the click handler calls mActivity.
     */
    fun setPlaylistActivityURLPlayRecentUndefined(activity: PlaylistActivityURLPlayRecentUndefined) {
        mActivity = activity
    }

    /**
     * Replaces stickers with every channel of every playlist in the index, in index order, with
     * duplicates kept. It does not notify the adapter, and stickers is left unchanged when the
     * index file is missing.
     */
    fun startChannels() {
        val jsonObject01 = readPlaylistFile(context)
        val data = jsonObject01?.optJSONArray("playlists")

        val jsonArray01 = JSONArray()

        if (data != null) {
            for (i in 0 until data.length()) {
                val jsonObject = data.getJSONObject(i)

                val namePlaylist = jsonObject.getString("name")
                val urlPlaylist = jsonObject.getString("url")

                val dataUrlObj = readAllPlaylistsFile(context, namePlaylist)
                val dataUrl = dataUrlObj?.optJSONArray(urlPlaylist) ?: JSONArray()

                // Each playlist's channels go into a temporary array first and are then appended
                // to the result, which gives the same order as appending them directly.
                val jsonArrayTemp = JSONArray()
                for (j in 0 until dataUrl.length()) {
                    val jsonObjectUrl = dataUrl.getJSONObject(j)
                    jsonArrayTemp.put(jsonObjectUrl)
                }
                for (j in 0 until jsonArrayTemp.length()) {
                    jsonArray01.put(jsonArrayTemp.getJSONObject(j))
                }

            }

        stickers = jsonArray01


        }
    }


}
