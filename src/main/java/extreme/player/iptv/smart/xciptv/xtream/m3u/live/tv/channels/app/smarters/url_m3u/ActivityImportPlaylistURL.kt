/*
 * Collects a playlist name, a URL and an optional passcode, then stores a new entry in the JSON
 * file "url_m3u_playlist" in the app's files directory. saveSimple validates the fields and
 * rejects a URL that is already stored. It derives a name no other entry uses, probes the HTTPS
 * form of the URL and then the HTTP form with CheckUrlTask, and passes the working URL to
 * M3UentriesTask. onResultM3U takes a channel count and, when it is not zero, addPlaylist writes
 * the entry and opens ActivityURLM3UPlaylists. The passcode bottom sheet fills
 * passcodeConfirmation, which addPlaylist writes into the entry. The loading dialog in
 * DialogLoading is shared with the dot animation, which stops once that dialog is no longer
 * showing.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.smarters.url_m3u

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.LinearInterpolator
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast

import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.CheckUrlTask
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.R
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.applyEdgeToEdgeInsets
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.passcode.OtpEditText
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_all_player_all.FINISH_LISNII_ACTIVITY

import java.io.File
import java.net.URL

import org.json.JSONArray
import org.json.JSONObject

class ActivityImportPlaylistURL : AppCompatActivity() {

    /**
     * Replaced on each save attempt; every exit path of saveSimple and of its CheckUrlTask
     * callbacks dismisses it.
     */
    private var DialogLoading: Dialog? = null
    private lateinit var editTextTextPersonName: EditText
    private lateinit var editTextPlaylistURL: EditText
    private lateinit var textCancel: TextView
    private lateinit var textSave: TextView
    private lateinit var passcodeSwitch: Switch

    private var dialogSetPasscode: BottomSheetDialog? = null
    /**
     * An empty value means no passcode. It is set only when both OTP fields match, and addPlaylist
     * stores it under "passcode".
     */
    private var passcodeConfirmation: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Requests immersive sticky mode so the navigation bar stays hidden until the user swipes
        // it in.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
        setContentView(R.layout.activity_import_playlist_url)
        applyEdgeToEdgeInsets(R.id.root_container)
        editTextTextPersonName  = findViewById(R.id.editTextTextPersonName)
        editTextPlaylistURL  = findViewById(R.id.editTextPlaylistURL)
        textCancel  = findViewById(R.id.textCancel)
        textSave  = findViewById(R.id.textSave)
        passcodeSwitch  = findViewById(R.id.passcode_switch)

        textCancel.setOnClickListener{
            animButtonClick(textCancel)
            finish()
        }

        textSave.setOnClickListener{
            animButtonClick(textSave)
            saveSimple()
        }

        passcodeSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                val titlePlaylist = editTextTextPersonName.text.toString()
                if (titlePlaylist.isEmpty()) {
                    showToast(getString(R.string.playlist_name_not_specified))
                    // Setting the switch to false runs this listener again with isChecked false,
                    // which only clears the passcode.
                    passcodeSwitch.isChecked = false
                } else {
                    // The dialog appears at once, but the user answers later, so the next two
                    // lines run before any passcode is entered.
                    showDialogSetPasscode(this,titlePlaylist)
                    passcodeSwitch.isChecked = true
                    // Clearing the passcode here means that closing the sheet without a confirmed
                    // code makes its dismiss listener turn the switch back off.
                    passcodeConfirmation = ""
                }
            } else {
                // Turning the switch off discards a confirmed code, so the saved entry gets an
                // empty passcode.
                passcodeConfirmation = ""
            }
        }

    }

    /**
     * Builds a fresh sheet on each call; the captured views exist only in this dialog, and
     * confirming writes passcodeConfirmation.
     */
    fun showDialogSetPasscode(context: Context,titlePlaylist: String) {
        dialogSetPasscode = BottomSheetDialog(context, R.style.FullScreenDialog)
        dialogSetPasscode?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialogSetPasscode?.setContentView(R.layout.dialog_set_passcode)
        dialogSetPasscode?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialogSetPasscode?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Opens fully expanded so both OTP rows show without dragging.
        dialogSetPasscode?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        dialogSetPasscode?.setCanceledOnTouchOutside(true)

        val btnCancel = dialogSetPasscode?.findViewById<TextView>(R.id.textCancel)
        val textTitle = dialogSetPasscode?.findViewById<TextView>(R.id.textTitle)
        val btnSet = dialogSetPasscode?.findViewById<TextView>(R.id.textSet)
        val textPasswordMismatch = dialogSetPasscode?.findViewById<TextView>(R.id.textPasswordMismatch)
        val textConfirmYourPasscode = dialogSetPasscode?.findViewById<TextView>(R.id.textConfirmYourPasscode)
        val TextEnterYourPasscode = dialogSetPasscode?.findViewById<TextView>(R.id.TextEnterYourPasscode)
        val OtpEditPasscode = dialogSetPasscode?.findViewById<OtpEditText>(R.id.OtpEditPasscode)
        val OtpEditConfirmPasscode = dialogSetPasscode?.findViewById<OtpEditText>(R.id.OtpEditConfirmPasscode)

        textTitle?.text = titlePlaylist

        btnCancel?.setOnClickListener {
            dialogSetPasscode?.dismiss()
        }

        btnSet?.setOnClickListener {

            // The keyboard is closed before validation so the mismatch message and colours are not
            // hidden behind it.
            OtpEditConfirmPasscode?.clearFocus()
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(OtpEditConfirmPasscode?.windowToken, 0)
            OtpEditConfirmPasscode?.clearFocus()
            imm.hideSoftInputFromWindow(OtpEditConfirmPasscode?.windowToken, 0)

            // Both codes need at least 4 characters. For example, "123" turns the Enter label red,
            // "1234" with confirmation "12" turns the Confirm label red, and "1234" with "1234" is
            // accepted.
            if (OtpEditPasscode?.text?.length!! >= 4) {
                TextEnterYourPasscode?.setTextColor(context.getColor(R.color.grey_40))
                OtpEditConfirmPasscode?.setOtpTextColor(context.getColor(R.color.primary))
                if (OtpEditConfirmPasscode?.text?.length!! >= 4) {
                    textPasswordMismatch?.visibility = View.INVISIBLE
                    textConfirmYourPasscode?.setTextColor(context.getColor(R.color.grey_40))
                    if (OtpEditPasscode?.text.toString() == OtpEditConfirmPasscode?.text.toString()) {
                        println("Robin Message")
                        println("Robin Message")
                        // Stored before dismiss() so the dismiss listener sees a non-empty code
                        // and leaves the switch on.
                        passcodeConfirmation =  OtpEditPasscode?.text.toString()
                        dialogSetPasscode?.dismiss()
                    } else {
                        textPasswordMismatch?.visibility = View.VISIBLE
                        OtpEditConfirmPasscode?.setOtpTextColor(context.getColor(R.color.red))
                        // A mismatch shows the warning and red digits for 1000 ms, then restores
                        // them; the typed digits are kept.
                        Handler(Looper.getMainLooper()).postDelayed({
                            OtpEditConfirmPasscode?.setOtpTextColor(context.getColor(R.color.primary))
                            textPasswordMismatch?.visibility = View.INVISIBLE
                        }, 1000)
                    }
                } else {
                    textConfirmYourPasscode?.setTextColor(context.getColor(R.color.red))
                }
            } else {
                TextEnterYourPasscode?.setTextColor(context.getColor(R.color.red))
            }
        }

        // IME_NULL is the action id sent for the Enter key when the field defines no IME action.
        // Returning true consumes it after hiding the keyboard; other actions fall through to
        // default handling.
        OtpEditPasscode?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_NULL) {
                OtpEditPasscode.clearFocus()
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(OtpEditPasscode.windowToken, 0)
                true
            } else {
                false
            }
        }

        OtpEditConfirmPasscode?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_NULL) {
                OtpEditConfirmPasscode.clearFocus()
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(OtpEditConfirmPasscode.windowToken, 0)
                true
            } else {
                false
            }
        }

        // Runs for every way the sheet closes: Cancel, a touch outside, Back, or a confirmed code.
        // Only a close without a confirmed code reverts the switch.
        dialogSetPasscode?.setOnDismissListener {
            if (passcodeConfirmation.isEmpty()){
                passcodeSwitch.isChecked = false
            }
        }

        dialogSetPasscode?.show()
    }

    /**
     * Every early return and both network outcomes dismiss the loading dialog, so it cannot stay
     * on screen.
     */
    private fun saveSimple() {
        showDialogLoading(this)
        var titlePlaylist = editTextTextPersonName.text.toString()
        var urlPlaylist = editTextPlaylistURL.text.toString()

        if (titlePlaylist.isEmpty()) {
            DialogLoading?.dismiss()
            showToast(getString(R.string.playlist_name_not_specified))
            return
        }

        if (urlPlaylist.isEmpty()) {
            DialogLoading?.dismiss()
            showToast(getString(R.string.first_title))
            return
        }

        if (checkIfURLExists(this,urlPlaylist) || checkIfURLExists(this,"https://" + urlPlaylist) || checkIfURLExists(this,"http://" + urlPlaylist)) {
            DialogLoading?.dismiss()
            showToast(getString(R.string.url_already_exists))
            return
        }

        // The name is made unique before any network work; for example, "News" becomes "News 1"
        // when "News" is already stored.
        var titlePlaylistNew = incrementString(this, titlePlaylist)
        // Try HTTPS first, fall back to HTTP if it is not reachable
        val urlHttps = if (urlPlaylist.startsWith("https://")) urlPlaylist else "https://" + urlPlaylist
        // The HTTP check is started only from inside the failed HTTPS callback, so at most two
        // checks run, one after the other.
        CheckUrlTask(urlHttps) { isValidUrl ->
            if(!isValidUrl){
                val urlHttp = if (urlPlaylist.startsWith("http://")) urlPlaylist else "http://" + urlPlaylist
                CheckUrlTask(urlHttp) { isValidUrl ->
                    if(!isValidUrl){
                        DialogLoading?.dismiss()
                        showToast(getString(R.string.warning_url_invalid))
                    } else {
                        DialogLoading?.dismiss()
                        // The task gets the URL form that passed the check and the unique name.
                        M3UentriesTask(this, this, urlHttp, titlePlaylistNew).execute()
                    }
                }.execute()

            }else{
                DialogLoading?.dismiss()
                M3UentriesTask(this, this,  urlHttps, titlePlaylistNew).execute()
            }
        }.execute()
    }

    /**
     * Returns null when the file is missing; content that is not valid JSON makes the JSONObject
     * constructor throw JSONException.
     */
    fun readPlaylistForLimit(context: Context,  fileName: String): JSONObject? {
        val file = File(context.filesDir, fileName)
        return if (file.exists()) {
            val json = file.readText()
            JSONObject(json)
        } else {
            null
        }
    }

    /**
     * Adds up the entries in the four playlist stores. A missing file or a missing "playlists"
     * array counts as 0; for example, 2 Xtream and 3 URL entries give 5.
     */
    fun enumPlaylist():Int{
        var sumTotal = 0
        val fileNames = listOf("m3u_file_playlist", "xtream_playlist", "url_m3u_playlist","camera_playlist")
        for (fileName in fileNames) {
            val jsonObject = this.readPlaylistForLimit(this, fileName)
            val jsonArray = jsonObject?.optJSONArray("playlists")
            if (jsonArray != null) {
                sumTotal += jsonArray.length()
            }
        }
        return sumTotal
    }

    /**
     * A count of 0 is treated as a failed load, and nothing is written.
     */
    fun onResultM3U(nr_channel: Int,name: String, url: String)  {
        if (nr_channel!=0){
            addPlaylist(this, name, url, nr_channel)
        }else{
            showToast("Error loading playlist!")
        }
    }

    /**
     * Rewrites the whole file with the new entry first and the old entries after it in their
     * previous order, then replaces this screen with the playlist list.
     */
    fun addPlaylist(context: Context, name: String, url: String,  nr_channel: Int) {
        val file = File(context.filesDir, "url_m3u_playlist")
        val jsonObject = if (file.exists()) {
            val json = file.readText()
            JSONObject(json)
        } else {
            JSONObject()
        }
        val existingPlaylists = jsonObject.optJSONArray("playlists") ?: JSONArray()
        val newPlaylist = JSONObject().apply {
            put("name", name)
            put("url", url)
            put("nr_channel", nr_channel)
            put("passcode", passcodeConfirmation)
        }
        val updatedPlaylists = JSONArray().apply {
            // On the empty new array, index 0 is the first slot; the put calls in the loop append
            // after it.
            put(0, newPlaylist)
            for (i in 0 until existingPlaylists.length()) {
                put(existingPlaylists.getJSONObject(i))
            }
        }
        jsonObject.put("playlists", updatedPlaylists)
        val jsonString = jsonObject.toString()
        file.writeText(jsonString)
        val intent = Intent(this, ActivityURLM3UPlaylists::class.java)
        startActivity(intent)
       finish()
    }

    /**
     * The view drops to 20% opacity at once, waits 200 ms, then fades back to full over 200 ms, so
     * the effect lasts 400 ms.
     */
    fun animButtonClick(view: View) {
        view.alpha = 0.2f
        val animator = view.animate()
        animator.interpolator = LinearInterpolator()
        animator.duration = 200
        animator.alpha(1f)
        animator.startDelay = 200
        animator.start()
    }

    /**
     * The dialog cannot be cancelled, so it closes only through the dismiss calls in saveSimple
     * and its callbacks.
     */
    private fun showDialogLoading(context: Context) {
        DialogLoading = Dialog(context)
        DialogLoading?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        DialogLoading?.window?.decorView?.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
        DialogLoading?.setCancelable(false)
        DialogLoading?.setContentView(R.layout.dialog_loading_scrin)
        // The !! throws if the layout has no textScanVideoImage view.
        var textScanVideoImage: TextView = DialogLoading?.findViewById(R.id.textScanVideoImage)!!
        animateTextView(textScanVideoImage)
        DialogLoading?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        DialogLoading?.setOnCancelListener {
            DialogLoading?.dismiss()
        }
        DialogLoading?.show()
    }

    /**
     * Cycles the loading text through zero to three trailing dots: dotCount goes 0, 1, 2, 3 and
     * then wraps to 0 through the modulo.
     */
    fun animateTextView(textView: TextView) {
        val handler = Handler(Looper.getMainLooper())
        var dotCount = 0
        // Captures the dialog as it is now, so a later save that replaces DialogLoading does not
        // keep an older loop alive.
        val dialog = DialogLoading
        val updateText = object : Runnable {
            override fun run() {
                // The first run is posted rather than called directly, because show() is called
                // after this method returns. By the time the runnable runs, isShowing is already
                // true.
                if (dialog?.isShowing != true) return
                textView.text = getString(R.string.loading) + ".".repeat(dotCount)
                dotCount = (dotCount + 1) % 4
                handler.postDelayed(this, 500)
            }
        }
        // The runnable reposts itself every 500 ms while the loading dialog is showing.
        handler.post(updateText)
    }

    /**
     * Same read as readPlaylistForLimit but fixed to the URL playlist file; it throws on JSON that
     * does not parse.
     */
    fun readPlaylistFile(context: Context): JSONObject? {
        val file = File(context.filesDir, "url_m3u_playlist")
        return if (file.exists()) {
            val json = file.readText()
            JSONObject(json)
        } else {
            null
        }
    }

    /**
     * Reports true only when there is an active network and it is in the connected state.
     */
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        return networkInfo != null && networkInfo.isConnected
    }

    private fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Compares the exact stored string, case-sensitive and scheme included, and re-reads the file
     * on each call.
     */
    fun checkIfURLExists(context: Context, url: String): Boolean {
        val file = File(context.filesDir, "url_m3u_playlist")
        if (file.exists()) {
            val json = file.readText()
            val jsonObject = JSONObject(json)
            val playlists = jsonObject.optJSONArray("playlists") ?: org.json.JSONArray()
            for (i in 0 until playlists.length()) {
                val playlist = playlists.getJSONObject(i)
                if (playlist.optString("url") == url) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Handles only names without trailing digits. "Sport" becomes "Sport 1", or goes to
     * incrementString as "Sport 1" if that name is taken. "Sport 2" is returned unchanged.
     */
    fun incrementStringNew(context: Context, input: String): String {
        val regex = Regex("\\d+\$")
        val matchResult = regex.find(input)
        if (matchResult == null) {
            val inputNew = "$input 1"
            if(!checkIfNameExists(context,inputNew)){
                return  "$input 1"
            } else{
                return incrementString(context,"$input 1")
            }
        }
        return input
    }

    /**
     * Opens a connection and compares the Content-Type header exactly. A value with parameters,
     * such as "audio/x-mpegurl; charset=utf-8", returns false, and any exception (bad URL, I/O
     * failure) also returns false.
     */
    fun isValidM3uUrl(url: String): Boolean {
        return try {
            val playlistUrl = URL(url)
            val connection = playlistUrl.openConnection()
            val contentType = connection.contentType

            // Проверяем тип содержимого
            contentType == "audio/x-mpegurl" || contentType == "application/vnd.apple.mpegurl"
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Exact, case-sensitive match on "name"; a missing file means no name is taken.
     */
    fun checkIfNameExists(context: Context, name: String): Boolean {
        val file = File(context.filesDir, "url_m3u_playlist")
        if (file.exists()) {
            val json = file.readText()
            val jsonObject = JSONObject(json)
            val playlists = jsonObject.optJSONArray("playlists") ?: org.json.JSONArray()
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
     * Returns the input unchanged when it is free; otherwise it bumps or appends a trailing number
     * until no stored entry has the name. For example, with "News" and "News 1" taken, "News"
     * becomes "News 1" and then "News 2".
     */
    fun incrementString(context: Context, input: String): String {
        var currentInput = input
        val regex = Regex("\\d+\$")
        var matchResult = regex.find(currentInput)

        while (checkIfNameExists(context, currentInput)) {
            if (matchResult != null) {
                val numberStr = matchResult.value
                val number = numberStr.toInt() + 1
                // A number that is the whole name, or that follows a space, is incremented in
                // place. "Ch5" becomes "Ch 6" because no space came before the digits.
                if (currentInput.length == numberStr.length || currentInput[currentInput.length - numberStr.length - 1] == ' ') {
                    // The pattern is anchored at the end, so only the trailing digits are
                    // replaced.
                    currentInput = currentInput.replace(regex, number.toString())
                } else {
                    currentInput = currentInput.replace(regex, " $number")
                }
            } else {
                // A trailing space is reused, so "News " becomes "News 1" and not "News  1".
                if (currentInput.last() == ' ') {
                    currentInput += "1"
                } else {
                    currentInput += " 1"
                }
            }
            // Re-matches after each change so the next pass increments the new trailing number.
            matchResult = regex.find(currentInput)
        }
        return currentInput
    }

    /**
     * Sends a local broadcast with the FINISH_LISNII_ACTIVITY action each time this screen
     * resumes, including the first start.
     */
    override fun onResume() {
        super.onResume()
        (Intent(FINISH_LISNII_ACTIVITY)).also {
            LocalBroadcastManager.getInstance(this).sendBroadcast(it)
        }
    }

}
