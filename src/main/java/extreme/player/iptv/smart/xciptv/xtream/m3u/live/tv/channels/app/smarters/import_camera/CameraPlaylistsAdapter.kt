/*
 * Shows a JSON array of camera playlists in a RecyclerView, with each row giving the name, the
 * channel count and a lock icon when the entry carries a non-empty passcode. Tapping a row opens
 * ActivityListCamera straight away, or first asks for the passcode in a full-screen bottom sheet.
 * A long press hands the row to the host activity's options dialog. Before anything opens,
 * addPlaylist moves the entry to the front of a "recent_playlist" JSON file in app storage, using
 * openedPlaylist to pass the tapped entry across. setActivityImportFromCameraPlaylists must run
 * before any long press, because mActivity is lateinit.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.smarters.import_camera

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.LinearInterpolator
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.R
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.passcode.OtpEditText

import java.io.File

import org.json.JSONArray
import org.json.JSONObject

/**
 * Every element of playlists must have "name" and "nr_channel", or getString/getInt throw
 * JSONException during binding. addPlaylist also searches this array when openedPlaylist is null.
 */
class CameraPlaylistsAdapter(
    val playlists: JSONArray,
    private val context: Context
) : RecyclerView.Adapter<CameraPlaylistsAdapter.PlaylistViewHolder>() {

    /**
     * A new dialog replaces this one on each showDialogEnterPasscode call, and the exit and
     * success handlers dismiss whichever dialog is stored here.
     */
    var dialogEnterPasscode: BottomSheetDialog? = null
    /**
     * Set just before each addPlaylist call and cleared inside it, so the saved entry can copy the
     * tapped item's passcode.
     */
    private var openedPlaylist: JSONObject? = null
    /**
     * Reading this before the setter runs throws UninitializedPropertyAccessException, which the
     * long-press handler would trigger.
     */
    private lateinit var mActivity: ActivityImportFromCameraPlaylists

    fun setActivityImportFromCameraPlaylists(activity: ActivityImportFromCameraPlaylists) {
        mActivity = activity
    }

    class PlaylistViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameTextView: TextView = itemView.findViewById(R.id.nameTextView)
        val textNrChannels: TextView = itemView.findViewById(R.id.textNrChannels)
        val linearLayoutItemPlaylist: LinearLayout = itemView.findViewById(R.id.linearLayoutItemPlaylist)
        val imageZamok: ImageView = itemView.findViewById(R.id.imageZamok)
    }

    override fun onBindViewHolder(holder: PlaylistViewHolder, position: Int) {
        val item: JSONObject = playlists.getJSONObject(position)
        holder.nameTextView.text = item.getString("name")
        holder.textNrChannels.text = item.getInt("nr_channel").toString()

        // Null when the key is absent; an empty string is handled the same way as absent below.
        val passcode = if (item.has("passcode")) item.getString("passcode") else null

        // Only a non-empty passcode shows the lock. INVISIBLE keeps the icon's space, so rows stay
        // aligned.
        if (passcode != null){
            if (passcode.isEmpty()){
                holder.imageZamok.visibility = View.INVISIBLE
            }  else {
                holder.imageZamok.visibility = View.VISIBLE
            }
        } else{
            holder.imageZamok.visibility = View.INVISIBLE
        }

        // Gives tap feedback: the row drops to 0.2 alpha, then fades back to 1.0 over 200 ms after
        // a 200 ms delay.
        holder.linearLayoutItemPlaylist.setOnClickListener {
            holder.linearLayoutItemPlaylist.alpha = 0.2f
            holder.linearLayoutItemPlaylist.animate()
                .setInterpolator(LinearInterpolator())
                .setDuration(200L)
                .alpha(1.0f)
                .setStartDelay(200L)
                .start()

            if (passcode != null) {
                if (passcode.isEmpty()){
                    // This branch and the absent-passcode branch both open the playlist directly.
                    // The record in the recent file is written before the new activity starts.
                    openedPlaylist = item
                    addPlaylist(item.getString("name"),"",item.getInt("nr_channel"),"","","")
                    val intent = Intent(context, ActivityListCamera::class.java)
                    intent.putExtra("NamePlaylist", item.getString("name"))
                    intent.putExtra("FileNamePlaylist", "camera_playlist")
                    context.startActivity(intent)
                } else {
                    this.showDialogEnterPasscode(context, item, passcode)
                }
            } else{
                openedPlaylist = item
                addPlaylist(item.getString("name"),"",item.getInt("nr_channel"),"","","")
                val intent = Intent(context, ActivityListCamera::class.java)
                intent.putExtra("NamePlaylist", item.getString("name"))
                intent.putExtra("FileNamePlaylist", "camera_playlist")
                context.startActivity(intent)
            }



        }

        // The position is the one captured when the row was bound. Returning true consumes the
        // press, so no click follows it.
        holder.linearLayoutItemPlaylist.setOnLongClickListener{
            mActivity.showDialogOptions(context, item.getString("name"),"", position, item.getInt("nr_channel"),"","","","camera_playlist")
            true
        }
    }

    fun showDialogEnterPasscode(context: Context, playlistObject: JSONObject,passcode: String) {
        dialogEnterPasscode = BottomSheetDialog(context, R.style.FullScreenDialog)
        dialogEnterPasscode!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialogEnterPasscode!!.setContentView(R.layout.dialog_enter_passcode)
        dialogEnterPasscode!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialogEnterPasscode!!.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        val bottomSheetBehavior: BottomSheetBehavior<FrameLayout> =
            dialogEnterPasscode!!.behavior
        // Opens the sheet fully expanded instead of at its collapsed peek height.
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        dialogEnterPasscode!!.setCanceledOnTouchOutside(true)
        val textTitle: TextView? = dialogEnterPasscode!!.findViewById(R.id.textTitle)
        val otpEditText: OtpEditText? = dialogEnterPasscode!!.findViewById(R.id.OtpEditPasscode)
        val imageExit: ImageView? = dialogEnterPasscode!!.findViewById(R.id.imageExit)

        if (textTitle != null) {
            textTitle.text = playlistObject.getString("name")
        }


        if (imageExit != null) {
            imageExit.setOnClickListener {
                dialogEnterPasscode?.dismiss()
            }
        }



        if (otpEditText != null) {
            // beforeTextChanged resets the digit colour on every edit, which clears the red left
            // by a wrong attempt.
            otpEditText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    otpEditText.setOtpTextColor(context.getColor(R.color.primary))
                }
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }
                override fun afterTextChanged(s: Editable?) {
                    if (s != null) {
                        // The check runs only when the text reaches exactly four characters. For
                        // example, typing 1, 2, 3, 4 against "1234" opens the playlist on the
                        // fourth digit. A mismatch hides the keyboard and turns the digits red but
                        // leaves the dialog open.
                        if (s.length == 4){
                            if (passcode == s.toString()){
                                otpEditText.clearFocus()
                                val imm = context.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
                                imm.hideSoftInputFromWindow(otpEditText.windowToken, 0)
                                // The sheet is dismissed before the next activity starts, so it is
                                // gone when the user comes back.
                                dialogEnterPasscode?.dismiss()

                                openedPlaylist = playlistObject
                                addPlaylist(playlistObject.getString("name"),"",playlistObject.getInt("nr_channel"),"","","")
                                val intent = Intent(context, ActivityListCamera::class.java)
                                intent.putExtra("NamePlaylist", playlistObject.getString("name"))
                                intent.putExtra("FileNamePlaylist", "camera_playlist")
                                context.startActivity(intent)
                            } else {
                                otpEditText.clearFocus()
                                val imm = context.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
                                imm.hideSoftInputFromWindow(otpEditText.windowToken, 0)
                                otpEditText.setOtpTextColor(context.getColor(R.color.red))
                            }
                        }
                    }

                }
            })
        }

        if (otpEditText != null) {
            // Hides the keyboard for IME_ACTION_UNSPECIFIED and consumes that event. Any other
            // action returns false and gets the default handling.
            otpEditText.setOnEditorActionListener { _, id, event ->
                if (id == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    otpEditText.clearFocus()
                    val imm = context.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(otpEditText.windowToken, 0)
                    return@setOnEditorActionListener true
                }

                return@setOnEditorActionListener false
            }
        }



        // Shown last, after every view and listener is wired.
        dialogEnterPasscode!!.show()

    }

    /**
     * Reads the recent list, removes the first entry whose fields all match and whose file_name is
     * "camera_playlist", then writes the list back with the new entry first. Callers here pass ""
     * for url, host, username and password.
     */
    fun addPlaylist(
        name: String,
        url: String,
        nr_channel: Int,
        host: String,
        username: String,
        password: String
    ) {
        // also returns the old value while clearing the field, so each stored entry is used at
        // most once.
        val opened = openedPlaylist.also { openedPlaylist = null }
        val file = File(context.filesDir, "recent_playlist")
        val json: JSONObject
        // A missing file starts an empty object. Malformed contents make the JSONObject
        // constructor throw.
        if (file.exists()) {
            val jsonString = file.readText()
            json = JSONObject(jsonString)
        } else {
            json = JSONObject()
        }

        val playlists = json.optJSONArray("playlists") ?: JSONArray()
        for (i in 0 until playlists.length()) {
            val playlist = playlists.getJSONObject(i)
            // getString/getInt throw JSONException if a stored entry lacks any of these keys.
            if (playlist.getString("name") == name &&
                playlist.getString("url") == url &&
                playlist.getInt("nr_channel") == nr_channel &&
                playlist.getString("host") == host &&
                playlist.getString("username") == username &&
                playlist.getString("password") == password &&
                playlist.getString("file_name") == "camera_playlist"
            ) {
                // break stops after the first match, so only one duplicate is removed per call.
                playlists.remove(i)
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
            // The passcode comes from openedPlaylist or, if that is null, from the first adapter
            // entry with the same name and url. optString returns "" for a missing url, so ""
            // matches entries with no url. first throws NoSuchElementException when nothing
            // matches.
            put("passcode", (opened ?: with(this@CameraPlaylistsAdapter.playlists) { List(length()) { getJSONObject(it) } }.first { it.getString("name") == name && it.optString("url") == url }).optString("passcode"))
            put("file_name", "camera_playlist")
        }

        val newPlaylists = JSONArray()
        // On an empty array this fills slot 0. The loop below appends the older entries after it
        // in their existing order, so the newest entry always sits first.
        newPlaylists.put(0, newPlaylist)  // Adăugăm lista nouă la indexul 0
        for (i in 0 until playlists.length()) {
            newPlaylists.put(playlists.getJSONObject(i))
        }

        json.put("playlists", newPlaylists)
        // Overwrites the whole file with the rebuilt object, keeping any other top-level keys it
        // read.
        file.writeText(json.toString())
    }



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaylistViewHolder {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.camera_playlist_item, parent, false)
        return PlaylistViewHolder(view)
    }


    /**
     * Reads the array's current length, so entries added to it appear after notifyDataSetChanged.
     */
    override fun getItemCount(): Int = playlists.length()
}
