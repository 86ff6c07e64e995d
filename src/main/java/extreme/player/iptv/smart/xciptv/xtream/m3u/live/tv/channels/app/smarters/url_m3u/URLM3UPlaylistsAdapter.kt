/*
 * Shows a JSON array of saved M3U URL playlists as a list and opens the one the user taps. Each
 * row shows the playlist's name, channel count and URL, plus a lock icon when it has a non-empty
 * passcode. A tap first checks connectivity, then opens the playlist either directly or after a
 * four-digit passcode sheet. Both paths move the playlist to the front of the "recent_playlist"
 * file via addPlaylist and then start ActivityCategoryPlaylist. setActivityURLM3UPlaylists must be
 * called before any long press or offline tap, because those paths read the lateinit activity
 * reference.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.smarters.url_m3u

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
import android.view.inputmethod.EditorInfo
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

/**
 * Every object in playlists needs "name", "url" and "nr_channel", since they are read with
 * getString/getInt, which throw JSONException when a key is absent; "passcode" is optional.
 */
class URLM3UPlaylistsAdapter(val playlists: JSONArray, private val context: Context) :
    RecyclerView.Adapter<URLM3UPlaylistsAdapter.PlaylistViewHolder>() {

    /**
     * Read only for the offline dialog and the long-press options dialog; reading it before
     * setActivityURLM3UPlaylists throws UninitializedPropertyAccessException.
     */
    private lateinit var mActivity: ActivityURLM3UPlaylists

    /**
     * Replaced each time showDialogEnterPasscode runs, so the dismiss calls in its listeners act
     * on whichever sheet was created last.
     */
    private var dialogEnterPasscode: BottomSheetDialog? = null

    /**
     * Looks up the row's child views once per inflated item, so rebinding a recycled row does no
     * further lookups.
     */
    class PlaylistViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameTextView: TextView = itemView.findViewById(R.id.nameTextView)
        val textNrChannels: TextView = itemView.findViewById(R.id.textNrChannels)
        val textHost: TextView = itemView.findViewById(R.id.textHost)
        val linearLayoutItemPlaylist: LinearLayout = itemView.findViewById(R.id.linearLayoutItemPlaylist)
        val imageZamok: ImageView = itemView.findViewById(R.id.imageZamok)
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row itself; parent is still passed
     * so the layout params from the item XML apply.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaylistViewHolder {
        return PlaylistViewHolder(LayoutInflater.from(parent.context)
            .inflate(R.layout.url_m3u_playlist_item, parent, false))
    }

    override fun onBindViewHolder(holder: PlaylistViewHolder, position: Int) {
        val playlist = playlists.getJSONObject(position)
        holder.nameTextView.text = playlist.getString("name")
        holder.textNrChannels.text = playlist.getInt("nr_channel").toString()
        holder.textHost.text = playlist.getString("url").toString()

        val passcode = if (playlist.has("passcode")) playlist.getString("passcode") else null

        // The lock is visible only for a present, non-empty passcode; a missing key and "" both
        // hide it, and INVISIBLE keeps the icon's space so rows stay aligned.
        if (passcode != null) {
            if (passcode.isEmpty()) {
                holder.imageZamok.visibility = View.INVISIBLE
            }else{
                holder.imageZamok.visibility = View.VISIBLE
            }
        }else{
            holder.imageZamok.visibility = View.INVISIBLE
         }

        holder.linearLayoutItemPlaylist.setOnClickListener {
            // Feedback flash: the row drops to 20% opacity, waits 200 ms, then fades back to full
            // over 200 ms, so the effect lasts about 400 ms.
            holder.linearLayoutItemPlaylist.alpha = 0.2f
            holder.linearLayoutItemPlaylist.animate()
                .setInterpolator(LinearInterpolator())
                .setDuration(200)
                .alpha(1.0f)
                .setStartDelay(200)
                .start()

            // When offline, nothing is recorded or opened; only the activity's dialog is shown.
            if (!isNetworkAvailable(context)) {
                mActivity.showDialog(context)
            } else {
                if (passcode != null) {
                    if (passcode.isEmpty()) {
                        // Host, username and password are passed as "" for URL playlists, and
                        // addPlaylist's duplicate check compares these same empty strings.
                        addPlaylist(
                            playlist.getString("name"),
                            playlist.getString("url"),
                            playlist.getInt("nr_channel"),
                            "",
                            "",
                            "",
                        )
                        val intent = Intent(context, ActivityCategoryPlaylist::class.java)
                        intent.putExtra("UrlPlaylist", playlist.getString("url"))
                        intent.putExtra("NamePlaylist", playlist.getString("name"))
                        // This tag equals the "file_name" value that addPlaylist stores, so both
                        // identify the entry as a URL M3U playlist.
                        intent.putExtra("FileNamePlaylist", "url_m3u_playlist")
                        context.startActivity(intent)
                    }else{
                        showDialogEnterPasscode(context, playlist, passcode)
                    }
                }else{
                    addPlaylist(
                        playlist.getString("name"),
                        playlist.getString("url"),
                        playlist.getInt("nr_channel"),
                        "",
                        "",
                        "",
                    )
                    val intent = Intent(context, ActivityCategoryPlaylist::class.java)
                    intent.putExtra("UrlPlaylist", playlist.getString("url"))
                    intent.putExtra("NamePlaylist", playlist.getString("name"))
                    intent.putExtra("FileNamePlaylist", "url_m3u_playlist")
                    context.startActivity(intent)
                }
            }
        }

        // position is the value captured when this row was bound. Returning true consumes the long
        // press, so the click listener does not also fire.
        holder.linearLayoutItemPlaylist.setOnLongClickListener {
            mActivity.showDialogOptions(context, playlist.getString("name"), playlist.getString("url"), position, playlist.getInt("nr_channel"),"","","", "url_m3u_playlist")
            return@setOnLongClickListener true
        }
    }

    /**
     * Builds a full-screen bottom sheet that accepts a four-digit code. On a match it opens the
     * playlist exactly as an unlocked tap would; on a mismatch it colors the digits red.
     */
    fun showDialogEnterPasscode(context: Context, playlistObject: JSONObject, passcode: String?) {
        dialogEnterPasscode = BottomSheetDialog(context, R.style.FullScreenDialog)
        dialogEnterPasscode!!.requestWindowFeature(Window.FEATURE_NO_TITLE)

        dialogEnterPasscode!!.setContentView(R.layout.dialog_enter_passcode)
        dialogEnterPasscode!!.window?.setBackgroundDrawable(
            ColorDrawable(
                Color.TRANSPARENT
            )
        )
        dialogEnterPasscode!!.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // Starting expanded shows the whole sheet at once instead of a peeking portion.
        dialogEnterPasscode!!.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        dialogEnterPasscode!!.setCanceledOnTouchOutside(true)

        val textTitle = dialogEnterPasscode!!.findViewById<TextView>(R.id.textTitle)
        val otpEditPasscode = dialogEnterPasscode!!.findViewById<OtpEditText>(R.id.OtpEditPasscode)
        val imageExit = dialogEnterPasscode!!.findViewById<ImageView>(R.id.imageExit)

        textTitle?.text = playlistObject.getString("name")

        imageExit?.setOnClickListener {
            dialogEnterPasscode?.dismiss()
        }

        if (otpEditPasscode != null) {
            otpEditPasscode.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    // Resets the color before every edit, so red from a wrong code lasts only
                    // until the user changes a digit.
                    otpEditPasscode.setOtpTextColor(context.getColor(R.color.primary))
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                // The code is checked only when exactly four characters are present. For example,
                // with passcode "1234", typing "1235" turns the digits red, and deleting the last
                // digit restores the primary color. The comparison is between String? and String,
                // so a null passcode never matches.
                override fun afterTextChanged(s: Editable?) {
                    if (s != null) {
                        if (s.length == 4) {
                            if (passcode == s.toString()) {
                                otpEditPasscode.clearFocus()
                                val imm: InputMethodManager =
                                    context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                                imm.hideSoftInputFromWindow(otpEditPasscode.windowToken, 0)

                                // The sheet is dismissed before the next activity starts, so it is
                                // not left showing behind it.
                                dialogEnterPasscode?.dismiss()
                                addPlaylist(
                                    playlistObject.getString("name"),
                                    playlistObject.getString("url"),
                                    playlistObject.getInt("nr_channel"),
                                    "",
                                    "",
                                    "",
                                )

                                val intent = Intent(context, ActivityCategoryPlaylist::class.java)
                                intent.putExtra("UrlPlaylist", playlistObject.getString("url"))
                                intent.putExtra("NamePlaylist", playlistObject.getString("name"))
                                intent.putExtra("FileNamePlaylist", "url_m3u_playlist")
                                context.startActivity(intent)
                            }else{
                                otpEditPasscode.clearFocus()
                                val imm: InputMethodManager =
                                    context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                                imm.hideSoftInputFromWindow(otpEditPasscode.windowToken, 0)
                                otpEditPasscode.setOtpTextColor(context.getColor(R.color.red))
                            }
                        }
                    }
                }
            })
        }

        if (otpEditPasscode != null) {
            // An editor action of IME_ACTION_UNSPECIFIED hides the keyboard and is consumed; any
            // other action returns false so the default handling runs.
            otpEditPasscode.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    otpEditPasscode.clearFocus()
                    val imm: InputMethodManager =
                        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(otpEditPasscode.windowToken, 0)
                    return@setOnEditorActionListener true
                }
                false
            }
        }

        dialogEnterPasscode!!.show()
    }

    override fun getItemCount(): Int {
        return playlists.length()
    }

    fun setActivityURLM3UPlaylists(activity: ActivityURLM3UPlaylists) {
        mActivity = activity
    }

    /**
     * Keeps a most-recent-first list in "recent_playlist". It drops the first stored entry that
     * matches on all six fields and on file_name "url_m3u_playlist", then writes the new entry at
     * index 0 followed by the rest. For example, a stored [A, B] becomes [B, A] after adding B. A
     * stored entry missing any compared key makes getString throw.
     */
    fun addPlaylist(name: String, url: String, nr_channel: Int, host: String, username: String, password: String) {
        val file = File(context.filesDir, "recent_playlist")
        val json = if (file.exists()) {
            JSONObject(file.readText())
        } else {
            JSONObject()
        }
        // A missing file or a missing "playlists" key both start from an empty list.
        val playlistsArray = json.optJSONArray("playlists") ?: JSONArray()

        for (i in 0 until playlistsArray.length()) {
            val existingPlaylist = playlistsArray.getJSONObject(i)
            if (existingPlaylist.getString("name") == name &&
                existingPlaylist.getString("url") == url &&
                existingPlaylist.getInt("nr_channel") == nr_channel &&
                existingPlaylist.getString("host") == host &&
                existingPlaylist.getString("username") == username &&
                existingPlaylist.getString("password") == password &&
                existingPlaylist.getString("file_name") == "url_m3u_playlist"
            ) {
                // Removal stops at the first match, so only one duplicate is dropped per call.
                playlistsArray.remove(i)
                break
            }
        }

        val newPlaylist = JSONObject().apply {
            put("name", name)
            put("url", url)
            put("nr_channel", nr_channel)
            put("host", host)
            put("username", username)
            put("password", password)
            // The passcode is copied from this adapter's list: the first entry with the same name
            // and url. first throws NoSuchElementException if none exists, and optString yields ""
            // when that entry has no passcode.
            put("passcode", with(this@URLM3UPlaylistsAdapter.playlists) { List(length()) { getJSONObject(it) } }.first { it.getString("name") == name && it.optString("url") == url }.optString("passcode"))
            put("file_name", "url_m3u_playlist")
        }
        val updatedPlaylistsArray = JSONArray().apply{
            put(0, newPlaylist)
        }

        // After removal, the remaining entries are appended in their stored order behind the new
        // one.
        for (i in 0 until playlistsArray.length()) {
            updatedPlaylistsArray.put(playlistsArray.getJSONObject(i))
        }

        // Only "playlists" is replaced; any other top-level keys read from the file are written
        // back unchanged.
        json.put("playlists", updatedPlaylistsArray)
        file.writeText(json.toString())
    }

    /**
     * Returns true only when the system reports an active network that is connected; with no
     * active network, activeNetworkInfo is null and the result is false.
     */
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }
}
