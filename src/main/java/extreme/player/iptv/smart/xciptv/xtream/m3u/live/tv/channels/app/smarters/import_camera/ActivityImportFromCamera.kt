/*
 * Lets the user name a new camera playlist, optionally guard it with a passcode, pick videos from
 * the device and save them as a playlist in app-private storage. The import button turns the typed
 * name into a free, numbered name, opens the video picker, writes the picked items to a file of
 * that name, then puts an entry at the front of the camera_playlist index and opens the playlists
 * screen. The passcode switch opens a bottom-sheet dialog. The code confirmed there is kept in
 * passcodeConfirmation and copied into that index entry. A name counts as taken only if it is in
 * the camera_playlist index, which is read again on every check.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.smarters.import_camera

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup.LayoutParams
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
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.R
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.applyEdgeToEdgeInsets
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.passcode.OtpEditText
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_all_player_all.FINISH_LISNII_ACTIVITY
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

class ActivityImportFromCamera : AppCompatActivity() {
    private lateinit var editTextTextPersonName: EditText
    private lateinit var passcodeSwitch: Switch
    private lateinit var textAddCamera: TextView
    private lateinit var textCancel : TextView
    private lateinit var textImportFromCamera : TextView
    private lateinit var videoPickerManager: VideoPickerManager
    /**
     * Filled only by addSelectVideo.
     */
    private var listUpdate: List<VideoPickerManager.MediaItem>? = null
    /**
     * Holds the open passcode dialog so that its own buttons can dismiss it; a new dialog is built
     * each time the switch is turned on.
     */
    private var dialogSetPasscode: BottomSheetDialog? = null
    /**
     * Empty means no passcode. It is filled only when both dialog fields match, and addPlaylist
     * stores it unchanged, so whatever it holds at import time is saved with the playlist.
     */
    private var passcodeConfirmation : String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Hides the navigation bar; with the sticky flag a swipe shows it briefly, and it then
        // hides again.
        window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                )
        setContentView(R.layout.activity_import_from_camera)
        applyEdgeToEdgeInsets(R.id.root_container)


        textCancel = findViewById(R.id.textCancel);
        textImportFromCamera = findViewById(R.id.textImportFromCamera);
        editTextTextPersonName = findViewById(R.id.editTextTextPersonName)
        passcodeSwitch = findViewById(R.id.passcode_switch)


        textCancel.setOnClickListener {
            animButtonClick(textCancel)
            finish()
        }


        videoPickerManager = VideoPickerManager(this)
        textImportFromCamera.setOnClickListener {
            animButtonClick(textImportFromCamera)
            // The name is also the file name, so a slash is dropped. An empty name stops the import
            // before any file is touched. Whitespace-only names pass this check.
            val text = editTextTextPersonName.text.toString().replace("/", "")
            if (text.isEmpty()) {
                showToast(getString(R.string.playlist_name_not_specified))
            } else {
                // The name is made unique here and again in the picker callback. If "Cam" is typed
                // and "Cam 1" is not in the index, both passes give "Cam 1", because the second
                // pass sees a name ending in digits and keeps it while it is free.
                updateListVideo(this, incrementStringNew(this, text))
            }
        }

        // The switch can only be turned on after a name is entered, because the dialog shows the
        // name as its title.
        passcodeSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                val name = editTextTextPersonName.text.toString()
                if (name.isEmpty()) {
                    showToast(getString(R.string.playlist_name_not_specified))
                    // Unchecking here calls this listener again with false, which only clears the
                    // passcode.
                    passcodeSwitch.isChecked = false
                } else {
                    // The dialog title shows the raw name, before slashes are removed. Setting
                    // isChecked to true repeats the current state, so the listener does not run
                    // again.
                    showDialogSetPasscode(this, name)
                    passcodeSwitch.isChecked = true
                    // show() returns at once, so this reset runs before the user types anything.
                    // Any passcode from an earlier dialog is dropped, and the new one must be
                    // confirmed, or the dismiss handler turns the switch off.
                    passcodeConfirmation = ""
                }

            } else {
                // Turning the switch off drops the passcode, so the next import saves an empty
                // one.
                passcodeConfirmation = ""
            }
        }
    }


    /**
     * On Android 13 and newer the system picker opens without a runtime permission; older versions
     * need READ_EXTERNAL_STORAGE first. An empty selection writes nothing and leaves the screen
     * open.
     */
    private fun updateListVideo(context: Context, personName : String) {
        val permissions = mutableListOf<String>()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            videoPickerManager.pickVideos {
                for (item in it) println("Selected video: ${item.name}, URI: ${item.uri}")
                if (it.isNotEmpty()) {
                    saveResultToFile(it, incrementStringNew(this,personName
                    )
                    )
                }
            }
        } else {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
            for (permission in permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                    // When the permission is missing, this call only shows the request, with
                    // request code 1, and opens no picker.
                    ActivityCompat.requestPermissions(
                        this,
                        permissions.toTypedArray(),
                        1
                    )
                } else {
                    videoPickerManager.pickVideos {
                        for (item in it) println("Selected video: ${item.name}, URI: ${item.uri}")
                        if (it.isNotEmpty()) {
                            saveResultToFile(it,incrementStringNew(this,personName))
                        }
                    }
                }
            }
        }

    }





    @SuppressLint("MissingInflatedId")
    fun showDialogSetPasscode(context: Context, titlePlaylist : String) {
        dialogSetPasscode = BottomSheetDialog(context, R.style.FullScreenDialog)
        dialogSetPasscode!!.apply {

            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(R.layout.dialog_set_passcode)
            window?.apply {
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            }

            // The sheet opens fully expanded rather than at its peek height. Tapping outside
            // dismisses it, which runs the dismiss handler below.
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            setCanceledOnTouchOutside(true)


            val textCancel = findViewById<TextView>(R.id.textCancel)
            val textTitle = findViewById<TextView>(R.id.textTitle)
            val textSet = findViewById<TextView>(R.id.textSet)
            val textPasswordMismatch = findViewById<TextView>(R.id.textPasswordMismatch)
            val textConfirmYourPasscode = findViewById<TextView>(R.id.textConfirmYourPasscode)
            val TextEnterYourPasscode = findViewById<TextView>(R.id.TextEnterYourPasscode)
            val text1 = findViewById<OtpEditText>(R.id.OtpEditPasscode)
            val text2 = findViewById<OtpEditText>(R.id.OtpEditConfirmPasscode)

            textTitle?.text = titlePlaylist

            textCancel?.setOnClickListener {
                dialogSetPasscode?.dismiss()
            }

            // The checks run in order. The first field needs at least four characters, then the
            // second field does, then the two must be equal. A field that is too short turns its
            // label red. Matching codes are stored, and the dialog closes.
            textSet?.setOnClickListener {
                text2?.clearFocus()
                val inputMethodManager =  context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(text2?.windowToken, 0)
                text2?.clearFocus()
                inputMethodManager.hideSoftInputFromWindow(text2?.windowToken, 0)
                // The length counts characters, so "1234" passes and "123" turns the first label
                // red.
                if (text1?.text?.length!! >= 4) {
                    TextEnterYourPasscode?.setTextColor(context.getColor(R.color.grey_40))
                    text2?.setOtpTextColor(context.getColor(R.color.primary))
                    if (text2?.text?.length!! >= 4) {
                        textPasswordMismatch?.visibility = TextView.INVISIBLE
                        textConfirmYourPasscode?.setTextColor(context.getColor(R.color.grey_40))
                        if (text1?.text.toString() == text2?.text.toString()){
                            passcodeConfirmation = text1?.text.toString()
                            dialogSetPasscode?.dismiss()
                        }else{
                            textPasswordMismatch?.visibility = TextView.VISIBLE
                            text2?.setOtpTextColor(context.getColor(R.color.red))
                            // On a mismatch the confirm field turns red and the message shows for
                            // 1000 ms; then both go back to normal. The fields keep their text.
                            Handler(Looper.getMainLooper()).postDelayed({
                                text2?.setOtpTextColor(context.getColor(R.color.primary))
                                textPasswordMismatch?.visibility = TextView.INVISIBLE
                            }, 1000)
                        }
                    }else{
                        textConfirmYourPasscode?.setTextColor(context.getColor(R.color.red))
                    }
                }else{
                    TextEnterYourPasscode?.setTextColor(context.getColor(R.color.red))
                }
            }

            // Only IME_ACTION_UNSPECIFIED is handled here, by dropping focus and hiding the
            // keyboard. Returning false leaves every other action to its default handling.
            text1?.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    text1.clearFocus()
                    val inputMethodManager =  context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputMethodManager.hideSoftInputFromWindow(text1.windowToken, 0)
                    true
                } else false
            }
            text2?.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    text2.clearFocus()
                    val inputMethodManager =  context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputMethodManager.hideSoftInputFromWindow(text2.windowToken, 0)
                    true
                } else false
            }

            // Every way of closing the dialog ends here. Only a successful Set fills
            // passcodeConfirmation; after any other close, turning the switch off keeps it
            // matching the empty passcode.
            setOnDismissListener {
                if (passcodeConfirmation.isEmpty()){
                    passcodeSwitch.isChecked = false
                }
            }

            show()
        }
    }

    /**
     * Parses a file in filesDir as one JSON object. A missing file gives null, and a file that is
     * not valid JSON makes JSONObject throw.
     */
    fun readPlaylistForLimit(context: Context, fileName: String): JSONObject? {
        val file = File(context.filesDir, fileName)
        return if (file.exists()) JSONObject(file.readText()) else null
    }
    /**
     * Adds up the playlists arrays of the four index files. A missing file, or one without a
     * playlists array, counts as zero; for example, 2 m3u entries and 3 camera entries give 5.
     */
    fun enumPlaylist() : Int{
        var sum_ent = 0
        for (file in listOf("m3u_file_playlist", "xtream_playlist", "url_m3u_playlist", "camera_playlist")) {
            val result = readPlaylistForLimit(this, file)
            val playlists = result?.optJSONArray("playlists")
            if (playlists != null) sum_ent+=playlists.length()
        }
        return sum_ent
    }
    /**
     * The view drops to 20% opacity at once, waits 200 ms, then fades back to full opacity over
     * 200 ms at a steady rate.
     */
    fun animButtonClick(view : View){
        view.alpha = 0.2f
        val animator = view.animate()
        animator.interpolator = LinearInterpolator()
        animator.duration = 200
        animator.alpha(1f)
        animator.startDelay = 200
        animator.start()
    }
    private fun showToast(message: String) {
        val toast = Toast.makeText(this, message, Toast.LENGTH_SHORT)
        toast.show()
    }
    /**
     * Three items, for example, give the label "Add (3)".
     */
    fun addSelectVideo(update: List<VideoPickerManager.MediaItem>) {
        textAddCamera.text = "Add (" + update.size + ")"
        listUpdate = update
    }
    /**
     * Each playlist gets its own file named after it. The file holds one key of the same name,
     * whose array lists the picked items as name and videoUri. If the file already exists, its
     * other keys are kept and only that key is replaced.
     */
    private fun saveResultToFile(result: List<VideoPickerManager.MediaItem>, name: String) {
        val file = File(filesDir, name)
        // Writing "{}" first means the read below always parses a file that exists.
        if (!file.exists()) file.writeText(JSONObject().toString())
        val json = if (file.exists()) JSONObject(file.readText()) else JSONObject()
        val array = JSONArray()
        for (item in result) {
            val obj = JSONObject().apply {
                put("name", item.name)
                put("videoUri", item.uri)
            }
            array.put(obj)
        }
        json.put(name, array)

        // The index entry and the switch to the playlists screen happen only after the file is
        // written. If an OutOfMemoryError is thrown there, both are skipped and this screen stays
        // open.
        try {
            file.writeText(
                json.toString()
            )
            addPlaylist(this, name, result.size)
        }catch (ex : OutOfMemoryError){

        }

    }
    /**
     * nr_channel is the number of picked videos, and passcode is "" when none was confirmed. The
     * whole index is read, rebuilt and written, so a malformed camera_playlist makes JSONObject
     * throw before anything is saved.
     */
    fun addPlaylist(context: Context, name: String, nr_channel: Int) {
        val file = File(context.filesDir, "camera_playlist")
        val json = if (file.exists()) JSONObject(file.readText()) else JSONObject()
        val playlistsArray = json.optJSONArray("playlists") ?: JSONArray()

        val newPlaylist = JSONObject().apply {
            put("name", name)
            put("nr_channel", nr_channel)
            put("passcode", passcodeConfirmation)
        }

        // Создаём новый массив, добавляя новый плейлист в начало
        val newPlaylistsArray = JSONArray()
        // On an empty array, index 0 is the next free slot, so this call simply appends. An index
        // [A, B], for example, becomes [new, A, B].
        newPlaylistsArray.put(0, newPlaylist) // Вставляем новый элемент на первое место

        // Переносим старые плейлисты в новый массив
        for (i in 0 until playlistsArray.length()) {
            newPlaylistsArray.put(playlistsArray.getJSONObject(i))
        }

        json.put("playlists", newPlaylistsArray)
        file.writeText(json.toString())
        // After saving, the playlists screen opens and this screen closes, so the back button does
        // not return here.
        startActivity(
            Intent(
                this@ActivityImportFromCamera,
                ActivityImportFromCameraPlaylists::class.java
            )
        )
        finish()
    }

    /**
     * A name that already ends in digits goes through incrementString as it is. Otherwise " 1" is
     * appended, and the result goes through incrementString only when that name is taken. For
     * example, "Cam" becomes "Cam 1", or "Cam 2" if "Cam 1" already exists.
     */
    fun incrementStringNew(context: Context, input: String): String {
        val regex = "\\d+$".toRegex()

        // Проверяем, есть ли числа в конце строки
        val match = regex.find(input)

        // Если чисел нет, добавляем пробел с числом один и передаем строку в checkIfNameExists
        if (match == null) {
            val modifiedString = "$input 1"
            return if (checkIfNameExists(context, modifiedString)) {
                incrementString(context, modifiedString)
            } else {
                modifiedString
            }
        }

        // A name that already ends in digits is numbered on only when it is taken.
        return incrementString(context, input)
    }

    /**
     * Loops until the name is not in the index, reading camera_playlist again on each pass. The
     * number goes up by one each time: with "Cam 1" and "Cam 2" taken, "Cam 1" becomes "Cam 3". A
     * name without trailing digits gets " 1" added, so the next pass has a number to raise.
     */
    fun incrementString(context: Context, input: String): String {
        var result = input
        val regex = "\\d+$".toRegex()
        var match = regex.find(result)

        // Цикл, пока существует имя в файле
        while (checkIfNameExists(context, result)) {
            if (match != null) {
                val numberPart = match.value
                // toInt throws NumberFormatException when the digits are beyond the Int range, for
                // example ten nines.
                var incrementedNumber = numberPart.toInt() + 1

                // This is the index of the character just before the digits. It is -1 when the
                // whole name is digits, so "12" becomes "13". When that character is not a space,
                // a space is inserted, so "Cam7" becomes "Cam 8".
                val lastCharIndex = result.length - numberPart.length - 1
                result = if (lastCharIndex < 0 || result[lastCharIndex] == ' ') {
                    // Если перед числом есть пробел, увеличиваем число
                    regex.replace(result, incrementedNumber.toString())
                } else {
                    // Если перед числом нет пробела, заменяем число на пробел и увеличенное число
                    regex.replace(result, " $incrementedNumber")
                }
            } else {
                // Если числа нет в конце строки
                result = if (result.last() == ' ') {
                    // Если есть пробел в конце, добавляем " 1"
                    "$result 1"
                } else {
                    // Если пробела нет, добавляем " 1"
                    "$result 1"
                }
            }

            // Обновляем match для нового значения строки
            match = regex.find(result)
        }

        // A name that is not taken comes back unchanged.
        return result
    }



    /**
     * Compares exactly, case included, against the name of each entry. A missing file means no
     * match, and an entry without a name compares as "". Only camera_playlist is searched, so a
     * name used by another playlist type does not count as taken.
     */
    fun checkIfNameExists(context: Context, name: String): Boolean {
        val file = File(context.filesDir, "camera_playlist")
        if (file.exists()) {
            val json = JSONObject(file.readText())
            val playlistsArray = json.optJSONArray("playlists") ?: JSONArray()

            // Проходим по массиву и проверяем, есть ли поле `name` с таким значением
            for (i in 0 until playlistsArray.length()) {
                val playlist = playlistsArray.getJSONObject(i)
                if (playlist.optString("name") == name) {
                    // Имя найдено, возвращаем true
                    return true
                }
            }
        }
        return false // Имя не найдено
    }


    /**
     * Each time this screen resumes, it sends a local broadcast with the FINISH_LISNII_ACTIVITY
     * action. Only receivers registered with LocalBroadcastManager in this app's process get it.
     */
    override fun onResume() {
        super.onResume()
        val intent = Intent(FINISH_LISNII_ACTIVITY)
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }


}
