/*
 * Binds a JSON array of playlist entries, each with a "name" and a "videoUri", to rows that show
 * the name and a thumbnail Glide loads from that URI. Tapping a row stores the entry's URI and
 * name in the "myPrefs" shared preferences. It then asks the ActivityPlaylistPlayVideo given
 * through setActivityPlaylistPlayVideo to start the selection, so that setter has to run before
 * any tap. startChannels can rebuild the backing array from files in the app's files directory.
 * The index file named by fileName lists playlists, each playlist's own file holds an array keyed
 * by its url, and these arrays are joined in order.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.smarters.import_camera

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.R

import java.io.File

import org.json.JSONArray
import org.json.JSONObject

class PlaylistDialogVideo(private var stickers: JSONArray, val context: Context, val fileName: String) : RecyclerView.Adapter<PlaylistDialogVideo.ViewHolder>() {
    /**
     * Assigned only by setActivityPlaylistPlayVideo; because it is lateinit, reading it from a tap
     * before that throws UninitializedPropertyAccessException.
     */
    private lateinit var mActivity: ActivityPlaylistPlayVideo

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textName: TextView = itemView.findViewById(R.id.textName)
        val linearLayoutItem: LinearLayout = itemView.findViewById(R.id.linearLayoutItem)
        val linearLayoutFavorite: LinearLayout = itemView.findViewById(R.id.linearLayoutFavorite)
        val imageFavorite: ImageView = itemView.findViewById(R.id.imageFavorite)
        val imageLogo: ImageView = itemView.findViewById(R.id.imageLogo)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView adds the row to its parent itself, while the
        // parent still supplies the layout params.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.plailist_channels_lin_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // getJSONObject and getString throw JSONException if the entry at this position is not an
        // object or lacks "name" or "videoUri".
        val sticker = stickers.getJSONObject(position)
        val name = sticker.getString("name")
        holder.textName.text = name

        // Nothing is written to Glide's disk cache, so only its memory cache can reuse a decoded
        // thumbnail between binds.
        val requestOptions = RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.NONE)

        Glide.with(context)
            .load(sticker.getString("videoUri"))
            .apply(requestOptions)
            .into(holder.imageLogo)

        holder.linearLayoutItem.setOnClickListener {
            // The row drops to 20% opacity at once, waits 200 ms and then fades linearly back to
            // full opacity over 200 ms, about 400 ms of feedback in all.
            holder.linearLayoutItem.alpha = 0.2f
            holder.linearLayoutItem.animate()
                .setInterpolator(LinearInterpolator())
                .setDuration(200)
                .alpha(1f) // Kết thúc với alpha = 1
                .setStartDelay(200)
                .start()

            // Each putString uses its own editor and apply; apply updates the in-memory
            // preferences immediately, so both values are readable when startChannelsSelect runs,
            // while the disk writes finish later.
            val sharedPreferences = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE)
            sharedPreferences.edit().putString("VideoUriPlaylistSelectPlaylist", sticker.getString("videoUri")).apply()
            sharedPreferences.edit().putString("NamePlaylistSelectVideo", sticker.getString("name")).apply()
            mActivity.startChannelsSelect()

        }
    }

    override fun getItemCount(): Int {
        return stickers.length()
    }

    /**
     * Hàm để ghi nội dung vào tệp JSON.
     */
    fun writeAllPlaylistsFile(context: Context, playlistName: String, jsonObject: JSONObject) {
        // writeText replaces any existing file of that name in filesDir with the object's
        // serialised form.
        val fileAllPlaylists = File(context.filesDir, playlistName)
        fileAllPlaylists.writeText(jsonObject.toString())
    }

    /**
     * Hàm để đọc và trả về nội dung của tệp JSON.
     */
    fun readAllPlaylistsFile(context: Context, nameFile: String): JSONObject? {
        // Returns null when the file is absent; if its text is not a JSON object, the JSONObject
        // constructor throws JSONException.
        val fileAllPlaylists = File(context.filesDir, nameFile)
        return if (fileAllPlaylists.exists()) {
            JSONObject(fileAllPlaylists.readText())
        } else null
    }

    /**
     * Like readAllPlaylistsFile, but fixed to the constructor's fileName, which startChannels
     * treats as the index of playlists.
     */
    fun readPlaylistFile(context: Context): JSONObject? {
        val fileSavePlaylist = File(context.filesDir, fileName)
        return if (fileSavePlaylist.exists()) {
            JSONObject(fileSavePlaylist.readText())
        } else null
    }

    fun setActivityPlaylistPlayVideo(activity: ActivityPlaylistPlayVideo) {
        mActivity = activity
    }

    fun startChannels(){

        val jsonDataSavePlaylist = readPlaylistFile(context)

        // null when the index file is missing or has no "playlists" array, and in that case
        // stickers keeps its current contents.
        val playlists = jsonDataSavePlaylist?.optJSONArray("playlists")
        val combinedChannels1 = JSONArray()

        if (playlists != null) {
            for (i in 0 until playlists.length()) {
                val playlistObject = playlists.getJSONObject(i)

                // The playlist's "name" names its own file, and its "url" is the key of the
                // channel array inside that file.
                val nameFileJSON = playlistObject.getString("name")
                val nameDataPlaylist = playlistObject.getString("url")

                val jsonDataAllPlaylist = readAllPlaylistsFile(context , nameFileJSON)
                // A missing file or key adds nothing. For example, two playlists whose arrays hold
                // 3 and 0 entries give a combined array of 3, in playlist order.
                val etryPlaylist = jsonDataAllPlaylist?.optJSONArray(nameDataPlaylist)?: JSONArray()

                for (j in 0 until etryPlaylist.length()) {
                    combinedChannels1.put(etryPlaylist.getJSONObject(j))
                }
            }

            // Replaced only when the index had a playlists array; if every playlist was empty,
            // getItemCount becomes 0.
            stickers = combinedChannels1

        }
    }
}
