/*
 * Shows saved playlists from a JSONArray as list rows and decides what a tap on a row does. A tap
 * opens the camera list for camera playlists; any other playlist opens the category screen, but
 * only when a network is connected. Rows with a non-empty passcode first open a bottom-sheet
 * dialog that checks a four-character entry. A long press hands the row's fields to the host
 * activity's options dialog. The host activity must be set through setActivityRecentTotalPlaylist
 * before those paths run. addPlaylist separately rewrites the recent_playlist file so the given
 * playlist comes first.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.smarters.recent_total

import android.content.Context
import android.content.Intent
import android.graphics.Color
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

import androidx.core.graphics.drawable.toDrawable
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.R
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.passcode.OtpEditText
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.ActivityCategoryPlaylist
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.smarters.import_camera.ActivityListCamera

import java.io.File

import org.json.JSONArray
import org.json.JSONObject

/**
 * Binding and getItemCount read only the playlists array; addPlaylist writes to the file and
 * neither changes this array nor calls any notify method.
 */
class RecentPlaylistsAdapter(val playlists: JSONArray, private val context: Context) :
    RecyclerView.Adapter<RecentPlaylistsAdapter.PlaylistViewHolder>() {

    /**
     * Lateinit, so a long press, or an offline open of a non-camera playlist, throws
     * UninitializedPropertyAccessException if setActivityRecentTotalPlaylist was not called first.
     */
    private lateinit var mActivity: ActivityRecentTotalPlaylist
    /**
     * Replaced on every showDialogEnterPasscode call; the dialog listeners read this field, so
     * they act on the most recently created dialog.
     */
    private var dialogEnterPasscode: BottomSheetDialog? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaylistViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.xtream_playlist_item, parent, false)
        return PlaylistViewHolder(view)
    }

    override fun onBindViewHolder(holder: PlaylistViewHolder, position: Int) {
        // Each bound object must hold name, nr_channel, username, host, url and file_name, or
        // getString/getInt throws JSONException; passcode is the only optional key.
        val playlistObject = playlists.getJSONObject(position)

        holder.nameTextView.text = playlistObject.getString("name")
        holder.textNrChannels.text = playlistObject.getInt("nr_channel").toString()
        holder.textUsername.text = playlistObject.getString("username")

        // An empty host falls back to showing the url in the same field.
        if (!playlistObject.getString("host").isEmpty()) {
            holder.textHost.text = playlistObject.getString("host")
        } else {
            holder.textHost.text = playlistObject.getString("url")
        }
        if (playlistObject.getString("username").isEmpty()) {
            holder.imageUserName.visibility = View.GONE
        } else {
            holder.imageUserName.visibility = View.VISIBLE
        }
        // Both visibility branches are needed because row views are recycled: a row that was
        // hidden for an m3u file or camera playlist must be made visible again when reused for
        // another kind.
        if (playlistObject.getString("file_name") == "m3u_file_playlist" || playlistObject.getString(
                "file_name"
            ) == "camera_playlist"
        ) {

            holder.textHost.visibility = View.GONE
            holder.imageHost.visibility = View.GONE
        } else {
            holder.textHost.visibility = View.VISIBLE
            holder.imageHost.visibility = View.VISIBLE
        }

        // выбираем пароль, если он есть, активируем картинку замок
        val passcode: String? = if (playlistObject.has("passcode")) {
            playlistObject.getString("passcode")
        } else {
            null
        }
        if (passcode != null) {
            if (passcode.isEmpty()) {
                holder.imageZamok.visibility = View.INVISIBLE
            } else {
                holder.imageZamok.visibility = View.VISIBLE
            }
        } else {
            holder.imageZamok.visibility = View.INVISIBLE
        }

        // The listener captures this row's playlistObject and passcode at bind time, so a tap uses
        // the data from the most recent binding.
        holder.linearLayoutItemPlaylist.setOnClickListener {

            // The row drops to 20% opacity, waits 200 ms, then returns to full opacity over 200
            // ms. Navigation below starts right away and does not wait for the animation.
            holder.linearLayoutItemPlaylist.alpha = 0.2f // Устанавливаем прозрачность
            holder.linearLayoutItemPlaylist.animate().apply {
                interpolator = LinearInterpolator()
                duration = 200
                alpha(1.0f)
                startDelay = 200
                start()
            }

            // The same routing appears for an unlocked row, here and in the else branch, and after
            // a correct passcode: camera playlists skip the network check, and all others need
            // isNetworkAvailable. A change to routing or extras must be made in all three places.
            if (passcode != null) {
                if (passcode.isEmpty()) {
                    if (playlistObject.getString("file_name") == "camera_playlist") {
                        val intent = Intent(context, ActivityListCamera::class.java)
                        intent.putExtra("NamePlaylist", playlistObject.getString("name"))
                        intent.putExtra("FileNamePlaylist", playlistObject.getString("file_name"))
                        context.startActivity(intent)
                    } else {
                        if (!isNetworkAvailable(context)) {
                            mActivity.showDialog(context = context)
                        } else {
                            val intent = Intent(context, ActivityCategoryPlaylist::class.java)
                            intent.putExtra("UrlPlaylist", playlistObject.getString("url"))
                            intent.putExtra("NamePlaylist", playlistObject.getString("name"))
                            intent.putExtra("FileNamePlaylist", playlistObject.getString("file_name"))
                            context.startActivity(intent)
                        }
                    }
                } else {
                    // еслим пароль есть
                    showDialogEnterPasscode(context, playlistObject, passcode)
                }
            } else {
                if (playlistObject.getString("file_name") == "camera_playlist") {
                    val intent = Intent(context, ActivityListCamera::class.java)
                    intent.putExtra("NamePlaylist", playlistObject.getString("name"))
                    intent.putExtra("FileNamePlaylist", playlistObject.getString("file_name"))
                    context.startActivity(intent)
                } else {
                    if (!isNetworkAvailable(context)) {
                        mActivity.showDialog(context = context)
                    } else {
                        val intent = Intent(context, ActivityCategoryPlaylist::class.java)
                        intent.putExtra("UrlPlaylist", playlistObject.getString("url"))
                        intent.putExtra("NamePlaylist", playlistObject.getString("name"))
                        intent.putExtra("FileNamePlaylist", playlistObject.getString("file_name"))
                        context.startActivity(intent)
                    }
                }
            }
        }

        // Reads password and the other fields when the long press happens, so a row lacking
        // password binds fine but throws JSONException here.
        holder.linearLayoutItemPlaylist.setOnLongClickListener {
            mActivity.showDialogOptions(
                context,
                playlistObject.getString("name"),
                playlistObject.getString("url"),
                position,
                playlistObject.getInt("nr_channel"),
                playlistObject.getString("host"),
                playlistObject.getString("username"),
                playlistObject.getString("password"),
                playlistObject.getString("file_name")
            )
            // Returning true consumes the long press, so the click listener does not also fire.
            true
        }
    }

    /**
     * Builds a new full-screen passcode sheet for one playlist and opens that playlist once
     * exactly four matching characters are typed.
     */
    fun showDialogEnterPasscode(
        context: Context,
        playlistObject: JSONObject,
        passcode: String
    ) {
        dialogEnterPasscode = BottomSheetDialog(context, R.style.FullScreenDialog)
        dialogEnterPasscode?.requestWindowFeature(Window.FEATURE_NO_TITLE)

        dialogEnterPasscode?.setContentView(R.layout.dialog_enter_passcode)
        // The transparent window background and MATCH_PARENT size let the dialog layout fill the
        // whole screen.
        dialogEnterPasscode?.window?.setBackgroundDrawable(Color.TRANSPARENT.toDrawable())
        dialogEnterPasscode?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // Starts fully expanded so the sheet does not open at its collapsed peek height.
        dialogEnterPasscode?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        dialogEnterPasscode?.setCanceledOnTouchOutside(true)

        val tittle: TextView? = dialogEnterPasscode?.findViewById(R.id.textTitle)
        val passcodeEditText: OtpEditText? = dialogEnterPasscode?.findViewById(R.id.OtpEditPasscode)
        val clBottomSheetRecentPlaylist: ImageView? =
            dialogEnterPasscode?.findViewById(R.id.imageExit)

        tittle?.text = playlistObject.getString("name")

        clBottomSheetRecentPlaylist?.setOnClickListener {
            dialogEnterPasscode?.dismiss()
        }


        passcodeEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // Runs before every edit, so the red colour from a wrong attempt resets to primary
                // as soon as the user types or deletes a character.
                passcodeEditText.setOtpTextColor(context.getColor(R.color.primary))
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // The check runs only when the text length is exactly 4. With stored passcode
                // "1234", typing "123" does nothing, "1234" opens the playlist, and "1235" turns
                // the digits red.
                if (s != null && s.length == 4) {  // Проверяем, что введены все 4 цифры
                    if (passcode == s.toString()) {

                        // The keyboard is hidden while the field still has a window token, before
                        // the dialog is dismissed.
                        passcodeEditText.clearFocus()
                        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                            passcodeEditText.windowToken, 0
                        )

                        // The dialog is dismissed before the next screen starts, so it is not left
                        // open behind that screen.
                        dialogEnterPasscode?.dismiss()
                        if (playlistObject.getString("file_name") == "camera_playlist") {
                            val intent = Intent(context, ActivityListCamera::class.java)
                            intent.putExtra("NamePlaylist", playlistObject.getString("name"))
                            intent.putExtra("FileNamePlaylist", playlistObject.getString("file_name"))
                            context.startActivity(intent)
                        } else {
                            if (!isNetworkAvailable(context)) {
                                mActivity.showDialog(context = context)
                            } else {
                                val intent = Intent(context, ActivityCategoryPlaylist::class.java)
                                intent.putExtra("UrlPlaylist", playlistObject.getString("url"))
                                intent.putExtra("NamePlaylist", playlistObject.getString("name"))
                                intent.putExtra(
                                    "FileNamePlaylist",
                                    playlistObject.getString("file_name")
                                )
                                context.startActivity(intent)
                            }
                        }

                    } else {

                        // On a wrong code, the typed text stays and only its colour changes; the
                        // next edit triggers beforeTextChanged and restores the normal colour.
                        passcodeEditText.clearFocus()
                        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                            passcodeEditText.windowToken, 0
                        )

                        passcodeEditText.setOtpTextColor(context.getColor(R.color.red))
                    }
                }
            }
        })
        // IME_NULL is the action reported for an Enter key press. Here it only hides the keyboard
        // and consumes the event; any other action returns false and gets default handling.
        passcodeEditText?.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_NULL) {
                passcodeEditText.clearFocus()
                (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                    passcodeEditText.windowToken, 0
                )
                return@setOnEditorActionListener true
            }
            false
        }
        dialogEnterPasscode?.show()
    }

    /**
     * Reads the JSON object in filesDir/recent_playlist, or starts with an empty one if the file
     * is absent. It drops the first entry equal to the new one, puts the new entry first and
     * rewrites the whole file. A malformed file, or a stored entry missing any of the seven keys,
     * throws JSONException.
     */
    fun addPlaylist(name: String, url: String, nr_channel: Int, host: String, username: String, password: String) {
        val jsonFile = File(context.filesDir, "recent_playlist")
        val jsonObject: JSONObject
        if (jsonFile.exists()) {
            jsonObject = JSONObject(jsonFile.readText())
        } else {
            jsonObject = JSONObject()
        }
        // optJSONArray yields null when the key is missing or is not an array, and an empty array
        // is used in that case.
        val playlistsArray = jsonObject.optJSONArray("playlists") ?: JSONArray()

        // проверяем есть ли уже такие данные
        for (i in 0 until playlistsArray.length()) {
            val playlist = playlistsArray.getJSONObject(i)
            val name1 = playlist.getString("name")
            val url1 = playlist.getString("url")
            val nrChannel1 = playlist.getInt("nr_channel")
            val host1 = playlist.getString("host")
            val username1 = playlist.getString("username")
            val password1 = playlist.getString("password")
            val fileName = playlist.getString("file_name")
            if (name1 == name &&
                url1 == url &&
                nrChannel1 == nr_channel &&
                host1 == host &&
                username1 == username &&
                password1 == password &&
                fileName == "url_m3u_playlist"
            ) {
                playlistsArray.remove(i) // удаляем целиком весь объект
                break
            }
        }
        // Создаем новый объект playlist
        val newPlaylist = JSONObject()
        newPlaylist.put("name", name)
        newPlaylist.put("url", url)
        newPlaylist.put("nr_channel", nr_channel)
        newPlaylist.put("host", host)
        newPlaylist.put("username", username)
        newPlaylist.put("password", password)
        newPlaylist.put("file_name", "url_m3u_playlist")


        // JSONArray cannot insert at the front, so a new array is built. Example: stored [X, Y]
        // where Y matches gives [X] after removal, and the result is [new, X].
        val updatedPlaylistsArray = JSONArray() // Создаем новый массив
        updatedPlaylistsArray.put(0, newPlaylist) // Вставляем newPlaylist в начало
        // Копируем остальные элементы из старого массива в новый
        for (i in 0 until playlistsArray.length()) {
            updatedPlaylistsArray.put(playlistsArray.getJSONObject(i))
        }

        jsonObject.put("playlists", updatedPlaylistsArray)

        // Replaces the file's whole contents with the updated object.
        jsonFile.writeText(jsonObject.toString())
    }

    /**
     * Returns true only when an active network exists and reports itself connected. It needs the
     * ACCESS_NETWORK_STATE permission and does not test whether any server is reachable.
     */
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        return networkInfo != null && networkInfo.isConnected
    }

    override fun getItemCount(): Int {
        return playlists.length()
    }

    /**
     * Looks up each child view once per inflated row. Every id must exist in xtream_playlist_item;
     * if one is missing, findViewById returns null into a non-null property and construction
     * throws.
     */
    class PlaylistViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameTextView: TextView = itemView.findViewById(R.id.nameTextView)
        val textNrChannels: TextView = itemView.findViewById(R.id.textNrChannels)
        val textUsername: TextView = itemView.findViewById(R.id.textUsername)
        val textHost: TextView = itemView.findViewById(R.id.textHost)
        val imageUserName: ImageView = itemView.findViewById(R.id.imageUserName)
        val imageHost: ImageView = itemView.findViewById(R.id.imageHost)
        val linearLayoutItemPlaylist: LinearLayout =
            itemView.findViewById(R.id.linearLayoutItemPlaylist)
        val imageZamok: ImageView = itemView.findViewById(R.id.imageZamok)
    }

    /**
     * Must be called before rows can be long-pressed or tapped while offline, because those paths
     * call into this activity.
     */
    fun setActivityRecentTotalPlaylist(activity: ActivityRecentTotalPlaylist) {
        this.mActivity = activity
    }
}
