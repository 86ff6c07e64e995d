/*
 * Shows a list of channels from a JSON array, each row with a name, an optional logo and a
 * favorite star. Favorite flags live in a file in filesDir named after namePlaylist, inside the
 * array stored under the urlPlay key, and every check re-reads that file. When a row is tapped
 * while online, the adapter broadcasts FINISH_ACTION, moves the channel to the front of the
 * recent-channel files, saves the selection in "myPrefs" and starts
 * PlaylistActivityURLPlayRecentGroup. setActivityCategoryPlaylist must be called before any row is
 * tapped.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_group_title_player_recent

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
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
 * Every item in stickers needs the keys name, entry, tvgLogo, tvgName, groupTitle and favorites,
 * because getString and getBoolean throw JSONException when a key is missing.
 */
class selectRecentGroupRecentChannelsAdapter(
    private val stickers: JSONArray,
    val context: Context,
    val urlPlay: String,
    val namePlaylist: String,
    val fileName: String
) :
    RecyclerView.Adapter<selectRecentGroupRecentChannelsAdapter.ViewHolder>() {

    /**
     * This is lateinit, so a row tap before setActivityCategoryPlaylist throws
     * UninitializedPropertyAccessException, whether the device is online or not.
     */
    private lateinit var mActivity: ActivityCategoryPlaylist

    /**
     * The count reads the array that was passed in, so changes to that array only appear after the
     * adapter is notified.
     */
    override fun getItemCount() = stickers.length()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return ViewHolder(inflater.inflate(R.layout.plailist_channels_cub_item, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val itemCub: JSONObject = stickers.getJSONObject(position)
        // This local namePlaylist hides the constructor property, which is why the property is
        // reached later through this@selectRecentGroupRecentChannelsAdapter.
        val namePlaylist = itemCub.getString("name")
        val entry = itemCub.getString("entry")
        holder.textName.text = namePlaylist

        // isFavorite reads and parses the whole favorites file on every bind.
        if (isFavorite(namePlaylist,entry)) {
            holder.imageFavorite.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_favorite_select_true))
        } else {
            holder.imageFavorite.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_favorite_no_select))
        }

        holder.linearLayoutFavorite.setOnClickListener {
            // The star state is re-read from the file at click time rather than taken from what
            // was drawn at bind.
            if (isFavorite(namePlaylist,entry)) {
                holder.imageFavorite.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_favorite_no_select))
                updateFavorites(namePlaylist,entry, false)
            } else {
                holder.imageFavorite.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_favorite_select_true))
                updateFavorites(namePlaylist,entry, true)
            }
        }

        val urlImageLogo = itemCub.getString("tvgLogo")
        // INVISIBLE rather than GONE keeps the logo's space, so names stay aligned whether or not
        // a row has a logo.
        if (urlImageLogo.length>0) {
            holder.imageLogo.visibility = View.VISIBLE
            Picasso.get().load(itemCub.getString("tvgLogo")).into(holder.imageLogo)
        } else {
            holder.imageLogo.visibility = View.INVISIBLE
        }

        holder.linearLayoutItem.setOnClickListener {
            // The tap flash drops alpha to 0.2, waits 200 ms, then fades back to 1 over 200 ms, so
            // the row is fully visible about 400 ms after the tap.
            holder.linearLayoutItem.alpha = 0.2f
            val animator: ViewPropertyAnimator = holder.linearLayoutItem.animate()
            animator.interpolator = LinearInterpolator()
            animator.duration = 200
            animator.alpha(1f)
            animator.startDelay = 200
            animator.start()
            val testInternet = isNetworkAvailable(context)

            // When offline, only the dialog is shown: nothing is recorded and no activity starts.
            if (testInternet==false) {
                mActivity.showDialog(context)
            } else {
                // LocalBroadcastManager delivers this only to receivers registered in the same
                // process.
                val intent = Intent(FINISH_ACTION)
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                val name = itemCub.getString("name")
                val tvgName = itemCub.getString("tvgName")
                val tvgLogo = itemCub.getString("tvgLogo")
                val groupTitle = itemCub.getString("groupTitle")
                val entry = itemCub.getString("entry")
                val favorites = itemCub.getBoolean("favorites")
                addPlaylist(name, tvgName, tvgLogo, groupTitle, entry,favorites)

                val sharedPreferences = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE)
                // The counter starts at 0 when absent, so the first successful tap stores 1.
                val currentCount = sharedPreferences.getInt("player_start", 0)
                val newCount = currentCount + 1
                sharedPreferences.edit().putInt("player_start", newCount).apply()

                val intentRecyclerView = Intent(context, PlaylistActivityURLPlayRecentGroup::class.java)

                // apply updates the in-memory preferences at once and writes to disk later, so
                // these values can already be read in this process when the activity starts.
                sharedPreferences.edit().putString("EntryPlaylistSelectAllRecentGroupPlaylist", itemCub.getString("entry")).apply()
                sharedPreferences.edit().putString("NamePlaylistSelectAllRecentGroupPlaylist", itemCub.getString("name")).apply()

                sharedPreferences.edit().putString("UrlPlaySelectAllRecentGroupPlaylist", urlPlay).apply()
                sharedPreferences.edit().putString("FileNameSelectAllRecentGroupPlaylist", this@selectRecentGroupRecentChannelsAdapter.namePlaylist).apply()

                sharedPreferences.edit().putString("dopFileNameSelectAllRecentGroupPlaylist", fileName).apply()

                sharedPreferences.edit().putString("GroupTitlePlaylistRecentGroup", itemCub.getString("groupTitle")).apply()
                context.startActivity(intentRecyclerView)

                // The activity gets the position that was captured when this row was bound.
                mActivity.scrolValor(position)
            }
        }

    }

    fun setActivityCategoryPlaylist(activity: ActivityCategoryPlaylist) {
        mActivity = activity
    }

    /**
     * Returns false when there is no active network at all.
     */
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }

    // Puts the channel first in the recent list and drops its older duplicates
    fun addPlaylist(name: String, tvgName: String, tvgLogo: String, groupTitle: String, entry: String, favorites: Boolean) {
        // This local fileName hides the property of the same name, so the later group-key call
        // reaches the property through this.fileName.
        val fileName = "recentAll"+namePlaylist+fileName
        println("18 FileNameRecentChannel "+fileName)
        val file = File(context.filesDir, fileName)
        // A missing file starts an empty object, and unparsable contents throw JSONException.
        val allPlaylistsObject = if (file.exists()) {
            JSONObject(file.readText())
        } else {
            JSONObject()
        }
        val existingPlaylists = allPlaylistsObject.optJSONArray("channels") ?: JSONArray()
        val newPlaylist = JSONObject().apply {
            put("name", name)
            put("tvgName", tvgName)
            put("tvgLogo", tvgLogo)
            put("groupTitle", groupTitle)
            put("entry", entry)
            put("favorites", favorites)
        }
        val updatedPlaylists = JSONArray()
        // The tapped channel goes in at index 0 and the old entries follow, minus any that match
        // it on all five text fields (favorites is ignored). For example, tapping Y with stored
        // [X, Y] gives [Y, X]. The list has no length limit.
        updatedPlaylists.put(0,newPlaylist)
        for (i in 0 until existingPlaylists.length()) {
            val playlist = existingPlaylists.getJSONObject(i)
            if (!(playlist.getString("name") == name && playlist.getString("tvgName") == tvgName && playlist.getString("tvgLogo") == tvgLogo && playlist.getString("groupTitle") == groupTitle && playlist.getString("entry") == entry)) {
                updatedPlaylists.put(playlist)
            }
        }

        allPlaylistsObject.put("channels", updatedPlaylists)
        // The whole file is rewritten with every call.
        file.writeText(allPlaylistsObject.toString())
        // A second recent record is kept per group, under a key built from namePlaylist,
        // groupTitle and the fileName property.
        addRecentCategory(context, "recentGroupTitle" + namePlaylist + groupTitle + this.fileName, name, tvgName, tvgLogo, groupTitle, entry, favorites)
    }

    /**
     * Each view is looked up once per holder, and if the layout lacks one of these ids, assigning
     * the null result to these non-null properties throws.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textName: TextView = itemView.findViewById(R.id.textName)
        val linearLayoutItem: LinearLayout = itemView.findViewById(R.id.linearLayoutItem)
        val linearLayoutFavorite: LinearLayout = itemView.findViewById(R.id.linearLayoutFavorite)
        val imageFavorite: ImageView = itemView.findViewById(R.id.imageFavorite)
        val imageLogo: ImageView = itemView.findViewById(R.id.imageLogo)
    }

    /**
     * Only the first channel matching both name and entry is changed. If the file is missing,
     * nothing is written. If the urlPlay key is missing, the new empty array is never put back, so
     * the file is rewritten unchanged.
     */
    fun updateFavorites(itemName: String, entry: String, newFavoritesValue: Boolean) {
        val allPlaylistsObject = readAllPlaylistsFile(context)
        val channels = allPlaylistsObject?.optJSONArray(urlPlay) ?: JSONArray()
        for (i in 0 until channels.length()) {
            val channel = channels.getJSONObject(i)
            if (channel.getString("name") == itemName && channel.getString("entry") == entry) {
                channel.put("favorites", newFavoritesValue)
                break
            }
        }
        val file = File(context.filesDir, namePlaylist)
        allPlaylistsObject?.let { file.writeText(it.toString()) }
    }

    /**
     * Returns null when the file does not exist, and throws JSONException when its contents cannot
     * be parsed.
     */
    fun readAllPlaylistsFile(context: Context): JSONObject? {
        val file = File(context.filesDir, namePlaylist)
        return if (file.exists()) {
            val text = file.readText()
            JSONObject(text)
        } else {
            null
        }
    }

    /**
     * Returns the flag of the first channel matching both name and entry, and false when the file,
     * the urlPlay array or a match is absent.
     */
    fun isFavorite(itemName: String, entry: String): Boolean {
        val allPlaylistsObject = readAllPlaylistsFile(context)
        val channels = allPlaylistsObject?.optJSONArray(urlPlay) ?: JSONArray()
        println("markerB0o3")
        for (i in 0 until channels.length()) {
            val channel = channels.getJSONObject(i)
            if (channel.getString("name") == itemName && channel.getString("entry") == entry) {
                return channel.getBoolean("favorites")
            }
        }
        return false
    }
}
