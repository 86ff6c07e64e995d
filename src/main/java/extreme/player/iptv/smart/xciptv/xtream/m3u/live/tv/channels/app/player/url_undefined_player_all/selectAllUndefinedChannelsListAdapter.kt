/*
 * Shows a JSON array of channels as rows with a name, an optional logo and a favourite icon, and
 * acts on taps. Favourite state lives in a playlist file in the app's files directory named by
 * namePlaylist, under the array keyed by urlPlay, where channels are matched by name and entry. A
 * row tap checks connectivity, then broadcasts FINISH_ACTION, records the channel as recent,
 * counts player starts, stores the selection in the "myPrefs" preferences and only then starts
 * PlaylistActivityURLPlayAllUndefined. setActivityCategoryPlaylist must be called before any row
 * is tapped.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_undefined_player_all

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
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
 * Each element of stickers must hold string keys name, entry, tvgName, tvgLogo and groupTitle and
 * a boolean favorites, since getString and getBoolean throw JSONException when a key is absent.
 */
class selectAllUndefinedChannelsListAdapter(
    private var stickers: JSONArray,
    val context: Context,
    val urlPlay: String,
    val namePlaylist: String,
    val fileName: String
) : RecyclerView.Adapter<selectAllUndefinedChannelsListAdapter.ViewHolder>() {
    /**
     * Used only inside the row click handler, for the offline dialog and scrolValor, so reading it
     * before setActivityCategoryPlaylist throws an UninitializedPropertyAccessException.
     */
    private lateinit var mActivity: ActivityCategoryPlaylist
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textName: TextView = itemView.findViewById(R.id.textName)
        val linearLayoutItem: LinearLayout = itemView.findViewById(R.id.linearLayoutItem)
        val linearLayoutFavorite: LinearLayout = itemView.findViewById(R.id.linearLayoutFavorite)
        val imageFavorite: ImageView = itemView.findViewById(R.id.imageFavorite)
        val imageLogo: ImageView = itemView.findViewById(R.id.imageLogo)


    }
    fun setActivityCategoryPlaylist(activity: ActivityCategoryPlaylist) {
        mActivity = activity
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.plailist_channels_cub_item, parent, false)
        return ViewHolder(view)
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Rows map one to one onto the array, so position indexes stickers directly.
        val sticker = stickers.getJSONObject(position)

        val name = sticker.getString("name")

        val entry = sticker.getString("entry")
        holder.textName.text = name


        // The initial icon comes from the in-memory flag, while a tap decides from the file
        // through isFavorite, so the two can disagree until the flag is synced below.
        if(sticker.getBoolean("favorites")==true){
            holder.imageFavorite.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_favorite_select_true))
        }else{
            holder.imageFavorite.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_favorite_no_select))
        }


        // Setting the listener on every bind replaces the one left by the row's previous channel.
        holder.linearLayoutFavorite.setOnClickListener {


            // Toggles from the file's current value: stored true becomes false, and stored false,
            // a missing file or a missing channel becomes true.
            if(isFavorite(name,entry)){
                holder.imageFavorite.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_favorite_no_select))
                updateFavorites(name,entry,false)
                // The shown list keeps its channels; only this channel's flag follows the file. The
                // icon was already set directly above, since no item change is notified.
                sticker.put("favorites", false)
            }else{
                holder.imageFavorite.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_favorite_select_true))
                updateFavorites(name,entry,true)
                sticker.put("favorites", true)

            }





        }

        val tvgLogo = sticker.getString("tvgLogo")
        // A blank logo uses INVISIBLE, not GONE, so the row keeps its layout width.
        if (tvgLogo.length > 0) {
            holder.imageLogo.visibility = View.VISIBLE
            Picasso.get()
                .load(sticker.getString("tvgLogo"))
                .into(holder.imageLogo)
        } else {
            holder.imageLogo.visibility = View.INVISIBLE
        }




        holder.linearLayoutItem.setOnClickListener {

            // Drops the row to 20% opacity, then animates it back to full over 200 ms after a 200
            // ms delay, as tap feedback.
            holder.linearLayoutItem.alpha = 0.2f

            val animator = holder.linearLayoutItem.animate()
            animator.interpolator = LinearInterpolator()
            animator.duration = 200
            animator.alpha(1.0f)
            animator.startDelay = 200
            animator.start()


            // Offline, nothing is recorded or launched; only the dialog is shown.
            val m_internet: Boolean = isNetworkAvailable(context)

            if (!m_internet) {
                mActivity.showDialog(context)
            } else {
                // Відправляємо широкомовне повідомлення
                val intent = Intent(FINISH_ACTION)
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent)


                // Values are read again from sticker here, so a favourite toggled earlier on this
                // row is passed on with its new flag.
                val name = sticker.getString("name")
                val tvgName = sticker.getString("tvgName")
                val tvgLogo = sticker.getString("tvgLogo")
                val groupTitle = sticker.getString("groupTitle")
                val entry = sticker.getString("entry")


                addPlaylist(
                    name,
                    tvgName,
                    tvgLogo,
                    groupTitle,
                    entry,
                    sticker.getBoolean("favorites")
                )


                val sharedPreferences =
                    context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE)
                // Read, add one, write back: a first launch stores 1 when the key is missing.
                val numberOfStarts = sharedPreferences.getInt("player_start", 0)

                val editor = sharedPreferences.edit()

                editor.putInt("player_start", numberOfStarts + 1)

                editor.apply()



                val intent2 = Intent(context, PlaylistActivityURLPlayAllUndefined::class.java)


                // The selected channel and the adapter's three constructor strings are saved under
                // these keys before startActivity is called.
                sharedPreferences.edit().putString(
                    "EntryPlaylistSelectUndefinedAllPlaylist",
                    sticker.getString("entry")
                ).apply()

                sharedPreferences.edit().putString(
                    "NamePlaylistSelectUndefinedAllPlaylist",
                    sticker.getString("name")
                ).apply()


                sharedPreferences.edit().putString(
                    "UrlPlaySelectUndefinedAllPlaylist",
                    urlPlay
                ).apply()

                sharedPreferences.edit().putString(
                    "FileNameSelectUndefinedAllPlaylist",
                    namePlaylist
                ).apply()

                sharedPreferences.edit().putString(
                    "dopFileNameSelectUndefinedAllPlaylist",
                    fileName
                ).apply()



                context.startActivity(intent2)

                // Passes the tapped position to the hosting activity after the launch.
                mActivity.scrolValor(position)
            }





        }


    }

    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        // A network counts as available only if an active network exists and reports itself
        // connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected()
    }


    fun addPlaylist(
        name: String,
        tvgName: String,
        tvgLogo: String,
        groupTitle: String,
        entry: String,
        favorites: Boolean
    ) {



        // The recent list file is keyed by namePlaylist and fileName together, so each playlist
        // pairing keeps its own recent history.
        val fileName="recentAll$namePlaylist${this.fileName}"
        println("21 FileNameRecentChannel $fileName")


        val file = File(context.filesDir, fileName)
        // A missing file starts an empty object, and a missing "channels" array starts an empty
        // one, so the first tap yields a one-item list.
        val jsonContent = if (file.exists()) {
            JSONObject(file.readText())
        } else {
            JSONObject()
        }
        val channelsArray = jsonContent.optJSONArray("channels") ?: JSONArray()


        val jsonObject = JSONObject().apply {
            put("name", name)
            put("tvgName", tvgName)
            put("tvgLogo", tvgLogo)
            put("groupTitle", groupTitle)
            put("entry", entry)
            put("favorites", favorites)
        }


        // Перевіряємо та видаляємо дублікати
        val updatedArray = JSONArray()
        // The tapped channel always goes first; for example, recent list [A, B] and a tap on B
        // gives [B, A].
        updatedArray.put(0, jsonObject) // Додаємо новий JSONObject на початок масиву
        for (i in 0 until channelsArray.length()) {
            val item = channelsArray.getJSONObject(i)
            // An old entry is kept if any of the five text fields differs; favorites is not
            // compared, so the same channel with a different flag is still dropped as a duplicate.
            if (item.getString("name") != name ||
                item.getString("tvgName") != tvgName ||
                item.getString("tvgLogo") != tvgLogo ||
                item.getString("groupTitle") != groupTitle ||
                item.getString("entry") != entry) {
                updatedArray.put(item)
            }
        }

        jsonContent.put("channels", updatedArray)
        file.writeText(jsonContent.toString())
        // The same channel is also passed to addRecentCategory under the "recentUndefined" key
        // built from the same two names.
        addRecentCategory(context, "recentUndefined" + namePlaylist + this.fileName, name, tvgName, tvgLogo, groupTitle, entry, favorites)
    }



    override fun getItemCount(): Int {
        return stickers.length()
    }




    fun updateFavorites(itemName: String, entry: String, newFavoritesValue: Boolean) {
        // Without the playlist file the method returns and writes nothing.
        val jsonContent = readAllPlaylistsFile(context) ?: return
        val playlistsArray = jsonContent?.optJSONArray(urlPlay)

        playlistsArray?.let {
            for (i in 0 until it.length()) {
                val playlist = it.getJSONObject(i)
                // Only the first channel matching both name and entry is changed; the loop stops
                // there.
                if (playlist.getString("name") == itemName && playlist.getString("entry") == entry) {
                    playlist.put("favorites", newFavoritesValue)
                    break
                }
            }
        }

        // The whole parsed object is written back, replacing the file's contents.
        File(context.filesDir, namePlaylist).writeText(jsonContent.toString())
    }



    fun readAllPlaylistsFile(context: Context): JSONObject? {
        val file = File(context.filesDir, namePlaylist)

        // A file that exists but holds invalid JSON makes the JSONObject constructor throw
        // JSONException.
        return if (file.exists()) JSONObject(file.readText()) else null
    }


    /**
     * Returns the first name-and-entry match's stored flag, and false when the file, the urlPlay
     * array or a match is missing.
     */
    fun isFavorite(itemName: String, entry: String): Boolean {
        val jsonContent = readAllPlaylistsFile(context)
        val playlistsArray = jsonContent?.optJSONArray(urlPlay)

        playlistsArray?.let {
            for (i in 0 until it.length()) {
                val playlist = it.getJSONObject(i)
                if (playlist.getString("name") == itemName && playlist.getString("entry") == entry) {
                    return playlist.getBoolean("favorites")
                }
            }
        }

        return false // Повернути false, якщо плейлист не знайдено
    }





}
