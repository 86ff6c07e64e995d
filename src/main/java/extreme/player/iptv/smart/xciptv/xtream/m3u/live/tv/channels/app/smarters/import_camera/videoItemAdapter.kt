/*
 * Shows video entries from a JSON array as rows that carry the name without its last extension and
 * a thumbnail loaded from the entry's "videoUri". A row tap broadcasts FINISH_ACTION locally and
 * increments the "player_start" counter. It also stores the chosen video, urlPlay and namePlaylist
 * in "myPrefs", opens ActivityPlaylistPlayVideo and reports the position to the ActivityListCamera
 * given through setActivityListCamera. The favourite helpers read the file named namePlaylist in
 * the files directory and search the array keyed by urlPlay, matching entries on both "name" and
 * "entry".
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.smarters.import_camera

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.R
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_all_player_all.FINISH_ACTION

import java.io.File

import org.json.JSONArray
import org.json.JSONObject

class videoItemAdapter(private var stickers: JSONArray, val context: Context, val urlPlay: String , val namePlaylist: String, val fileName: String, val activity: Activity) : RecyclerView.Adapter<videoItemAdapter.ViewHolder>() {
    /**
     * Assigned only by setActivityListCamera; because it is lateinit, a row tap before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mActivity: ActivityListCamera

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textName: TextView = itemView.findViewById(R.id.textName)
        val linearLayoutItem: LinearLayout = itemView.findViewById(R.id.linearLayoutItem)
        val imageLogo: ImageView = itemView.findViewById(R.id.imageLogo)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.plailist_video_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val sticker = stickers.getJSONObject(position)
        val name = sticker.getString("name")
        // Uri.parse accepts any string without checking it, and the parsed Uri rather than the raw
        // string is handed to Glide.
        val fileUri = Uri.parse(sticker.getString("videoUri"))

        // substringBeforeLast returns the whole string when there is no dot: "clip.final.mp4"
        // shows as "clip.final", while "clip" stays "clip".
        holder.textName.text = name.substringBeforeLast(".")

        // No disk caching, so only Glide's memory cache can reuse a thumbnail across binds.
        val requestOptions = RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.NONE)

        Glide.with(context)
            .load(fileUri)
            .apply(requestOptions)
            .into(holder.imageLogo)

        holder.linearLayoutItem.setOnClickListener {
            // Same feedback as the playlist rows: 20% opacity at once, then a 200 ms linear fade
            // to full after a 200 ms delay.
            holder.linearLayoutItem.alpha = 0.2f
            holder.linearLayoutItem.animate()
                .setInterpolator(LinearInterpolator())
                .setDuration(200)
                .alpha(1f) // Kết thúc với alpha = 1
                .setStartDelay(200)
                .start()

            // Goes only through LocalBroadcastManager, so it reaches only receivers registered
            // with it in this process for FINISH_ACTION; delivery is posted to the main thread
            // rather than run inline.
            val finishActionIntent = Intent(FINISH_ACTION)
            LocalBroadcastManager.getInstance(context).sendBroadcast(finishActionIntent)

            val sharedPreferences = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE)
            // Absent means 0, so the first tap stores 1, the next stores 2, and so on with no
            // upper bound.
            val count = sharedPreferences.getInt("player_start", 0)
            sharedPreferences.edit().putInt("player_start", count + 1).apply()

            val intent = Intent(context, ActivityPlaylistPlayVideo::class.java)
            // apply makes each value visible in memory at once, so all four are in place before
            // startActivity below, while the disk writes complete later.
            sharedPreferences.edit().putString("VideoUriPlaylistSelectPlaylist", sticker.getString("videoUri")).apply()
            sharedPreferences.edit().putString("NamePlaylistSelectVideo", sticker.getString("name")).apply()
            sharedPreferences.edit().putString("UrlPlaySelectVideoPlaylist", urlPlay).apply()
            sharedPreferences.edit().putString("FileNameSelectVideoPlaylist", namePlaylist).apply()
            context.startActivity(intent)
            // position is the value captured when this row was bound, not re-read at click time.
            mActivity.scrolValor(position)

        }
    }
    fun setActivityListCamera(activity: ActivityListCamera) {
        mActivity = activity
    }
    /**
     * Returns true only when an active network exists and reports itself connected; with no active
     * network it returns false.
     */
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }
    override fun getItemCount(): Int {
        return stickers.length()
    }

    /**
     * Updates the first entry whose "name" and "entry" both match. If the file exists, it then
     * rewrites the whole object to the file, even when nothing matched.
     */
    fun updateFavorites(itemName: String, entry: String, newFavoritesValue: Boolean) {
        // A missing playlist file ends the method here, so in that case no file is created.
        val jsonData = readAllPlaylistsFile(context) ?: return

        // A missing urlPlay key yields an empty array, so the loop is skipped and the object is
        // written back with no change.
        val etryPlaylist = jsonData?.optJSONArray(urlPlay)?: JSONArray()

        // Duyệt qua từng phần tử JSONObject trong JSONArray để tìm kiếm phần tử có "name" = itemName
        for (i in 0 until etryPlaylist.length()) {
            val item = etryPlaylist.getJSONObject(i)
            // getString throws JSONException for an entry without "name" or "entry", which ends
            // the update before anything is written.
            val nameMatch = item.getString("name") == itemName
            val entryMatch = item.getString("entry") == entry

            if (nameMatch && entryMatch) {
                // Cập nhật giá trị của thuộc tính "favorites"
                item.put("favorites", newFavoritesValue)
                break // Kết thúc vòng lặp khi tìm thấy phần tử đầu tiên phù hợp
            }
        }
        // Ghi lại JSONObject vào tệp
        val file = File(context.filesDir, namePlaylist)
        // optJSONArray returned jsonData's own array, so the edited item is part of this
        // serialisation; writeText replaces the whole file.
        file.writeText(jsonData.toString())
    }

    /**
     * Reads the file named namePlaylist, not fileName; returns null when it is absent and throws
     * JSONException if its text is not a JSON object.
     */
    fun readAllPlaylistsFile(context: Context): JSONObject? {
        val fileAllPlaylists = File(context.filesDir, namePlaylist)
        return if (fileAllPlaylists.exists()) {
            JSONObject(fileAllPlaylists.readText())
        } else null
    }

    /**
     * Returns the "favorites" flag of the first entry that matches both fields, or false when the
     * file, the urlPlay array or a match is missing. getBoolean also accepts the strings "true"
     * and "false" and throws if the key is absent.
     */
    fun isFavorite(itemName: String, entry: String): Boolean {
        val jsonData = readAllPlaylistsFile(context)
        val etryPlaylist = jsonData?.optJSONArray(urlPlay)?: JSONArray()

        // Duyệt qua từng phần tử JSONObject trong JSONArray
        for (i in 0 until etryPlaylist.length()) {
            val item = etryPlaylist.getJSONObject(i)
            val nameMatch = item.getString("name") == itemName
            val entryMatch = item.getString("entry") == entry

            if (nameMatch && entryMatch) {
                // Kiểm tra giá trị của thuộc tính "favorites"
                return item.getBoolean("favorites")
            }
        }
        // Nếu không tìm thấy tên và entry trong danh sách "etryPlaylist"
        return false
    }
}
