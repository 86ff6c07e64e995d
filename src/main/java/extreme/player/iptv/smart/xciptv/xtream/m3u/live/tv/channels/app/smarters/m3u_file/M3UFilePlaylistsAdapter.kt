/*
 * Shows a JSON array of M3U playlists as rows and, on a tap, opens the chosen playlist in
 * ActivityCategoryPlaylist. Before the screen opens, the tap first checks for a network
 * connection. A non-empty passcode then routes the tap through a four-digit bottom sheet, and
 * every successful open calls addPlaylist to move the entry to the front of the "recent_playlist"
 * file. The hosting activity must be handed in through setActivityM3UFilePlaylists before any tap
 * or long press, because both listeners call into it. The constructor's playlists array supplies
 * both the rows and the passcode that addPlaylist copies into the recent list.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.smarters.m3u_file

import android.annotation.SuppressLint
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
import android.view.WindowManager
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
 * Rows are read straight from the playlists array by index, and every element must carry "name",
 * "url" and "nr_channel", or getString and getInt throw JSONException while binding.
 */
class M3UFilePlaylistsAdapter(
    val playlists: JSONArray,
    private val context: Context
) :
    RecyclerView.Adapter<M3UFilePlaylistsAdapter.PlaylistViewHolder>() {
    /**
     * This is lateinit, so reading it before setActivityM3UFilePlaylists has run throws
     * UninitializedPropertyAccessException; the first reads happen in the click and long-click
     * listeners, not during binding.
     */
    private lateinit var mActivity: ActivityM3UFilePlaylists

    /**
     * Views are looked up once per holder so that rebinding a recycled row only sets text,
     * visibility and listeners.
     */
    class PlaylistViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameTextView: TextView = itemView.findViewById(R.id.nameTextView)
        val textNrChannels: TextView = itemView.findViewById(R.id.textNrChannels)
        val linearLayoutItemPlaylist: LinearLayout = itemView.findViewById(R.id.linearLayoutItemPlaylist)
        val imageZamok: ImageView = itemView.findViewById(R.id.imageZamok)
    }

    /**
     * This holds only the most recently built sheet, since each showDialogEnterPasscode call
     * replaces it, and the text watcher and exit button dismiss whichever sheet it holds at that
     * moment.
     */
    var dialogEnterPasscode: BottomSheetDialog? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaylistViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.m3u_file_playlist_item, parent, false)
        return PlaylistViewHolder(view)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: PlaylistViewHolder, position: Int) {
        val playlist = playlists.getJSONObject(position)
        System.out.println("AlexPasscodeText ${playlist.optString("name")}")
        holder.nameTextView.text = playlist.getString("name")
        holder.textNrChannels.text = playlist.getInt("nr_channel").toString()

        var passcodePlaylist: String? = null

        if (playlist.has("passcode")) {
            passcodePlaylist = playlist.getString("passcode")
        }

        if (passcodePlaylist != null) {
            if (passcodePlaylist.isEmpty()) {
                holder.imageZamok.visibility = View.INVISIBLE
            } else {
                holder.imageZamok.visibility = View.VISIBLE
            }
        } else {
            holder.imageZamok.visibility = View.INVISIBLE
        }

        // Each tap first flashes the row by dropping alpha to 0.2 and fading back to 1 over 200 ms
        // after a 200 ms delay, whatever happens next.
        holder.linearLayoutItemPlaylist.setOnClickListener {
            holder.linearLayoutItemPlaylist.alpha = 0.2f
            holder
                .linearLayoutItemPlaylist
                .animate()
                .setInterpolator(LinearInterpolator())
                .setDuration(200)
                .alpha(1f)
                .setStartDelay(200)
                .start()

            // When offline, only the activity's dialog is shown, and nothing is recorded or
            // opened.
            if (!isNetworkAvailable(context)) {
                mActivity.showDialog(context)
            } else {
                // An empty passcode and a missing passcode lead to the same direct open, and only
                // a non-empty one asks for input.
                if (passcodePlaylist != null) {
                    if (passcodePlaylist.isEmpty()) {
                        val namePlaylist = playlist.getString("name")
                        val urlPlaylist = playlist.getString("url")
                        // The recent file is written before the next screen starts, so the entry
                        // is already at the front when that screen reads it.
                        addPlaylist(
                            namePlaylist,
                            urlPlaylist,
                            playlist.getInt("nr_channel"),
                            "",
                            "",
                            ""
                        )
                        // The extra keys are strings shared with ActivityCategoryPlaylist, and the
                        // "m3u_file_playlist" tag matches the file_name that addPlaylist stores.
                        val i = Intent(this.context, ActivityCategoryPlaylist::class.java)
                        i.putExtra("UrlPlaylist", playlist.getString("url"))
                        i.putExtra("NamePlaylist", playlist.getString("name"))
                        i.putExtra("FileNamePlaylist", "m3u_file_playlist")
                        this.context.startActivity(i)
                    } else {
                        showDialogEnterPasscode(context, playlist, passcodePlaylist)
                    }
                } else {
                    val namePlaylist = playlist.getString("name")
                    val urlPlaylist = playlist.getString("url")
                    addPlaylist(
                        namePlaylist,
                        urlPlaylist,
                        playlist.getInt("nr_channel"),
                        "",
                        "",
                        ""
                    )
                    val i = Intent(this.context, ActivityCategoryPlaylist::class.java)
                    i.putExtra("UrlPlaylist", playlist.getString("url"))
                    i.putExtra("NamePlaylist", playlist.getString("name"))
                    i.putExtra("FileNamePlaylist", "m3u_file_playlist")
                    this.context.startActivity(i)
                }
            }
        }

        // Returning true consumes the long press, so the click listener does not also fire. The
        // position passed on is the one captured at bind time.
        holder.linearLayoutItemPlaylist.setOnLongClickListener {
            mActivity.showDialogOptions(
                context,
                playlist.getString("name"),
                playlist.getString("url"),
                position,
                playlist.getInt("nr_channel"),
                "", "", "", "m3u_file_playlist"
            )
            true
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun showDialogEnterPasscode(context: Context, playlistObject: JSONObject, passcode: String) {
        dialogEnterPasscode = BottomSheetDialog(context, R.style.FullScreenDialog)
        dialogEnterPasscode?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialogEnterPasscode?.setContentView(R.layout.dialog_enter_passcode)
        dialogEnterPasscode?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialogEnterPasscode?.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT
        )

        // The sheet is forced fully expanded, so the passcode field shows without the user
        // dragging the sheet up.
        dialogEnterPasscode?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        dialogEnterPasscode?.setCanceledOnTouchOutside(true)

        val textTitle: TextView? = dialogEnterPasscode?.findViewById(R.id.textTitle)
        val otpEditPasscode: OtpEditText? = dialogEnterPasscode?.findViewById(R.id.OtpEditPasscode)
        val imageExit: ImageView? = dialogEnterPasscode?.findViewById(R.id.imageExit)

        textTitle?.text = playlistObject.getString("name")

        imageExit?.setOnClickListener {
            dialogEnterPasscode?.dismiss()
        }

        otpEditPasscode?.addTextChangedListener(object : TextWatcher {
            @SuppressLint("UseCompatLoadingForColors")
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // Resetting the colour before every edit clears the red left by a wrong attempt as
                // soon as the user changes a digit.
                otpEditPasscode.setOtpTextColor(context.getColor(R.color.primary))
            }

            @SuppressLint("UseCompatLoadingForColors", "SetTextI18n", "NotifyDataSetChanged")
            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    // Comparison runs only once exactly four characters are present, as an exact
                    // string match: "123" does nothing, while "1234" is checked against passcode.
                    if(s.length == 4) {

                        if (passcode == s.toString()) {
                            otpEditPasscode.clearFocus()
                            val imm =
                                context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                            imm.hideSoftInputFromWindow(otpEditPasscode.windowToken, 0)

                            // The sheet is closed before the next screen starts, so it is not left
                            // behind when the user comes back.
                            dialogEnterPasscode?.dismiss()

                            val namePlaylist = playlistObject.getString("name")
                            val urlPlaylist = playlistObject.getString("url")
                            addPlaylist(
                                namePlaylist,
                                urlPlaylist,
                                playlistObject.getInt("nr_channel"),
                                "",
                                "",
                                ""
                            )
                            val i = Intent(context, ActivityCategoryPlaylist::class.java)
                            i.putExtra("UrlPlaylist", playlistObject.getString("url"))
                            i.putExtra("NamePlaylist", playlistObject.getString("name"))
                            i.putExtra("FileNamePlaylist", "m3u_file_playlist")
                            context.startActivity(i)

                        } else {
                            // On a mismatch the typed digits stay in place and turn red, and the
                            // keyboard is hidden, so the user must edit the field to try again.
                            otpEditPasscode.clearFocus()
                            val imm =
                                context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                            imm.hideSoftInputFromWindow(otpEditPasscode.windowToken, 0)
                            otpEditPasscode.setOtpTextColor(context.getColor(R.color.red))
                        }
                    }
                }
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })

        // Only IME_ACTION_UNSPECIFIED is consumed, by hiding the keyboard. Other actions return
        // false and keep their default handling.
        otpEditPasscode?.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_UNSPECIFIED -> {
                    otpEditPasscode.clearFocus()
                    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(otpEditPasscode.windowToken, 0)
                    true
                }
                else -> false
            }
        }

        dialogEnterPasscode?.show()
    }

    /**
     * Keeps a most-recent-first list in "recent_playlist" under filesDir. The first entry equal to
     * the new one is removed, and the new entry goes in at index 0. For example, a stored [A, B]
     * plus B becomes [B, A]. Every call in this adapter passes empty host, username and password.
     */
    fun addPlaylist(name: String, url: String, nr_channel: Int, host: String, username: String, password: String) {
        val playlistObject = File(this.context.filesDir, "recent_playlist")
        var jsonObject: JSONObject? = null
        // An existing file must hold a JSON object, or the JSONObject constructor throws. A
        // missing file starts an empty object.
        if (playlistObject.exists()) {
            val jsonString = playlistObject.readText()
            jsonObject = JSONObject(jsonString)
        } else {
            jsonObject = JSONObject()
        }

        // This local playlists is the recent list read from the file, and it shadows the adapter's
        // property of the same name.
        val playlists = jsonObject!!.optJSONArray("playlists") ?: JSONArray()

        // Verificar se um objeto igual já foi adicionado anteriormente
        for (i in 0 until playlists.length()) {
            val playlistObj = playlists.getJSONObject(i)
            if (playlistObj.getString("name") == name &&
                playlistObj.getString("url") == url &&
                playlistObj.getInt("nr_channel") == nr_channel &&
                playlistObj.getString("host") == host &&
                playlistObj.getString("username") == username &&
                playlistObj.getString("password") == password &&
                playlistObj.getString("file_name") == "m3u_file_playlist") {
                playlists.remove(i)
                break
            }
        }

        val newPlaylistObj = JSONObject().apply {
            put("name", name)
            put("url", url)
            put("nr_channel", nr_channel)
            put("host", host)
            put("username", username)
            put("password", password)
            // The passcode is copied from the adapter's own array, the first row whose name and
            // url match. Every caller passes a row from that array, so a match exists, and
            // optString stores "" when that row has no passcode.
            put("passcode", with(this@M3UFilePlaylistsAdapter.playlists) { List(length()) { getJSONObject(it) } }.first { it.getString("name") == name && it.optString("url") == url }.optString("passcode"))
            put("file_name", "m3u_file_playlist")
        }
        val newPlaylists = JSONArray()
        // Index 0 of the empty array takes the new entry, and the loop below appends the older
        // entries after it, giving newest-first order.
        newPlaylists.put(0, newPlaylistObj)

        // Copiar os objetos antigos para o novo JSONArray
        for (i in 0 until playlists.length()) {
            newPlaylists.put(playlists.getJSONObject(i))
        }

        jsonObject.put("playlists", newPlaylists)
        // writeText replaces the whole file with the rebuilt object, keeping any other top-level
        // keys that were read in.
        playlistObject.writeText(jsonObject.toString())
    }

    /**
     * Returns false when there is no active network, and otherwise returns whether that network
     * reports itself as connected.
     */
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }

    /**
     * The count follows the array's current length, so rows track the array only after a notify
     * call.
     */
    override fun getItemCount(): Int = playlists.length()

    /**
     * Must be called before the user can tap or long-press a row, because it sets the lateinit
     * mActivity.
     */
    fun setActivityM3UFilePlaylists(activity: ActivityM3UFilePlaylists) {
        this.mActivity = activity
    }
}
