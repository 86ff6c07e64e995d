/*
 * Collects a playlist name, host URL, user name and password, plus an optional passcode, and saves
 * them as a new entry in the "xtream_playlist" JSON file in app storage. Save checks the fields
 * first. On a background thread it then tests whether the host answers with an M3U content type,
 * and rejects it if so. Otherwise it makes the name unique against the saved entries and starts
 * M3UXtreamCodesAPILTask. A non-zero channel count passed to onResultM3U writes the entry and
 * opens ActivityXtreamPlaylists. The passcode dialog, the switch and addPlaylist share state
 * through passcodeConfirmation.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.smarters.xtream

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.LinearInterpolator
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.R
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.applyEdgeToEdgeInsets
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.passcode.OtpEditText
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_all_player_all.FINISH_LISNII_ACTIVITY
import java.io.File
import java.net.URL
import org.json.JSONArray
import org.json.JSONObject

class ActivityPlaylistXtreamCodesAPI : AppCompatActivity() {

    /**
     * Replaced by each showDialogLoading call, and dismissed by saveSimple on every exit path,
     * either directly or from runOnUiThread.
     */
    private var DialogLoading: Dialog? = null
    private lateinit var textCancel: TextView
    private lateinit var textSave: TextView
    private lateinit var editTextTextPersonName: EditText
    private lateinit var editHost: EditText // URL
    private lateinit var editUserName: EditText
    private lateinit var editPassword: EditText
    private lateinit var passcodeSwitch: Switch
    private var dialogSetPasscode: BottomSheetDialog? = null
    /**
     * An empty string means no passcode. The Set button fills it, turning the switch off clears
     * it, and addPlaylist stores it as is in the "passcode" field.
     */
    private var passcodeConfirmation: String = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        setContentView(R.layout.activity_playlist_xtream_codes_api)
        applyEdgeToEdgeInsets(R.id.root_container)

        textCancel = findViewById(R.id.textCancel)
        textSave = findViewById(R.id.textSave)

        editTextTextPersonName = findViewById(R.id.editTextTextPersonName)
        editHost = findViewById(R.id.editHost)
        editUserName = findViewById(R.id.editUserName)
        editPassword = findViewById(R.id.editPassword)

        passcodeSwitch = findViewById(R.id.passcode_switch)

        // With no transformation method the password field shows its characters as typed rather
        // than masked.
        editPassword.transformationMethod = null

        textCancel.setOnClickListener {
            animButtonClick(textCancel)
            finish()
        }
        textSave.setOnClickListener {
            animButtonClick(textSave)
            saveSimple()
        }

        // Turning the switch on needs a playlist name, because the name becomes the passcode
        // dialog's title.
        passcodeSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                val playlistName = editTextTextPersonName.text.toString()
                if (playlistName.isEmpty()) {
                    val textToast = getString(R.string.playlist_name_not_specified)
                    showToast(textToast)
                    // Resetting to false fires this listener again, but the unchecked branch only
                    // clears the passcode, so there is no loop.
                    passcodeSwitch.isChecked = false
                } else {
                    // The dialog is non-blocking, so the next two lines run while it is still
                    // open. Clearing passcodeConfirmation here drops any earlier passcode until
                    // Set confirms a new one.
                    showDialogSetPasscode(this, playlistName)
                    // The switch is already checked at this point, so this assignment does not
                    // change the state or fire the listener again.
                    passcodeSwitch.isChecked = true
                    passcodeConfirmation = ""
                }
            } else {
                passcodeConfirmation = ""
            }
        }
    }

    @SuppressLint("MissingInflatedId", "SetTextI18n", "CutPasteId")
    fun showDialogSetPasscode(context: Context, titlePlaylist: String) {
        // The dialog's findViewById calls below search the dialog layout. Its textCancel is a
        // different view from the activity field of the same id.
        dialogSetPasscode = BottomSheetDialog(context, R.style.FullScreenDialog)
        dialogSetPasscode?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialogSetPasscode?.setContentView(R.layout.dialog_set_passcode)
        // Установка фона на полный экран без отступов
        dialogSetPasscode?.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        dialogSetPasscode?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        dialogSetPasscode?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        dialogSetPasscode?.setCanceledOnTouchOutside(true)

        val dialogCancel: TextView? = dialogSetPasscode?.findViewById(R.id.textCancel)
        val dialogTitle: TextView? = dialogSetPasscode?.findViewById(R.id.textTitle)
        val dialogSet: TextView? = dialogSetPasscode?.findViewById(R.id.textSet)
        val dialogMismatch: TextView? = dialogSetPasscode?.findViewById(R.id.textPasswordMismatch)
        val dialogConfirm: TextView? =
            dialogSetPasscode?.findViewById(R.id.textConfirmYourPasscode)
        val dialogEnter: TextView? = dialogSetPasscode?.findViewById(R.id.TextEnterYourPasscode)
        val otpEditPasscode =
            dialogSetPasscode?.findViewById<OtpEditText>(R.id.OtpEditPasscode)
        val otpEditConfirmPasscode =
            dialogSetPasscode?.findViewById<OtpEditText>(R.id.OtpEditConfirmPasscode)

        dialogTitle?.text = titlePlaylist

        dialogCancel?.setOnClickListener {
            dialogSetPasscode?.dismiss()
        }

        // Checks run in order: the first code must have at least 4 characters, then the
        // confirmation must have at least 4, then both must match. Each failed check turns its
        // label red and leaves the dialog open.
        dialogSet?.setOnClickListener {
            otpEditConfirmPasscode?.clearFocus()
            val imm =
                context.getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager
            imm.hideSoftInputFromWindow(otpEditConfirmPasscode?.windowToken, 0)
            // Очищаем фокус с otpEditConfirmPasscode и скрываем клавиатуру
            otpEditConfirmPasscode?.clearFocus()
            imm.hideSoftInputFromWindow(otpEditConfirmPasscode?.windowToken, 0)

            val lengthPasscode = otpEditPasscode?.text?.length

            // For example, a 3-digit first entry turns the "enter" label red and stops before the
            // confirmation is looked at.
            if (lengthPasscode!! >= 4) {
                dialogEnter?.setTextColor(context.getColor(R.color.grey_40))
                otpEditConfirmPasscode?.setOtpTextColor(context.getColor(R.color.primary))
            } else {
                dialogEnter?.setTextColor(context.getColor(R.color.red))
                return@setOnClickListener
            }

            val lengthConfirmPasscode = otpEditConfirmPasscode?.text?.length
            if (lengthConfirmPasscode!! >= 4) {
                dialogMismatch?.visibility = View.INVISIBLE
                dialogConfirm?.setTextColor(context.getColor(R.color.grey_40))
            } else {
                dialogConfirm?.setTextColor(context.getColor(R.color.red))
                return@setOnClickListener
            }
            // Only a matching pair is stored in passcodeConfirmation, and the dismiss listener
            // then sees a non-empty value and leaves the switch on.
            if (otpEditPasscode?.text.toString() == otpEditConfirmPasscode?.text.toString()) {
                passcodeConfirmation = otpEditPasscode?.text.toString()
                dialogSetPasscode?.dismiss()
            } else {
                dialogMismatch?.visibility = View.VISIBLE
                otpEditConfirmPasscode?.setOtpTextColor(context.getColor(R.color.red))

                // On a mismatch the red confirmation text and the mismatch label show for 1000 ms,
                // then return to the normal colour and hidden state.
                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed({
                    otpEditConfirmPasscode?.setOtpTextColor(context.getColor(R.color.primary))
                    dialogMismatch?.visibility = View.INVISIBLE
                }, 1000)
            }
        }
        // IME_NULL is the action id reported for a plain Enter key. The field then drops focus and
        // hides the keyboard, and returning true consumes the event.
        otpEditPasscode?.setOnEditorActionListener { _, actionId, _ ->
            // Проверка на нажатие Enter в клавиатуре
            if (actionId == EditorInfo.IME_NULL) {
                // Очищаем фокус и скрываем клавиатуру
                otpEditPasscode.clearFocus()
                val imm =
                    context.getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager
                imm.hideSoftInputFromWindow(otpEditPasscode.windowToken, 0)
                true // Возвращаем true, если событие обработано
            } else {
                false
            }
        }
        otpEditConfirmPasscode?.setOnEditorActionListener { _, actionId, _ ->
            // Проверка на нажатие Enter в клавиатуре
            if (actionId == EditorInfo.IME_NULL) {
                // Очищаем фокус и скрываем клавиатуру
                otpEditConfirmPasscode.clearFocus()
                val imm =
                    context.getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager
                imm.hideSoftInputFromWindow(otpEditConfirmPasscode.windowToken, 0)
                true // Возвращаем true, если событие обработано
            } else {
                false
            }
        }
        // Any dismissal without a confirmed passcode turns the switch off: Cancel, a touch
        // outside, or back. This keeps the switch in step with passcodeConfirmation.
        dialogSetPasscode?.setOnDismissListener {
            if (passcodeConfirmation.isEmpty()) {
                passcodeSwitch.isChecked = false
            }
        }
        dialogSetPasscode?.show()
    }


    private fun saveSimple() {


        // The loading dialog appears before validation, so each early return below must dismiss
        // it.
        showDialogLoading(this)
        val name = editTextTextPersonName.text.toString()
        val url = editHost.text.toString() // URL
        val username = editUserName.text.toString()
        val password = editPassword.text.toString()

        // Fields are checked in this order, and only the first empty one is reported: name, user
        // name, password, host.
        if (name.isEmpty()) {
            DialogLoading?.dismiss()
            showToast(getString(R.string.playlist_name_not_specified))
            return
        }
        if (username.isEmpty()) {
            DialogLoading?.dismiss()
            showToast("User name is not specified!")
            return
        }
        if (password.isEmpty()) {
            DialogLoading?.dismiss()
            showToast("Password is not specified!")
            return
        }
        if (url.isEmpty()) {
            DialogLoading?.dismiss()
            showToast("Host is not specified!")
            return
        }
        // isValidM3uUrl opens a network connection, and Android does not allow network calls on
        // the main thread. Its result is therefore handed back through runOnUiThread before
        // touching views.
        Thread {
            val isM3u = isValidM3uUrl(url)
            runOnUiThread {
                // A host that reports an M3U content type is refused with a warning and nothing is
                // saved.
                if (isM3u) {
                    DialogLoading?.dismiss()
                    showToast(getString(R.string.warning))
                } else {
                    // The name is made unique before the task starts, so the stored entry never
                    // duplicates a saved Xtream name.
                    val newName = incrementString(this, name)
                    DialogLoading?.dismiss()

                    // Start task to get content from the link
                    M3UXtreamCodesAPILTask(
                        this,
                        url,
                        username,
                        password,
                        newName
                    ).execute()
                }
            }
        }.start()
    }

    /**
     * Returns null when the file does not exist. A file whose content is not a JSON object makes
     * the JSONObject constructor throw.
     */
    fun readPlaylistForLimit(context: Context, fileName: String): JSONObject? {
        val file = File(context.filesDir, fileName)
        return if (file.exists()) {
            JSONObject(file.readText())
        } else {
            null
        }
    }

    /**
     * Sums the "playlists" array lengths across the four playlist files. A missing file, or one
     * without that array, adds 0. For example, 2 Xtream entries and 3 camera entries give 5.
     */
    fun enumPlaylist(): Int {
        val fileNames = listOf(
            "m3u_file_playlist",
            "xtream_playlist",
            "url_m3u_playlist",
            "camera_playlist"
        )
        var totalPlaylistsCount = 0

        fileNames.forEach { fileName ->
            val playlistJson = readPlaylistForLimit(this, fileName)
            val playlistsArray = playlistJson?.optJSONArray("playlists")
            playlistsArray?.let {
                totalPlaylistsCount += it.length()
            }
        }

        return totalPlaylistsCount
    }

    @SuppressLint("SuspiciousIndentation")
    fun onResultM3U(
        nr_channel: Int,
        name: String,
        url: String,
        host: String,
        username: String,
        password: String
    ) {
        // A zero channel count is treated as a failed load: only a toast appears, and nothing is
        // written.
        if (nr_channel != 0) {
            addPlaylist(
                this,
                name,
                url,
                nr_channel,
                host,
                username,
                password
            )
        } else {
            showToast("Error loading playlist!")
        }
    }

    fun addPlaylist(
        context: Context,
        name: String,
        url: String,
        nr_channel: Int,
        host: String,
        username: String,
        password: String
    ) {
        // Same file read by checkIfNameExists and readPlaylistFile and counted by enumPlaylist,
        // all keyed on "playlists".
        val file = File(context.filesDir, "xtream_playlist")
        val jsonObject =
            if (file.exists()) JSONObject(file.readText()) else JSONObject()
        val playlists = jsonObject.optJSONArray("playlists") ?: JSONArray()
        val newPlaylist = JSONObject().apply {
            put("name", name)
            put("url", url)
            put("nr_channel", nr_channel)
            put("host", host)
            put("username", username)
            put("password", password)
            put("passcode", passcodeConfirmation)
        }
        // Builds a fresh array with the new entry at index 0 followed by the old ones, so the
        // newest playlist comes first. For example, [A, B] becomes [New, A, B].
        val newPlaylists = JSONArray().apply {
            put(0, newPlaylist)
            for (i in 0 until playlists.length()) {
                put(playlists.getJSONObject(i))
            }
        }
        jsonObject.put("playlists", newPlaylists)
        // Overwrites the whole file with the merged object, keeping any other top-level keys read
        // from it.
        file.writeText(jsonObject.toString())

        // Go to Xtream Playlists screen
        val intent = Intent(this, ActivityXtreamPlaylists::class.java)
        startActivity(intent)
        // Finishing removes this form from the back stack, so back from the playlists screen does
        // not return to it.
        finish()
    }


    /**
     * The view drops to 20% opacity, waits 200 ms, then fades back to full over 200 ms, about 400
     * ms in all. The click action runs at once and does not wait for this.
     */
    fun animButtonClick(view: View) {
        view.alpha = 0.2f
        val animation = view.animate()
        animation.interpolator = LinearInterpolator()
        animation.duration = 200
        animation.alpha(1f)
        animation.startDelay = 200
        animation.start()
    }

    @SuppressLint("SetTextI18n")
    private fun showDialogLoading(context: Context) {
        DialogLoading = Dialog(context)
        DialogLoading?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        DialogLoading?.window?.decorView?.systemUiVisibility =
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        // Back and outside touches cannot close it. Only code dismisses it, which saveSimple does
        // on every exit path.
        DialogLoading?.setCancelable(false)
        DialogLoading?.setContentView(R.layout.dialog_loading_scrin)
        val textScanVideoImage =
            DialogLoading?.findViewById<TextView>(R.id.textScanVideoImage) as TextView
        animateTextView(textScanVideoImage)
        DialogLoading?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        DialogLoading?.setOnCancelListener {
            DialogLoading?.dismiss()
        }
        DialogLoading?.show()
    }


    private fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Each tick shows the loading text with 0 to 3 dots, advancing every 500 ms. The modulo wraps
     * 3 back to 0, so the text reads "Loading", "Loading.", "Loading..", "Loading...", then
     * repeats.
     */
    fun animateTextView(textView: TextView) {
        val handler = Handler(Looper.getMainLooper())
        var dotCount = 0
        val runnable = object : Runnable {
            override fun run() {
                textView.text = getString(R.string.loading) + ".".repeat(dotCount)
                dotCount = (dotCount + 1) % 4
                // Rescheduling through the TextView keeps the cycle going after the first post
                // made through the handler.
                textView.postDelayed(this, 500)
            }
        }
        handler.post(runnable)
    }

    fun readPlaylistFile(context: Context): JSONObject? {
        val FILE_NAME = "xtream_playlist"
        val file = File(context.filesDir, FILE_NAME)

        return if (file.exists()) {
            JSONObject(file.readText())
        } else {
            null
        }
    }

    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(android.content.Context.CONNECTIVITY_SERVICE) as android.net.ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }

    /**
     * Reading contentType makes the connection contact the host. Any exception, such as a
     * malformed URL or an unreachable host, yields false.
     */
    fun isValidM3uUrl(url: String): Boolean {
        return try {
            val connection = URL(url).openConnection()
            val contentType = connection.contentType

            // The comparison is exact, so a value with parameters, such as a charset suffix, does
            // not count as M3U.
            contentType == "audio/x-mpegurl" || contentType == "application/vnd.apple.mpegurl"
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Compares names exactly, case included, against every saved Xtream entry. The method reads
     * the file again on each call.
     */
    fun checkIfNameExists(context: Context, name: String): Boolean {
        val file = File(context.filesDir, "xtream_playlist")
        if (file.exists()) {
            val jsonObject = JSONObject(file.readText())
            val playlists = jsonObject.optJSONArray("playlists") ?: JSONArray()
            for (i in 0 until playlists.length()) {
                val playlist = playlists.getJSONObject(i)
                if (playlist.optString("name") == name) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Adds or raises a trailing number until no saved entry has the name. For example, if "Sports"
     * exists it becomes "Sports 1", and if that also exists, "Sports 2".
     */
    fun incrementString(context: Context, input: String): String {
        val regex = "\\d+$".toRegex()
        var newName = input
        var matchResult = regex.find(newName)

        // The loop ends only once checkIfNameExists returns false, so the result is never an
        // existing name.
        while (checkIfNameExists(context, newName)) {
            if (matchResult != null) {
                val number = matchResult.value.toInt() + 1
                // When the digits are the whole name or follow a space, only the number changes:
                // "42" becomes "43" and "Sports 1" becomes "Sports 2". Otherwise the digits are
                // replaced by a space and the next number, so "Sports9" becomes "Sports 10".
                newName = if (matchResult.range.first == 0 || newName[newName.length - matchResult.value.length - 1] == ' ') {
                    regex.replace(newName, number.toString())
                } else {
                    regex.replace(newName, " $number")
                }
            } else {
                // A name ending in a space only gets "1", so "Sports " becomes "Sports 1" and not
                // "Sports  1".
                if (newName.last() == ' ') {
                    newName += "1"
                } else {
                    newName += " 1"
                }
            }
            // Matching again on the new name lets the next pass raise the number it just added.
            matchResult = regex.find(newName)
        }

        return newName
    }

    /**
     * Each time this screen resumes it sends the FINISH_LISNII_ACTIVITY action through
     * LocalBroadcastManager. Receivers registered in this process for that action get it.
     */
    override fun onResume() {
        super.onResume()
        val intent = Intent(FINISH_LISNII_ACTIVITY)
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }


}
