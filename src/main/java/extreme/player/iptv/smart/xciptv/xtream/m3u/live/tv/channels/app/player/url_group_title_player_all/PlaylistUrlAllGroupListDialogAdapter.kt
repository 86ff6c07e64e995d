/*
 * Shows a channel array as list or grid rows, with a favorite toggle and a logo for each row.
 * Tapping the favorite icon flips that channel's favorites flag in every playlist data file listed
 * in the index file namePlaylist. It then reloads the rows from the file, URL and group title
 * stored in the "myPrefs" preferences. Tapping a row puts the channel at the front of a
 * recent-channels file, stores its entry and name in the same preferences, and calls the
 * activity's startChannelsSelect. Because of that call, setActivityURLPlayAllGroup must run before
 * any row is tapped.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_group_title_player_all

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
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

class PlaylistUrlAllGroupListDialogAdapter(
    private var stickers: JSONArray,
    val context: Context,
    val linOrCub: Boolean,
    val fileName: String,
    val namePlaylist: String,
) :
    RecyclerView.Adapter<PlaylistUrlAllGroupListDialogAdapter.ViewHolder>() {
    

    /**
     * Set only through setActivityURLPlayAllGroup. A row tap before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mActivity: ActivityURLPlayAllGroup

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textName: TextView = itemView.findViewById(R.id.textName)
        val linearLayoutItem: LinearLayout = itemView.findViewById(R.id.linearLayoutItem)
        val linearLayoutFavorite: LinearLayout = itemView.findViewById(R.id.linearLayoutFavorite)
        val imageFavorite: ImageView = itemView.findViewById(R.id.imageFavorite)
        val imageLogo: ImageView = itemView.findViewById(R.id.imageLogo)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val viewLin: View =
            inflater.inflate(R.layout.plailist_channels_lin_item, parent, false)
        val viewCub: View =
            inflater.inflate(R.layout.plailist_channels_cub_item, parent, false)



            // True returns the plailist_channels_lin_item view and false returns the
            // plailist_channels_cub_item view. Both layouts are inflated on every call.
            if (linOrCub) {
                return ViewHolder(viewLin)
            } else {
                return ViewHolder(viewCub)
            }



    }



    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Each element must have name, entry, favorites, tvgLogo, tvgName and groupTitle, or the
        // getters throw JSONException.
        val sticker = stickers.getJSONObject(position)
        val name = sticker.getString("name")
        val entry= sticker.getString("entry")

        holder.textName.text = name


        // The first icon comes from the flag held in stickers. The click handler below reads the
        // flag from the files instead.
        if (sticker.getBoolean("favorites")) {
            holder.imageFavorite.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_favorite_select_true))
        } else {
            holder.imageFavorite.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_favorite_no_select))
        }
        

        holder.linearLayoutFavorite.setOnClickListener {
        // If getFavorites finds no matching channel it returns null, which is not true, so the
        // else branch runs and the channel is marked as a favorite.
        if (getFavorites(name, entry)==true){
            holder.imageFavorite.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_favorite_no_select))
            updateFavorites(name, entry, false)
            // Rebuilds stickers from the stored file after the favorites change, keeping only
            // channels whose group title equals the saved one, and redraws the rows.
            startChannels()
        }else{
            holder.imageFavorite.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_favorite_select_true))
            updateFavorites(name, entry, true)
            startChannels()
        }
    }

        
        
            val tvgLogo = sticker.getString("tvgLogo")
            // INVISIBLE keeps the logo's space in the row, so rows with and without logos are laid
            // out the same.
            if (tvgLogo.isNotEmpty()) {
                holder.imageLogo.visibility = View.VISIBLE
                Picasso.get().load(sticker.getString("tvgLogo")).into(holder.imageLogo)
            } else {
                holder.imageLogo.visibility = View.INVISIBLE
            }

        holder.linearLayoutItem.setOnClickListener {
            // The alpha drops to 0.2 at once. After a 200 ms delay it fades back to 1 over 200 ms,
            // so the flash lasts 400 ms in total.
            holder.linearLayoutItem.setAlpha(0.2f)

            val mAnimator: ViewPropertyAnimator =
                holder.linearLayoutItem.animate()
            mAnimator.setInterpolator(LinearInterpolator())
            mAnimator.setDuration(200L)
            mAnimator.alpha(1f)

            mAnimator.setStartDelay(200L)
            mAnimator.start()


            // These values come from the sticker object captured when the row was bound, not from
            // the current stickers array.
            val name  =sticker.getString("name")
            val tvgName  =sticker.getString("tvgName")
            val tvgLogo  =sticker.getString("tvgLogo")
            val groupTitle  =sticker.getString("groupTitle")
            val entry  =sticker.getString("entry")
            val favorites  =sticker.getBoolean("favorites")

            addPlaylist(name, tvgName, tvgLogo, groupTitle, entry, favorites)

            // Both values are written with separate apply calls to the same "myPrefs" file that
            // startChannels and readPlaylistFileAc read.
            val sharedPreferences =
                context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE)
            sharedPreferences.edit().putString("EntryPlaylistAllGroup", sticker.getString("entry"))
                .apply()
            sharedPreferences.edit().putString("NamePlaylistAllGroup", sticker.getString("name"))
                .apply()

            // Throws if setActivityURLPlayAllGroup was never called.
            mActivity.startChannelsSelect()
            

        }
    }

    override fun getItemCount(): Int {
        return stickers.length()
    }


    // ДОБАВИТЬ ЭЛЕМЕНТ В ФАЙЛ
    fun addPlaylist(name: String, tvgName: String, tvgLogo: String, groupTitle: String, entry: String, favorites: Boolean) {

        // The file name joins both constructor values directly. For example, fileName "a" and
        // namePlaylist "b" give "recentAllab".
        val FileNameRecentChannel = "recentAll${fileName}${namePlaylist}"

        println("11 FileNameRecentChannel $FileNameRecentChannel")

        val file = File(context.filesDir, FileNameRecentChannel)

        // Other keys in an existing file are kept, because only "channels" is replaced before the
        // write.
        val jsonObject = if (file.exists()) {
            JSONObject(file.readText())
        } else {
            JSONObject()
        }

        val channelsArray = jsonObject.optJSONArray("channels") ?: JSONArray()

        val newPlaylist = JSONObject()
        newPlaylist.put("name", name)
        newPlaylist.put("tvgName", tvgName)
        newPlaylist.put("tvgLogo", tvgLogo)
        newPlaylist.put("groupTitle", groupTitle)
        newPlaylist.put("entry", entry)
        newPlaylist.put("favorites", favorites)

        val newChannelsArray = JSONArray()
        // The tapped channel always goes first, and older entries follow in their stored order.
        newChannelsArray.put(0,newPlaylist)

        for (i in 0 until channelsArray.length()) {
            val itemob = channelsArray.getJSONObject(i)
            // An older entry is dropped only when all five string fields equal the new one.
            // Re-tapping a channel therefore moves it to the front instead of adding a copy. The
            // favorites flag is not part of this comparison.
            if (itemob.getString("name") != name
                || itemob.getString("tvgName") != tvgName
                || itemob.getString("tvgLogo") != tvgLogo
                || itemob.getString("groupTitle") != groupTitle
                || itemob.getString("entry") != entry) {
                newChannelsArray.put(itemob)
            }}

        jsonObject.put("channels", newChannelsArray)
        file.writeText(jsonObject.toString())
    }



        /**
         * Each index entry gives a data file name ("name") and the key of its channel array
         * ("url"). In each file, the first channel matching both name and entry is updated and the
         * whole file is rewritten. The break stops only that file's search, so the same channel
         * listed in several playlists is updated in all of them. If the index file is missing or
         * has no "playlists" array, nothing changes.
         */
        fun updateFavorites(name: String, entry: String, newValue: Boolean) {
        val playlistFile = readPlaylistFile(context)
        val array = playlistFile?.optJSONArray("playlists")

        if (array != null) {
            for (i in 0 until array.length()) {
                val playlistJson = array.getJSONObject(i)
                val fileName = playlistJson.getString("name")
                val urlName = playlistJson.getString("url")

                val allFile = readAllPlaylistsFile(context, fileName)
                val allPlaylistArray = allFile?.optJSONArray(urlName) ?: JSONArray()

                for (j in 0 until allPlaylistArray.length()) {
                    val playlistItemJson = allPlaylistArray.getJSONObject(j)

                    if (playlistItemJson.getString("name") == name &&
                        playlistItemJson.getString("entry") == entry) {
                        playlistItemJson.put("favorites", newValue)
                        if (allFile != null) {
                            writeAllPlaylistsFile(context, fileName, allFile)
                        }
                        break
                    }
                }
            }
        }
    }

    /**
     * Replaces the file's entire contents with the given object.
     */
    fun writeAllPlaylistsFile(context: Context, playlistName: String, jsonObject: JSONObject) {
        val file = File(context.filesDir, playlistName)
        file.writeText(jsonObject.toString())
    }


    fun readAllPlaylistsFile(context: Context, nameFile: String): JSONObject? {
        val file = File(context.filesDir, nameFile)
        return if (file.exists()) {
            JSONObject(file.readText())
        } else {
            null
        }
    }

    fun readPlaylistFile(context: Context): JSONObject? {
        // namePlaylist is used here as the file name of the index that lists the playlists.
        val file = File(context.filesDir, namePlaylist)
        return if (file.exists()) {
            JSONObject(file.readText())
        } else {
            null
        }
    }


    fun readPlaylistFileAc(context: Context): JSONObject? {
        val sharedPreferences =
            context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE)

        val nameFileAllGroup =
            sharedPreferences.getString("FileNameAllGroup", "")
        val file = File(context.filesDir, nameFileAllGroup!!)
        return if (file.exists()) {
            JSONObject(file.readText())
        } else {
            null
        }
    }


    /**
     * Searches the playlists in index order and returns the flag of the first channel whose name
     * and entry both match. It returns null when the index file or its "playlists" array is
     * missing, or when no channel matches.
     */
    fun getFavorites(name: String, entry: String): Boolean? {
        val playlistFile = readPlaylistFile(context)
        val array = playlistFile?.optJSONArray("playlists")

        if (array != null) {
            for (i in 0 until array.length()) {
                val playlistJson = array.getJSONObject(i)
                val fileName = playlistJson.getString("name")
                val urlName = playlistJson.getString("url")

                val allFile = readAllPlaylistsFile(context, fileName)
                val allPlaylistArray = allFile?.optJSONArray(urlName) ?: JSONArray()

                for (j in 0 until allPlaylistArray.length()) {
                    val playlistItemJson = allPlaylistArray.getJSONObject(j)

                    if (playlistItemJson.getString("name") == name &&
                        playlistItemJson.getString("entry") == entry) {
                        return playlistItemJson.getBoolean("favorites")
                    }
                }
            }
        }

        return null // Значение не найдено
    }


    fun setActivityURLPlayAllGroup(activity: ActivityURLPlayAllGroup) {
        this.mActivity = activity
    }


    fun startChannels() {

        val sharedPreferences =
            context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE)

        val url = sharedPreferences.getString("UrlPlayAllGroup", "")
        val groupTitle =
            sharedPreferences.getString("GroupTitlePlaylistAllGroup", "")
        val playlistFile =
            readPlaylistFileAc(context)
        val playlistArray = playlistFile?.optJSONArray(url) ?: JSONArray()

        val newPlaylistArray = JSONArray()

        for (i in 0 until playlistArray.length()) {
            val playlistJson = playlistArray.getJSONObject(i)
            // This is an exact match on the whole groupTitle string. A stored title such as
            // "News;Sport" therefore does not match a saved "News".
            if (playlistJson.getString("groupTitle") == groupTitle) {

                newPlaylistArray.put(playlistJson)
            }
        }
        // The array is replaced and every row is redrawn. A missing file or URL key leaves the
        // list empty.
        stickers = newPlaylistArray
        notifyDataSetChanged()
    }

}
