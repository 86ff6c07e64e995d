/*
 * Lets the user name a playlist, optionally protect it with a passcode, pick an M3U document, and
 * save the result as a record in the "m3u_file_playlist" JSON file in app storage. Tapping upload
 * checks the name and opens the picker. The picker result is rejected if its URI is already
 * stored; otherwise a unique name is built and M3UFileUploadTask is run. The passcode comes from a
 * bottom sheet that writes passcodeConfirmation. addPlaylist later copies that field into the new
 * record. The name check, the URI check and addPlaylist all read the same file, which holds an
 * object with a "playlists" array.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.smarters.m3u_file

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.LinearInterpolator
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import android.widget.TextView.OnEditorActionListener
import android.widget.Toast

import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.M3UFileUploadTask
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.R
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.applyEdgeToEdgeInsets
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.passcode.OtpEditText
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_all_player_all.FINISH_LISNII_ACTIVITY

import java.io.File

import org.json.JSONArray
import org.json.JSONObject

class ActivityUploadM3UFile : AppCompatActivity() {
    private lateinit var textCancel: TextView
    private lateinit var textUploadM3UFile: TextView
    private lateinit var editTextTextPersonName: EditText

    /**
     * Its checked state follows the passcode flow: the dialog's dismiss listener unchecks it when
     * no passcode was confirmed.
     */
    private lateinit var passcodeSwitch: Switch

    /**
     * Kept as a field so the dialog's own listeners can dismiss it; each showDialogSetPasscode
     * call replaces it with a new dialog.
     */
    private var dialogSetPasscode: BottomSheetDialog? = null
    /**
     * Empty means no passcode. It becomes non-empty only when both passcode entries match, and
     * addPlaylist stores it under "passcode".
     */
    private var passcodeConfirmation: String = ""


    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the activity reaches STARTED.
     */
    private val pickAudioFile = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val uri = result.data?.data
            uri?.let {
                // Compares the URI string with every stored "url", so the same document picked
                // again is refused even under a different playlist name.
                if (checkIfURLExists(this, uri.toString())) {
                    showToast(getString(R.string.file_already_exists))
                } else {

                    // The typed name is made unique first, so the task receives a name such as
                    // "Sports 2" when "Sports 1" is already stored.
                    val m3uUpdateTask = M3UFileUploadTask(
                        this,
                        this,
                        uri,
                        incrementStringNew(this, editTextTextPersonName.text.toString())
                    )
                    m3uUpdateTask.execute()

                }

            }
        }
    }

    @SuppressLint("MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Immersive sticky mode hides the navigation bar until the user swipes, after which it
        // hides again.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        setContentView(R.layout.activity_upload_m3u_file)
        applyEdgeToEdgeInsets(R.id.root_container)
        textCancel = findViewById(R.id.textCancel)
        textUploadM3UFile = findViewById(R.id.textUploadM3UFile)
        editTextTextPersonName = findViewById(R.id.editTextTextPersonName)

        passcodeSwitch = findViewById(R.id.passcode_switch)

        textCancel.setOnClickListener {
            animButtonClick(textCancel)
            finish()
        }

        textUploadM3UFile.setOnClickListener {
            animButtonClick(textUploadM3UFile)
            // Only an empty name is refused here; a name of spaces has non-zero length and reaches
            // the picker.
            if (editTextTextPersonName.text.toString().length == 0) {
                showToast(getString(R.string.playlist_name_not_specified))
            } else {
                pickAudioFile.launch(createAudioFilePickerIntent())
            }
        }

        passcodeSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                val titlePlaylist: String = editTextTextPersonName.text.toString()
                if (titlePlaylist.length == 0) {
                    showToast(getString(R.string.playlist_name_not_specified))
                    // Unchecking from inside the listener fires it again with isChecked false, and
                    // that call clears passcodeConfirmation.
                    passcodeSwitch.isChecked = false
                } else {
                    showDialogSetPasscode(this, titlePlaylist)
                    // show() does not block, so these lines run right after the sheet appears. Any
                    // earlier passcode is cleared before the user types a new one. Setting an
                    // already checked switch to true does not fire the listener again.
                    passcodeSwitch.isChecked = true
                    passcodeConfirmation = ""
                }
            } else {
                passcodeConfirmation = ""
            }
        }

    }

    /**
     * Returns null when the file is missing; content that is not a JSON object makes the
     * JSONObject constructor throw.
     */
    fun readPlaylistForLimit(context: Context, fileName: String): JSONObject? {
        val file = File(context.filesDir, fileName)
        var playlistsJson: JSONObject? = null
        if (file.exists()) {
            playlistsJson = JSONObject(file.readText())
        }
        return playlistsJson
    }

    /**
     * Adds up the "playlists" array lengths of four storage files. A missing file or array adds 0,
     * so 3 M3U-file playlists and 2 Xtream playlists give 5.
     */
    fun enumPlaylist(): Int {
        val listPlaylistFiles = listOf<String>(
            "m3u_file_playlist",
            "xtream_playlist",
            "url_m3u_playlist",
            "camera_playlist"
        )

        var nrOfPlaylist: Int = 0
        for (fileName in listPlaylistFiles) {
            val playlistsJson = readPlaylistForLimit(this, fileName)
            if (playlistsJson != null) {
                val playlistsArray: JSONArray? = playlistsJson.optJSONArray("playlists")
                if (playlistsArray != null) {
                    nrOfPlaylist += playlistsArray.length()
                }
            }
        }
        return nrOfPlaylist
    }

    @SuppressLint("MissingInflatedId")
    fun showDialogSetPasscode(context: Context, titlePlaylist: String) {
        dialogSetPasscode =
            BottomSheetDialog(context, R.style.FullScreenDialog)

        dialogSetPasscode?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialogSetPasscode?.setContentView(R.layout.dialog_set_passcode)

        dialogSetPasscode!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialogSetPasscode!!.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // Starts the sheet fully expanded so the whole full-screen layout shows at once instead of
        // a peeking half.
        dialogSetPasscode!!.behavior.state = BottomSheetBehavior.STATE_EXPANDED

        dialogSetPasscode!!.setCanceledOnTouchOutside(true)

        val textCancel = dialogSetPasscode!!.findViewById<TextView>(R.id.textCancel)
        val textTitle = dialogSetPasscode!!.findViewById<TextView>(R.id.textTitle)
        val textSet = dialogSetPasscode!!.findViewById<TextView>(R.id.textSet)
        val textPasswordMismatch =
            dialogSetPasscode!!.findViewById<TextView>(R.id.textPasswordMismatch)
        val textConfirmYourPasscode =
            dialogSetPasscode!!.findViewById<TextView>(R.id.textConfirmYourPasscode)
        val TextEnterYourPasscode =
            dialogSetPasscode!!.findViewById<TextView>(R.id.TextEnterYourPasscode)
        val otpEditPasscode = dialogSetPasscode!!.findViewById<OtpEditText>(R.id.OtpEditPasscode)
        val otpEditConfirmPasscode =
            dialogSetPasscode!!.findViewById<OtpEditText>(R.id.OtpEditConfirmPasscode)

        textTitle?.text = titlePlaylist

        textCancel?.setOnClickListener {
            dialogSetPasscode?.dismiss()
        }

        // Checks run in order: the first entry needs at least 4 characters, else its label turns
        // red. Then the confirmation needs at least 4, else its label turns red. Only then are the
        // two compared.
        textSet?.setOnClickListener {
            otpEditConfirmPasscode?.clearFocus()
            val inputMethodManager =
                context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(otpEditConfirmPasscode?.windowToken, 0)
            otpEditConfirmPasscode?.clearFocus()
            inputMethodManager.hideSoftInputFromWindow(otpEditConfirmPasscode?.windowToken, 0)


            if (otpEditPasscode!!.text.length >= 4) {
                TextEnterYourPasscode?.setTextColor(context.getColor(R.color.grey_40))
                otpEditConfirmPasscode?.setOtpTextColor(context.getColor(R.color.primary))

                if (otpEditConfirmPasscode!!.text.length >= 4) {

                    textPasswordMismatch?.visibility = View.INVISIBLE
                    textConfirmYourPasscode?.setTextColor(context.getColor(R.color.grey_40))

                    // Plain string equality, so "1234" against "1243" shows the mismatch text and
                    // red digits. Only a match stores the passcode and closes the sheet.
                    if (otpEditPasscode.text.toString() == otpEditConfirmPasscode.text.toString()) {
                        passcodeConfirmation = otpEditPasscode.text.toString()
                        dialogSetPasscode?.dismiss()

                    } else {
                        textPasswordMismatch?.visibility = View.VISIBLE
                        otpEditConfirmPasscode.setOtpTextColor(context.getColor(R.color.red))

                        // After 1000 ms the confirmation digits and the mismatch label go back to
                        // their normal look, while the typed digits stay.
                        val handler = Handler(Looper.getMainLooper())
                        handler.postDelayed({
                            // Code to run after 1 second delay
                            otpEditConfirmPasscode.setOtpTextColor(context.getColor(R.color.primary))
                            textPasswordMismatch?.visibility = View.INVISIBLE
                        }, 1000) // 1000 milliseconds = 1 second
                    }
                } else
                    textConfirmYourPasscode?.setTextColor(context.getColor(R.color.red))
            } else
                TextEnterYourPasscode?.setTextColor(context.getColor(R.color.red))
        }

        // IME_NULL is the action id for an Enter key press. Returning true consumes it after the
        // focus and keyboard are dropped, so the keyboard closes instead of running another
        // action.
        otpEditPasscode?.setOnEditorActionListener(OnEditorActionListener { textView, id, keyEvent ->
            if (id == EditorInfo.IME_NULL) {
                otpEditPasscode!!.clearFocus()
                val inputMethodManager =
                    context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(otpEditPasscode.windowToken, 0)

                return@OnEditorActionListener true
            }
            false
        })

        otpEditConfirmPasscode?.setOnEditorActionListener(OnEditorActionListener { textView, id, keyEvent ->
            if (id == EditorInfo.IME_NULL) {
                otpEditConfirmPasscode!!.clearFocus()
                val inputMethodManager =
                    context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(otpEditConfirmPasscode.windowToken, 0)

                return@OnEditorActionListener true
            }
            false
        })

        // Runs on every dismiss, including cancel, outside touch and back. Without a confirmed
        // passcode the switch is unchecked, and its listener clears passcodeConfirmation again.
        // After a successful Set the switch stays on.
        dialogSetPasscode?.setOnDismissListener {
            if (passcodeConfirmation.length == 0)
                passcodeSwitch.isChecked = false
        }
        dialogSetPasscode?.show()
    }


    /**
     * CATEGORY_OPENABLE keeps the picker to documents that can be opened as streams, and the MIME
     * type asks for M3U playlist files.
     */
    private fun createAudioFilePickerIntent(): Intent {
        val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "audio/x-mpegurl"
        }
        return intent
    }

    /**
     * A channel count of 0 counts as a failed load and saves nothing; any non-zero count, negative
     * included, is saved.
     */
    fun onResultM3U(nr_channel: Int, name: String, url: String) {
        if (nr_channel != 0) {
            addPlaylist(
                this,
                name,
                url,
                nr_channel
            )
        } else {
            showToast("Error loading playlist!")
        }
    }

    /**
     * Reads the whole file, rebuilds the array and writes it back. With [A, B] stored, the result
     * is [New, A, B], so the newest playlist comes first. It then opens the playlist list and
     * closes this screen.
     */
    fun addPlaylist(context: Context, name: String, url: String, nr_channel: Int) {
        val fileName = "m3u_file_playlist"
        val file = File(context.filesDir, fileName)
        var playlistsJson = if (file.exists()) JSONObject(file.readText()) else JSONObject()
        var playlistsArray = playlistsJson.optJSONArray("playlists") ?: JSONArray()

        val playlist = JSONObject().apply {
            put("name", name)
            put("url", url)
            put("nr_channel", nr_channel)
            put("passcode", passcodeConfirmation)
        }

        // Create a new JSONArray with the new playlist at the first position
        val newPlaylistsArray = JSONArray()
        // On an empty JSONArray, put(0, …) sets the first element, so the existing entries
        // appended after it follow the new one.
        newPlaylistsArray.put(0, playlist)

        // Add the existing playlists to the new array
        for (i in 0 until playlistsArray.length()) {
            newPlaylistsArray.put(playlistsArray.getJSONObject(i))
        }

        playlistsJson.put("playlists", newPlaylistsArray)
        // writeText replaces the file content, so the rebuilt object is the only copy kept.
        file.writeText(playlistsJson.toString())

        startActivity(Intent(this, ActivityM3UFilePlaylists::class.java))
        finish()
    }


    /**
     * Names that already end in digits go through incrementString as they are. Otherwise " 1" is
     * tried first. For example, "Sports" gives "Sports 1", or "Sports 2" if "Sports 1" is taken.
     */
    fun incrementStringNew(context: Context, input: String): String {
        // Matches only digits at the very end: "Room 5" matches, "5 Room" does not.
        val regex = """\d+$""".toRegex()
        return if (regex.find(input) == null) {
            return if (!checkIfNameExists(context, "$input 1"))
                "$input 1"
            else {
                incrementString(context, "$input 1")
            }
        } else {
            // A name already ending in digits is returned unchanged when free, so "News 2" stays
            // "News 2" if no playlist uses it.
            incrementString(context, input)
        }
    }

    /**
     * Loops while the candidate name is already stored, raising the trailing number by one each
     * pass: with "Sports 1" and "Sports 2" taken, "Sports 1" becomes "Sports 3".
     */
    fun incrementString(context: Context, input: String): String {
        val regex = """\d+$""".toRegex()
        var matchResult = regex.find(input)
        var modifiedString = input

        while (checkIfNameExists(context, modifiedString)) {
            if (matchResult != null) {
                // A trailing digit run larger than Int.MAX_VALUE makes toInt throw
                // NumberFormatException.
                val foundNumber = matchResult.value.toInt() + 1
                // When the number starts the string or follows a space, only the digits change.
                // Otherwise a space is inserted: a taken "Mix7" becomes "Mix 8".
                if (matchResult.range.first == 0 || modifiedString[modifiedString.length - matchResult.value.length - 1] == ' ') {
                    modifiedString = regex.replace(modifiedString, foundNumber.toString())
                } else {
                    modifiedString = regex.replace(modifiedString, " $foundNumber")
                }
            } else {
                if (modifiedString.last() == ' ') {
                    modifiedString = modifiedString + " 1"
                } else {
                    modifiedString = modifiedString + " 1"
                }
            }
            // The match is recomputed from the rewritten name so the next pass reads the number
            // just written.
            matchResult = regex.find(modifiedString)
        }
        return modifiedString
    }

    /**
     * Exact, case-sensitive comparison: "sports 1" does not collide with "Sports 1". A missing
     * file means no name is taken.
     */
    fun checkIfNameExists(context: Context, name: String): Boolean {
        // Read the existing data from the file
        val fileName = "m3u_file_playlist"
        val file = File(context.filesDir, fileName)
        if (file.exists()) {
            val playlistsJson = JSONObject(file.readText())
            val playlistsArray = playlistsJson.optJSONArray("playlists") ?: JSONArray()

            // Check if a playlist with the given name already exists
            for (i in 0 until playlistsArray.length()) {
                val playlist = playlistsArray.getJSONObject(i)
                if (playlist.optString("name") == name) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Compares the full URI string exactly, so two different URIs pointing to the same file are
     * not treated as duplicates.
     */
    fun checkIfURLExists(context: Context, url: String): Boolean {
        // Read the existing data from the file
        val fileName = "m3u_file_playlist"
        val file = File(context.filesDir, fileName)
        if (file.exists()) {
            val playlistsJson = JSONObject(file.readText())
            val playlistsArray = playlistsJson.optJSONArray("playlists") ?: JSONArray()

            // Check if a playlist with the given URL already exists
            for (i in 0 until playlistsArray.length()) {
                val playlist = playlistsArray.getJSONObject(i)
                if (playlist.optString("url") == url) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Takes the document's display name and then searches MediaStore audio entries for one with
     * that same name, returning its DATA path. When several files share the name, the first
     * returned row wins. The result is null if either query gives no cursor, the name column is
     * absent, or no entry matches.
     */
    fun getRealPathFromURI(context: Context, uri: Uri): String? {
        var result: String? = null
        val contentResolver: ContentResolver = context.contentResolver
        val cursor: Cursor? = contentResolver.query(uri, null, null, null, null)
        cursor?.use {
            it.moveToFirst()
            val displayNameIndex = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            if (displayNameIndex != -1) {
                val fileName = it.getString(displayNameIndex)
                // Use a MediaStore query to get the real file path
                val projection = arrayOf(MediaStore.Audio.Media.DATA)
                val selection = "${OpenableColumns.DISPLAY_NAME}=?"
                val selectionArgs = arrayOf(fileName)
                contentResolver.query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    projection,
                    selection,
                    selectionArgs,
                    null
                )?.use { mediaCursor ->
                    val dataIndex =
                        mediaCursor.getColumnIndex(MediaStore.Audio.Media.DATA)
                    if (mediaCursor.moveToFirst() && dataIndex != -1) {
                        result = mediaCursor.getString(dataIndex)
                    }
                }
            }
        }
        return result
    }

    /**
     * True when the query returns at least one row; a null cursor gives false.
     */
    fun doesFileExist(contentResolver: ContentResolver, uri: Uri): Boolean {
        val projection = arrayOf(DocumentsContract.Document.COLUMN_DOCUMENT_ID)
        val cursor: Cursor? = contentResolver.query(uri, projection, null, null, null)
        return cursor?.use {
            return@use it.moveToFirst()
        } ?: false
    }

    /**
     * Shows the loading text followed by zero to three dots, changing every 500 ms. The runnable
     * reposts itself and nothing here removes it, so it keeps running until its callbacks are
     * removed elsewhere.
     */
    fun animateTextView(textView: TextView) {
        val handler = Handler(Looper.getMainLooper())
        var dotCount = 0
        val animationRunnable = object : Runnable {
            override fun run() {
                val dots = ".".repeat(dotCount)
                textView.text = getString(R.string.loading) + dots

                // Cycles 0, 1, 2, 3 and wraps, so after three dots the text goes back to none.
                dotCount = (dotCount + 1) % 4

                handler.postDelayed(this, 500)
            }
        }
        handler.post(animationRunnable)
    }

    private fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Sets the view to 20% opacity, then fades it back to full over 200 ms after a 200 ms delay,
     * as tap feedback.
     */
    fun animButtonClick(view: View) {
        view!!.alpha = 0.2f
        view!!.animate().setInterpolator(LinearInterpolator()).duration = 200
        view!!.animate().alpha(1.0f).startDelay = 200
        view!!.animate().start()
    }


    /**
     * Sends the FINISH_LISNII_ACTIVITY action through the local broadcast manager each time this
     * screen resumes, so any receiver registered for that action is notified.
     */
    override fun onResume() {
        super.onResume()
        val intentFinish: Intent = Intent(FINISH_LISNII_ACTIVITY)
        LocalBroadcastManager.getInstance(this).sendBroadcast(intentFinish)
    }

}
