/*
 * Shows channel entries from a JSONArray in a RecyclerView, using one of two row layouts chosen by
 * linOrCub. Each row's heart icon comes from disk: the file fileName, under the array keyed by the
 * "UrlPlaySelectUndefinedFavoritesPlaylist" preference, not from the row's own "favorites" field.
 * Tapping the heart rewrites that flag in every playlist file listed in the index file, rebuilds
 * stickers as favorites only through startChannels, and refreshes the list. Tapping a row moves
 * the channel to the front of a recent-channels file, stores its entry and name in "myPrefs", and
 * calls the activity passed to setPlaylistActivityURLPlayUndefinedFavorites.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_undefined_player_favorites

import android.annotation.SuppressLint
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

class PlaylistUrlUndefinedFavoritesListDialogAdapter(
    private var stickers: JSONArray,
    val context: Context,
    val linOrCub: Boolean,
    val fileName: String)
    : RecyclerView.Adapter<PlaylistUrlUndefinedFavoritesListDialogAdapter.ViewHolder>() {
    /**
     * Must be set through setPlaylistActivityURLPlayUndefinedFavorites before any row is tapped.
     * Otherwise reading it throws UninitializedPropertyAccessException.
     */
    private lateinit var mActivity: PlaylistActivityURLPlayUndefinedFavorites
    @SuppressLint("NotifyDataSetChanged")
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

        // A true value uses plailist_channels_lin_item, and false uses plailist_channels_cub_item.
        if (linOrCub){
            return ViewHolder(linView)
        }else{
            return ViewHolder(cubView)
        }

    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The position indexes stickers directly, so the adapter's count and contents must always
        // come from the same array.
        val jsonObject = stickers.getJSONObject(position)
        val name = jsonObject.getString("name")
        val entry = jsonObject.getString("entry")

        holder.textName.text = name

        // Each bind reads and parses the playlist file to find the stored flag.
        if (isFavorite(name, entry)){
            holder.imageFavorite.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_favorite_select_true
                )
            )
        }else{
            holder.imageFavorite.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_favorite_no_select
                )
            )
        }

        // The listener captures the name and entry from this bind, so a recycled holder gets a new
        // listener on its next bind.
        holder.linearLayoutFavorite.setOnClickListener {
            if (isFavorite(name, entry)){
                holder.imageFavorite.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.ic_favorite_no_select
                    )
                )
                // The file must be updated before startChannels, because startChannels rebuilds
                // the list from the flags on disk.
                updateFavorites(name, entry, false)
                startChannels()
                // Animates the removal first, then does a full refresh 500 ms later so every row
                // rebinds against the rebuilt stickers.
                notifyItemRemoved(holder.adapterPosition)
                val handler = Handler()
                handler.postDelayed({
                    notifyDataSetChanged()}, 500)
            }else {
                holder.imageFavorite.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.ic_favorite_select_true
                    )
                )
                // Same order as the removal branch: write to disk, rebuild, then refresh at once
                // and again after 500 ms.
                updateFavorites(name, entry, true)
                startChannels()
                notifyDataSetChanged()
                val handler = Handler()
                handler.postDelayed({
                    notifyDataSetChanged()}, 500)
            }
        }

        val logo = jsonObject.getString("tvgLogo")
        // An empty logo hides the image but keeps its space (INVISIBLE). If a non-empty URL fails
        // to load, Picasso shows ic_logo instead.
        if (logo.isNotEmpty()){
            holder.imageLogo.visibility = View.VISIBLE
            Picasso.get()
                .load(jsonObject.getString("tvgLogo"))
                .error(R.drawable.ic_logo)
                .into(holder.imageLogo)
        }else{
            holder.imageLogo.visibility = View.INVISIBLE
        }

        holder.linearLayoutItem.setOnClickListener {

            // Gives visual feedback: the row drops to 0.2 alpha, then fades back to full over 200
            // ms after a 200 ms delay.
            holder.linearLayoutItem
                .setAlpha(0.2f)
            holder.linearLayoutItem.animate()
                .setInterpolator(LinearInterpolator())
                .setDuration(200)
                .alpha((1.0f))
                .setStartDelay(200)
                .start()

            val name = jsonObject.getString("name")
            val tvgName = jsonObject.getString("tvgName")
            val tvgLogo = jsonObject.getString("tvgLogo")
            val entry = jsonObject.getString("entry")
            val groupTitle = jsonObject.getString("groupTitle")
            val favorites = jsonObject.getBoolean("favorites")

            // The recent-channels file is updated before the preferences are written and before
            // the activity is called.
            addPlaylist(name, tvgName, tvgLogo, groupTitle, entry, favorites)

            val sharedPref = context.getSharedPreferences(
                "myPrefs", Context.MODE_PRIVATE)
            val editor = sharedPref.edit()

            editor.putString("EntryPlaylistSelectUndefinedFavoritesPlaylist", jsonObject.getString("entry")).apply()
            editor.putString("NamePlaylistSelectUndefinedFavoritesPlaylist", jsonObject.getString("name")).apply()

            mActivity.startChannelsSelect()
        }
    }

    override fun getItemCount(): Int {
        return stickers.length()
    }

    /**
     * Puts the channel at index 0 of the file "recentAll" + fileName + suffix, so fileName "pl.json"
     * and suffix "x" give "recentAllpl.jsonx". The file is created if it is missing.
     */
    fun addPlaylist(name: String, tvgName: String, tvgLogo: String, groupTitle: String, entry: String, favorites: Boolean) {
        val sharedPref = context.getSharedPreferences(
            "myPrefs", Context.MODE_PRIVATE)

        val dopFileNameSelect = sharedPref.getString("dopFileNameSelectUndefinedFavoritesPlaylist", "")

        // The suffix comes from the same preference that readPlaylistFile uses as the index file
        // name.
        val nameFile = "recentAll$fileName$dopFileNameSelect"
        val FileNameRecentChannel = nameFile
        println("23 FileNameRecentChannel $FileNameRecentChannel")
        val file = File(context.filesDir, FileNameRecentChannel)
        val rootJsonObject = if (file.exists()) {
            JSONObject(file.readText())
        } else {
            JSONObject()
        }

        // A missing "channels" key starts an empty recent list.
        val jsonArray = rootJsonObject.optJSONArray("channels") ?: JSONArray()

        //  СОздам объект для смлпадения

        val playlist = JSONObject()
        playlist.put("name", name)
        playlist.put("tvgName", tvgName)
        playlist.put("tvgLogo", tvgLogo)
        playlist.put("groupTitle", groupTitle)
        playlist.put("entry", entry)
        playlist.put("favorites", favorites)


        val itemsByCategory = JSONArray()
        // The new entry always takes index 0. The loop then appends every old entry except those
        // whose five string fields match it, so a repeat tap moves a channel to the front. For
        // example, [A, B] becomes [B, A] when B is tapped. "favorites" is not compared, and the
        // list has no size limit.
        itemsByCategory.put(0, playlist)

        // Перебираем существующие каналы
        for (i in 0 until jsonArray.length()) {
            val item = jsonArray.getJSONObject(i)
            val itName = item.getString("name")
            val itRusName = item.getString("tvgName")
            val itUrlImgTVG = item.getString("tvgLogo")
            val itCategoryTVG = item.getString("groupTitle")
            val itEntry = item.getString("entry")
            if (itName == name && itRusName == tvgName && itUrlImgTVG == tvgLogo && itCategoryTVG == groupTitle && itEntry == entry) {
            } else {
                itemsByCategory.put(item)
            }
        }

        // Заменяем массив каналов в основном объекте
        rootJsonObject.put("channels", itemsByCategory)

        // Записываем обновленный объект обратно в файл
        file.writeText(rootJsonObject.toString())
    }

    /**
     * Sets "favorites" on matching entries in every playlist listed under "playlists" in the index.
     * Each playlist's file is named by its "name", and its channel array is keyed by its "url".
     * Only files that contain a match are rewritten. Nothing happens if fileName is missing.
     */
    fun updateFavorites(name: String, entry: String, newValue: Boolean) {
        val jsonObject = readPlaylistFile(context)
        val jsonArray = jsonObject?.optJSONArray("playlists")
        if (jsonArray != null) {
            for (i in 0 until jsonArray.length()) {
                val obj = jsonArray.getJSONObject(i)
                val itName = obj.getString("name")
                val itUrl = obj.getString("url")
                // Each listed playlist is read from the file named by its "name", and its channels
                // are read from under its "url" key.
                val allPlaylist = readAllPlaylistsFile(context, itName)
                val jsonArrayALL = allPlaylist?.optJSONArray(itUrl) ?: JSONArray()
                for (j in 0 until jsonArrayALL.length()) {
                    val objALL = jsonArrayALL.getJSONObject(j)
                    val nameALL = objALL.getString("name")
                    val entryALL = objALL.getString("entry")
                    if (nameALL == name && entryALL == entry) {
                        // getJSONObject returns the object stored inside allPlaylist, so this put
                        // changes the tree that is written back.
                        objALL.put("favorites", newValue)
                        if (allPlaylist != null) {
                            writeAllPlaylistsFile(context, itName, allPlaylist)
                        }
                        // Only the first matching entry in each playlist is updated.
                        break
                    }
                }
            }
        }
    }

    /**
     * Replaces the whole file with the serialized object.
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
        // The index file name comes from the "dopFileNameSelectUndefinedFavoritesPlaylist"
        // preference.
        val file = File(context.filesDir, context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE).getString("dopFileNameSelectUndefinedFavoritesPlaylist", "")!!)
        return if (file.exists()) {
            JSONObject(file.readText())
        } else {
            null
        }
    }

    /**
     * Returns the stored flag of the first entry that matches both name and entry. It returns
     * false when the file, the array key or a matching entry is missing.
     */
    fun isFavorite(itemName: String, entry: String): Boolean {
        var favorite = false

        val allPlaylist = readAllPlaylistsFile(context, fileName)

        val sharedPref = context.getSharedPreferences(
            "myPrefs", Context.MODE_PRIVATE)

        val FilePlaylistCategory = sharedPref.getString("UrlPlaySelectUndefinedFavoritesPlaylist", "")

        val jsonArrayALL = allPlaylist?.optJSONArray(FilePlaylistCategory) ?: JSONArray()

        for (j in 0 until jsonArrayALL.length()) {
            val objALL = jsonArrayALL.getJSONObject(j)
            val nameALL = objALL.getString("name")
            val entryALL = objALL.getString("entry")

            if (nameALL == itemName && entryALL == entry) {
                favorite = objALL.getBoolean("favorites")
                return favorite
            }
        }
        return favorite
    }

    fun setPlaylistActivityURLPlayUndefinedFavorites(activity: PlaylistActivityURLPlayUndefinedFavorites) {
        this.mActivity = activity
    }

    @SuppressLint("NotifyDataSetChanged")
    fun startChannels() {
        val sharedPref = context.getSharedPreferences(
            "myPrefs", Context.MODE_PRIVATE)
        val fileName = sharedPref.getString("FileNameSelectUndefinedFavoritesPlaylist", "")
        val rootJsonObject = fileName?.let { readAllPlaylistsFile(context, it) }
        val FilePlaylistCategory = sharedPref.getString("UrlPlaySelectUndefinedFavoritesPlaylist", "")

        val jsonArrayURL = rootJsonObject?.optJSONArray(FilePlaylistCategory) ?: JSONArray()

        val  newListChannels = JSONArray()
        for (i in 0 until jsonArrayURL.length()){
            val item = jsonArrayURL.getJSONObject(i)
            val favorites = item.getBoolean("favorites")
            if (favorites){
                newListChannels.put(item)
            }
        }
        // Replacing stickers changes getItemCount without notifying, so callers must call notify
        // afterwards.
        stickers = newListChannels
    }

}
