/*
 * Lists the channels of one playlist in a RecyclerView, as rows or as grid cells, and lets the
 * user either play a channel or remove it from favourites. Favourite flags live in a JSON file in
 * app storage. The file's top-level object maps playlist addresses to arrays of channel objects.
 * The adapter reads that file again for every check and rewrites the whole file on every change.
 * Tapping a row broadcasts a finish signal, bumps a launch counter in preferences and opens the
 * player. Tapping the favourite button clears the flag, rebuilds the list from the file's
 * favourite entries and removes the row.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player

import android.content.Context
import android.content.Intent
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
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.ActivityURLPlay
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.R
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_all_player_all.FINISH_ACTION
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

/**
 * Each object in stickers is one row with name, entry, tvgLogo and favorites keys; linOrCub true
 * picks the row layout and false picks the grid-cell layout.
 */
class ChannelsListAdapterFavorites(private var stickers: JSONArray, val context: Context,val urlPlay:String,val linOrCub:Boolean,val fileName: String) : RecyclerView.Adapter<ChannelsListAdapterFavorites.ViewHolder>() {

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textName: TextView = itemView.findViewById(R.id.textName)
        val linearLayoutItem: LinearLayout = itemView.findViewById(R.id.linearLayoutItem)
        val linearLayoutFavorite: LinearLayout = itemView.findViewById(R.id.linearLayoutFavorite)
        val imageFavorite: ImageView = itemView.findViewById(R.id.imageFavorite)
        val imageLogo: ImageView = itemView.findViewById(R.id.imageLogo)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view4Index0 = layoutInflater.inflate(R.layout.plailist_channels_lin_item, parent, false)
        val view4Index1 = layoutInflater.inflate(R.layout.plailist_channels_cub_item, parent, false)

        if (linOrCub){
            return ViewHolder(view4Index0)
        }else{
            return ViewHolder(view4Index1)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Every row needs all four keys; a missing key makes getString or getBoolean throw a
        // JSONException during binding.
        val jsonObject = stickers.getJSONObject(position)
        val name = jsonObject.getString("name")
        val entry = jsonObject.getString("entry")
        val tvgLogo = jsonObject.getString("tvgLogo")
        // This flag comes from the row's snapshot in stickers, whereas the favourite button asks
        // the file through isFavorite.
        val favorite = jsonObject.getBoolean("favorites")
        holder.textName.text = name


        if (favorite){
            holder.imageFavorite.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_favorite_select_true))
        }else{
            holder.imageFavorite.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_favorite_no_select))
        }

        if(jsonObject.getString("tvgLogo").isNotEmpty()){
            holder.imageLogo.visibility = View.VISIBLE
            // An empty tvgLogo hides the image but keeps its space; otherwise Picasso fills the
            // view asynchronously.
            Picasso.get().load(jsonObject.getString("tvgLogo")).into(holder.imageLogo)
        }else{
            holder.imageLogo.visibility = View.INVISIBLE
        }

        holder.linearLayoutItem.setOnClickListener {
            holder.linearLayoutItem.alpha = 0.2f // Đặt độ mờ tạm thời
            val alphaAnimator = holder.linearLayoutItem.animate()
            alphaAnimator.setInterpolator(LinearInterpolator()) // Đảm bảo hiệu ứng mượt mà
            alphaAnimator.setDuration(200) // Thời gian hiệu ứng mờ dần
            alphaAnimator.alpha(1f) // Độ mờ trở về bình thường
            alphaAnimator.setStartDelay(200) // Thời gian chờ trước khi thay đổi độ mờ
            alphaAnimator.start()
            // Receivers registered for FINISH_ACTION get this broadcast before the player activity
            // is started.
            val intent = Intent(FINISH_ACTION)
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)

            val myPrefs = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE)
            // Counts player launches across sessions, so a stored 4 becomes 5; a missing key
            // starts from 0.
            var i = myPrefs.getInt("player_start", 0)
            myPrefs.edit().putInt("player_start", i + 1).apply()

            val intent5: Intent
            intent5 = Intent(context, ActivityURLPlay::class.java)
            // The player gets the row's entry and name plus the adapter's playlist address and
            // file name.
            intent5.putExtra("EntryPlaylist", jsonObject.getString("entry"))
            intent5.putExtra("NamePlaylist", jsonObject.getString("name"))
            intent5.putExtra("UrlPlay", urlPlay)
            intent5.putExtra("FileName", fileName)
            context.startActivity(intent5)
        }


        holder.linearLayoutFavorite.setOnClickListener {
            // The file decides, not the row's snapshot; if the file says false, lacks this channel
            // or does not exist, the tap does nothing.
            if (isFavorite(name, entry)){
                holder.imageFavorite.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_favorite_no_select))
                updateFavorites(name, entry, false)
                // The file is read again after updateFavorites wrote it, so the rebuilt list
                // already leaves this channel out.
                val allData = readAllPlaylistsFile(context)
                val jsonArr = allData?.optJSONArray(urlPlay) ?: JSONArray()
                val temp = JSONArray()
                for (i in 0 until jsonArr.length()) {
                    val jsonObj = jsonArr.getJSONObject(i)
                    if (jsonObj.getBoolean("favorites")){
                        temp.put(jsonObj)
                    }
                }
                // stickers is swapped before the removal notice so getItemCount reports the
                // rebuilt list's size while the row animates away.
                stickers = temp
                notifyItemRemoved(holder.adapterPosition)
                // A full rebind 500 ms later refreshes the rows after the removal animation.
                Handler().postDelayed({ notifyDataSetChanged() }, 500)

            }
        }

    }

    override fun getItemCount(): Int = stickers.length()

    /**
     * Sets the flag on the first object under urlPlay whose name and entry both match, then
     * rewrites the whole file; with no file it returns without writing, and with no match it
     * writes the data back unchanged.
     */
    fun updateFavorites(itemName: String, entry: String, newFavoritesValue: Boolean) {
        val allData = readAllPlaylistsFile(context) ?: return
        // Lấy mảng dữ liệu cho urlPlay
        val jsonArr = allData?.optJSONArray(urlPlay) ?: JSONArray()
        for (i in 0 until jsonArr.length()) {
            val jsonObj = jsonArr.getJSONObject(i)
            if (jsonObj.getString("name") == itemName && jsonObj.getString("entry") == entry) {
                jsonObj.put("favorites", newFavoritesValue)
                break
            }
        }
        val file = File(context.filesDir, fileName)
        file.writeText(allData.toString())
    }

    /**
     * Returns null when the file is absent; content that does not parse as a JSON object throws
     * JSONException.
     */
    fun readAllPlaylistsFile(context: Context): JSONObject? {
        val file = File(context.filesDir, fileName)
        return if (file.exists()) JSONObject(file.readText()) else null
    }

    /**
     * Matches on both name and entry, so two channels with the same name but different addresses
     * stay separate; the first match wins, and an unknown channel or a missing file gives false.
     */
    fun isFavorite(itemName: String, entry: String): Boolean {
        val allData = readAllPlaylistsFile(context)
        val jsonArr = allData?.optJSONArray(urlPlay) ?: JSONArray()

        for (i in 0 until jsonArr.length()) {
            val jsonObj = jsonArr.getJSONObject(i)
            if (jsonObj.getString("name") == itemName && jsonObj.getString("entry") == entry) {
                return jsonObj.getBoolean("favorites")
            }
        }
        return false
    }

}
