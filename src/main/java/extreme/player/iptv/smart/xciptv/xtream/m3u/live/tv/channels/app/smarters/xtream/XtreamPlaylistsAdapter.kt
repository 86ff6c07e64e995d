/*
 * Lists Xtream playlists from a JSONArray, showing each row's name, channel count, username and
 * host, with a lock icon when the entry has a non-empty passcode. A tap first checks connectivity.
 * With no network it asks the host activity for a dialog. An unlocked entry is saved to the
 * "recent_playlist" history file and then opens ActivityCategoryPlaylist. A locked entry first
 * shows a passcode sheet that does the same save and launch once the code matches. A long press
 * hands the entry to the activity's options dialog, so setActivityXtreamPlaylists must be called
 * before any of these clicks.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.smarters.xtream

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.LinearInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.R
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.passcode.OtpEditText
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.ActivityCategoryPlaylist

import java.io.File

import org.json.JSONArray
import org.json.JSONObject

class XtreamPlaylistsAdapter(val playlists: JSONArray, private val context: Context) :
    RecyclerView.Adapter<XtreamPlaylistsAdapter.PlaylistViewHolder>() {

    /**
     * Set only through setActivityXtreamPlaylists; a no-network tap or a long press before that
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mActivity:ActivityXtreamPlaylists
    /**
     * Holds the most recently built passcode sheet; each showDialogEnterPasscode call replaces it.
     */
    var dialogEnterPasscode: BottomSheetDialog? = null

    class PlaylistViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameTextView: TextView = itemView.findViewById(R.id.nameTextView)
        val textNrChannels: TextView = itemView.findViewById(R.id.textNrChannels)
        val textUsername: TextView = itemView.findViewById(R.id.textUsername)
        val textHost: TextView = itemView.findViewById(R.id.textHost)
        val linearLayoutItemPlaylist: LinearLayout = itemView.findViewById(R.id.linearLayoutItemPlaylist)
        val imageZamok:ImageView = itemView.findViewById(R.id.imageZamok)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaylistViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.xtream_playlist_item, parent, false)
        return PlaylistViewHolder(itemView)
    }

    /**
     * org.json getString/getInt throw JSONException if "name", "nr_channel", "username" or "host"
     * is missing, so every entry must carry these keys.
     */
    override fun onBindViewHolder(holder: PlaylistViewHolder, position: Int) {
        val playlist = playlists.getJSONObject(position)
        holder.nameTextView.text = playlist.getString("name")
        holder.textNrChannels.text = playlist.getInt("nr_channel").toString()
        holder.textUsername.text = playlist.getString("username").toString()
        holder.textHost.text = playlist.getString("host").toString()

        // The passcode key is optional; when it is absent the entry counts as unlocked, exactly
        // like an empty passcode.
        val passcode:String? = if (playlist.has("passcode")){
            playlist.getString("passcode")
        }else{
            null
        }

        // Visibility is set in every branch so a recycled row never keeps the lock icon from an
        // earlier, locked entry.
        if (passcode != null) {
            if (passcode.isEmpty()){
                holder.imageZamok.visibility = View.INVISIBLE
            }else{
                holder.imageZamok.visibility = View.VISIBLE
            }
        }else{
            holder.imageZamok.visibility = View.INVISIBLE
        }

        holder.linearLayoutItemPlaylist.setOnClickListener {

            // Tap feedback: the row drops to 20% opacity, waits 200 ms, then fades back to full
            // over 200 ms.
            holder.linearLayoutItemPlaylist.alpha = 0.2f
            holder.linearLayoutItemPlaylist.animate().apply {
                interpolator = LinearInterpolator()
                duration = 200
                alpha(1f)
                startDelay = 200
                start()
            }

            // Connectivity is checked before any history write or launch, so an offline tap
            // changes nothing on disk.
            if (!isNetworkAvailable(context)){
                mActivity.showDialog(context)
            }else{
                // Uses the same rule as the lock icon: a null or empty passcode opens straight
                // away, anything else asks for the code.
                if (passcode != null) {
                    if (passcode.isEmpty()){
                        // The entry is recorded as most recent before the category screen starts.
                        addPlaylist(
                            playlist.getString("name"),
                            playlist.getString("url"),
                            playlist.getInt("nr_channel"),
                            playlist.getString("host"),
                            playlist.getString("username"),
                            playlist.getString("password")
                        )

                        // The category screen gets the playlist url, its display name and the
                        // fixed file tag "xtream_playlist".
                        val intent = Intent(context, ActivityCategoryPlaylist::class.java)
                        intent.putExtra("UrlPlaylist", playlist.getString("url"))
                        intent.putExtra("NamePlaylist", playlist.getString("name"))
                        intent.putExtra("FileNamePlaylist", "xtream_playlist")
                        context.startActivity(intent)
                    }else {
                        showDialogEnterPasscode(context, playlist, passcode)
                    }
                }else{
                    addPlaylist(
                        playlist.getString("name"),
                        playlist.getString("url"),
                        playlist.getInt("nr_channel"),
                        playlist.getString("host"),
                        playlist.getString("username"),
                        playlist.getString("password")
                    )

                    val intent = Intent(context, ActivityCategoryPlaylist::class.java)
                    intent.putExtra("UrlPlaylist", playlist.getString("url"))
                    intent.putExtra("NamePlaylist", playlist.getString("name"))
                    intent.putExtra("FileNamePlaylist", "xtream_playlist")
                    context.startActivity(intent)
                }
            }

        }

        // Returning true consumes the long press, so the click handler above does not also run.
        holder.linearLayoutItemPlaylist.setOnLongClickListener {

            // Passes the position captured when this row was bound, together with the entry's
            // credentials and file tag.
            mActivity.showDialogOptions(
                context,
                playlist.getString("name"),
                playlist.getString("url"),
                position,
                playlist.getInt("nr_channel"),
                playlist.getString("host"),
                playlist.getString("username"),
                playlist.getString("password"),
                "xtream_playlist"
            )

            return@setOnLongClickListener true
        }

    }

    override fun getItemCount(): Int {
        // One row per element of the source array.
        return playlists.length()
    }

    fun setActivityXtreamPlaylists(activity: ActivityXtreamPlaylists) {
        mActivity = activity
    }

    /**
     * Builds a full-screen bottom sheet for the named playlist. The entered text is compared with
     * the passcode only once it reaches 4 characters. A match hides the keyboard, closes the
     * sheet, saves the entry to history and launches the category screen. A mismatch hides the
     * keyboard and turns the digits red.
     */
    fun showDialogEnterPasscode(context:Context, playlistObject: JSONObject, passcode:String){
        dialogEnterPasscode = BottomSheetDialog(
            context,
            R.style.FullScreenDialog
        )
        dialogEnterPasscode!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialogEnterPasscode!!.setContentView(R.layout.dialog_enter_passcode)
        dialogEnterPasscode!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialogEnterPasscode!!.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // Forces the sheet fully open instead of starting in its collapsed peek state.
        dialogEnterPasscode!!.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        dialogEnterPasscode!!.setCanceledOnTouchOutside(true)
        val textTitle = dialogEnterPasscode!!.findViewById<TextView>(R.id.textTitle)
        val otpPasscode = dialogEnterPasscode!!.findViewById<OtpEditText>(R.id.OtpEditPasscode)
        val imageExit = dialogEnterPasscode!!.findViewById<ImageView>(R.id.imageExit)
        textTitle?.text = playlistObject.getString("name")

        imageExit?.setOnClickListener {
            dialogEnterPasscode?.dismiss()
        }

        otpPasscode?.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // Before each edit the digits go back to the primary color, so the red from a
                // wrong attempt clears as soon as the user types again.
                otpPasscode.setOtpTextColor(context.getColor(R.color.primary))
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                if (s != null){
                    // Nothing happens until exactly 4 characters are present: "12" is ignored, and
                    // "1234" is compared with the passcode.
                    if (s.length == 4){
                        if (passcode == s.toString()){
                            otpPasscode.clearFocus()
                            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                            imm.hideSoftInputFromWindow(otpPasscode.windowToken, 0)
                            dialogEnterPasscode?.dismiss()

                            addPlaylist(
                                playlistObject.getString("name"),
                                playlistObject.getString("url"),
                                playlistObject.getInt("nr_channel"),
                                playlistObject.getString("host"),
                                playlistObject.getString("username"),
                                playlistObject.getString("password")
                            )

                            val intent = Intent(context, ActivityCategoryPlaylist::class.java)
                            intent.putExtra("UrlPlaylist", playlistObject.getString("url"))
                            intent.putExtra("NamePlaylist", playlistObject.getString("name"))
                            intent.putExtra("FileNamePlaylist", "xtream_playlist")
                            context.startActivity(intent)
                        }else{
                            otpPasscode.clearFocus()
                            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                            imm.hideSoftInputFromWindow(otpPasscode.windowToken, 0)
                            otpPasscode.setOtpTextColor(context.getColor(R.color.red))
                        }
                    }
                }
            }

        })

        // An action id of 0 only hides the keyboard and consumes the event; any other action
        // returns false and gets default handling.
        otpPasscode?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == 0){
                otpPasscode.clearFocus()
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(otpPasscode.windowToken, 0)
                return@setOnEditorActionListener true
            }else{
                return@setOnEditorActionListener false
            }
        }

        dialogEnterPasscode!!.show()

    }

     /**
      * Moves the playlist to the front of the "recent_playlist" history file. It reads the file,
      * or starts from an empty object if the file is missing. It then removes the matching old
      * entry, prepends a fresh one and rewrites the file. For example, a history of [A, B, C] with
      * B reopened becomes [B, A, C]. A file holding invalid JSON makes the constructor throw.
      */
     fun addPlaylist(name: String, url: String, nr_channel: Int, host:String, username:String, password:String) {
        val historyFile = File(context.filesDir, "recent_playlist")
        val jsonObject: JSONObject = if (historyFile.exists()) {
            JSONObject(historyFile.readText())
        } else {
            JSONObject()
        }

        // A missing "playlists" key starts an empty history.
        val playlists = jsonObject.optJSONArray("playlists") ?: JSONArray()

        // Check for existing playlist and remove if found
        for (i in 0 until playlists.length()) {
            val playlist = playlists.getJSONObject(i)
            // An entry counts as the same only if all six fields and the "xtream_playlist" tag are
            // equal. The break removes just the first match. A stored entry lacking any of these
            // keys makes getString throw.
            if (playlist.getString("name") == name && playlist.getString("url") == url && playlist.getInt("nr_channel") == nr_channel && playlist.getString("host") == host && playlist.getString("username") == username && playlist.getString("password") == password && playlist.getString("file_name") == "xtream_playlist") {
                playlists.remove(i)
                break
            }
        }

        val playlist = JSONObject().apply {
            put("name", name)
            put("url", url)
            put("nr_channel", nr_channel)
            put("host", host)
            put("username", username)
            put("password", password)
            // The local history array shadows the adapter property, so the qualified name is
            // needed to read the source list. The passcode comes from the first source entry whose
            // name and url match; first throws NoSuchElementException if there is none, and
            // optString gives "" when that entry has no passcode.
            put("passcode", with(this@XtreamPlaylistsAdapter.playlists) { List(length()) { getJSONObject(it) } }.first { it.getString("name") == name && it.optString("url") == url }.optString("passcode"))
            put("file_name", "xtream_playlist")
        }
        // The new entry goes at index 0 and the earlier entries are appended after it, giving
        // newest-first order.
        val updatedPlaylists = JSONArray().apply {
            put(0, playlist)
        }
        for (i in 0 until playlists.length()) {
            updatedPlaylists.put(playlists.getJSONObject(i))
        }
        jsonObject.put("playlists", updatedPlaylists)
        // Overwrites the whole file with the rebuilt object.
        historyFile.writeText(jsonObject.toString())
    }

    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetworkInfo
        // True only when an active network exists and reports itself connected; a null
        // activeNetworkInfo yields false.
        return activeNetwork?.isConnected == true
    }
}
