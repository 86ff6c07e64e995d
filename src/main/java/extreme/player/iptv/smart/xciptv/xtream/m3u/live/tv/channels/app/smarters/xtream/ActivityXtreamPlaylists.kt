/*
 * Shows the Xtream playlists saved in the app-private JSON file "xtream_playlist" as a two-column
 * grid, newest first, and lets the user add, remove or rate. onResume rebuilds the grid through
 * startPlaylist every time the screen comes back, so a playlist saved in the add screen appears on
 * return without any result callback. Removal starts in showDialogOptions, which deletes the
 * playlist's data file and its recent-item files, then calls deletePlaylist and
 * deletePlaylistRecent to edit the shared lists, and deletePlaylist rebuilds the grid. Every
 * storage file read here is a JSON object whose "playlists" key holds an array.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.smarters.xtream

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.R
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.applyEdgeToEdgeInsets
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player.url_all_player_all.FINISH_LISNII_ACTIVITY
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.ratingbar.ScaleRatingBar
import java.io.File
import org.json.JSONArray
import org.json.JSONObject

/**
 * The three dialogs live in lateinit fields so that onDestroy can dismiss whichever of them were
 * actually created.
 */
class ActivityXtreamPlaylists : AppCompatActivity() {
    private lateinit var recyclerView: RecyclerView
    private lateinit var textAddPlaylist: TextView
    private lateinit var imageBack: ImageView
    private lateinit var DialogOption: Dialog
    private lateinit var DialogInternetConection:Dialog
    /**
     * Replaced by a new instance on every startPlaylist call, so the grid is always rebuilt from
     * the file rather than updated in place.
     */
    var adapter : XtreamPlaylistsAdapter? = null
    private lateinit var DialogRateUs: Dialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        setContentView(R.layout.activity_xtream_playlists)
        // Runs after setContentView because the root container must already be inflated for its
        // insets to be applied.
        applyEdgeToEdgeInsets(R.id.root_container)

        recyclerView = findViewById(R.id.recyclerView)
        textAddPlaylist = findViewById(R.id.textAddPlaylist)

        imageBack = findViewById(R.id.imageBack)

        // Opens the add screen without waiting for a result; onResume reloads the file, which
        // makes the new playlist visible.
        textAddPlaylist.setOnClickListener {
            animButtonClick(textAddPlaylist)
            val intent = Intent(this,ActivityPlaylistXtreamCodesAPI::class.java)
            startActivity(intent)
        }

        // The fade starts, but finish runs at once and does not wait for the animation.
        imageBack.setOnClickListener{
            animButtonClick(imageBack)
            finish()
        }

    }


    /**
     * Reverses the stored order, so stored [A, B, C] is shown as [C, B, A] and grid position 0 is
     * the newest entry. A missing file gives null and an empty adapter.
     */
    fun startPlaylist() {
        val context = this
        val jsonObject = readPlaylistFile(context)
        val playlistInversa = jsonObject?.optJSONArray("playlists")
        val playlistInversa2 = JSONArray()

        // newest playlists first
        if (playlistInversa != null) {
            for (i in playlistInversa.length() - 1 downTo 0) {
                playlistInversa2.put(playlistInversa.get(i))
            }
        }

        // ask for a rating once, as soon as at least one playlist exists
        if (playlistInversa!=null && playlistInversa.length()>=1){
            val sharedPref = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE)
            // PlaylistRateUse is written before the dialog opens, so closing it with the X still
            // counts as shown; RateUsBoolean is set only by Submit.
            if (!sharedPref.getBoolean("RateUsBoolean",false) && !sharedPref.getBoolean("PlaylistRateUse",false)){
                sharedPref.edit().putBoolean("PlaylistRateUse",true).apply()
                showDialogRateUs(context)
            }
        }
        println("DKDJJDKDKDKDK ${playlistInversa?.length()}")
        // The adapter gets the reversed copy, so positions it reports are grid positions, not
        // indexes in the file.
        adapter = XtreamPlaylistsAdapter(playlistInversa2,context)
        adapter!!.setActivityXtreamPlaylists(this)
        recyclerView.layoutManager = GridLayoutManager(context,2)
        recyclerView.adapter = adapter
    }

    /**
     * The market scheme asks a store app to open this package's listing; if no app handles it, the
     * exception is caught and nothing happens.
     */
    private fun launchMarket() {
        val uri: Uri = Uri.parse("market://details?id=" + packageName)
        val intentMarket = Intent(Intent.ACTION_VIEW, uri)
        try {
            startActivity(intentMarket)
        } catch (e: ActivityNotFoundException) {
        }
    }

    fun showDialogRateUs(context: Context){
        // Any earlier instance is dismissed first so that no more than one rate dialog window is
        // open at a time.
        if (::DialogRateUs.isInitialized) DialogRateUs.dismiss()
        DialogRateUs = Dialog(context)
        DialogRateUs.requestWindowFeature(Window.FEATURE_NO_TITLE)
        DialogRateUs.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        DialogRateUs.setCancelable(true)
        DialogRateUs.setContentView(R.layout.dialog_rate_us)

        val submitButton: LinearLayout = DialogRateUs.findViewById(R.id.Submit)
        val ImageCloseRate: ImageView = DialogRateUs.findViewById(R.id.imageCloseRate)
        val scaleRatingBar: ScaleRatingBar = DialogRateUs.findViewById(R.id.scaleRatingBar)

        DialogRateUs.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val sharedPref = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE)

        submitButton.setOnClickListener {
            submitButton.alpha = 0.2f
            val animatorButton = submitButton.animate()
            animatorButton.interpolator = LinearInterpolator()
            animatorButton.duration = 200
            animatorButton.alpha(1.0f)
            animatorButton.startDelay = 200
            animatorButton.start()

            // Ratings of 4 or more, for example 4.5, open the store; 3.5 only closes. Both
            // branches set RateUsBoolean, so the prompt does not return after Submit.
            if (scaleRatingBar.rating >= 4.0f){
                sharedPref.edit().putBoolean("RateUsBoolean", true).apply()
                launchMarket()
                DialogRateUs.dismiss()
            }else{
                sharedPref.edit().putBoolean("RateUsBoolean", true).apply()
                DialogRateUs.dismiss()
            }
        }

        // Closing leaves RateUsBoolean unset, but PlaylistRateUse is already true, so
        // startPlaylist will not show the dialog again.
        ImageCloseRate.setOnClickListener {
            ImageCloseRate.alpha = 0.2f
            val animatorButton = ImageCloseRate.animate()
            animatorButton.interpolator = LinearInterpolator()
            animatorButton.duration = 200
            animatorButton.alpha(1.0f)
            animatorButton.startDelay = 200
            animatorButton.start()

            DialogRateUs.dismiss()
        }

        DialogRateUs.show()
    }

    /**
     * Dims the view to 0.2 alpha, then after a 200 ms delay fades it back to full over 200 ms,
     * about 400 ms in all. The click action runs at once.
     */
    fun animButtonClick(view: View){
        view.alpha = 0.2f
        val animatorButton = view.animate()
        animatorButton.interpolator = LinearInterpolator()
        animatorButton.duration = 200
        animatorButton.alpha(1.0f)
        animatorButton.startDelay = 200
        animatorButton.start()
    }

    /**
     * Returns null when the file is missing; content that is not a JSON object makes the
     * JSONObject constructor throw JSONException, which is not caught here.
     */
    fun readPlaylistFile(context: Context): JSONObject? {
        val playlistFile = File(context.filesDir, "xtream_playlist")
        return if (playlistFile.exists()) {
            val existingContent = playlistFile.readText()
            JSONObject(existingContent)
        } else null
    }


    /**
     * Same reading rules as readPlaylistFile, but for any file name under filesDir.
     */
    fun readPlaylistForLimit(context: Context, fileName: String): JSONObject? {
        val playlistFile = File(context.filesDir, fileName)
        return if (playlistFile.exists()) {
            val existingContent = playlistFile.readText()
            JSONObject(existingContent)
        } else null
    }

    /**
     * Adds up the entries across the four playlist files; a missing file or one without a
     * "playlists" array adds 0. Two Xtream entries and three M3U file entries give 5.
     */
    fun enumPlaylist(): Int {
        val arrayFile = arrayOf("m3u_file_playlist","xtream_playlist","url_m3u_playlist","camera_playlist")

        var allSize = 0
        for (name in arrayFile) {
            val jsonObject = readPlaylistForLimit(this, name)
            val playlists = jsonObject?.optJSONArray("playlists")
            if (playlists!=null) {
                allSize += playlists.length()
            }
        }

        return allSize
    }

    /**
     * Builds a new dialog on each call and replaces the field; its only button dismisses it.
     */
    fun showDialog(context: Context){
        DialogInternetConection = Dialog(context)
        DialogInternetConection.requestWindowFeature(Window.FEATURE_NO_TITLE)
        DialogInternetConection.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        DialogInternetConection.setCancelable(true)
        DialogInternetConection.setContentView(R.layout.dialog_internet)

        val CancelButton: LinearLayout = DialogInternetConection.findViewById(R.id.Cancel)

        DialogInternetConection.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        CancelButton.setOnClickListener {
            CancelButton.alpha = 0.2f
            val animatorButton = CancelButton.animate()
            animatorButton.interpolator = LinearInterpolator()
            animatorButton.duration = 200
            animatorButton.alpha(1.0f)
            animatorButton.startDelay = 200
            animatorButton.start()

            DialogInternetConection.dismiss()
        }
        DialogInternetConection.show()
    }

    /**
     * Used after a removal so the rebuilt grid stays near the position of the removed item.
     */
    fun scrollRecyclerView(position: Int) {
        recyclerView.scrollToPosition(position)
    }

    /**
     * The name is used both as the playlist's own data file name and inside the recent-file names,
     * and the url is the key of that file's channel array.
     */
    fun showDialogOptions(context: Context, name: String, url: String, position: Int, nr_channel: Int, host: String, username: String, password: String, file_name: String){
        DialogOption = Dialog(context)
        DialogOption.requestWindowFeature(Window.FEATURE_NO_TITLE)
        DialogOption.setContentView(R.layout.dialog_option)
        DialogOption.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        DialogOption.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        DialogOption.setCanceledOnTouchOutside(true)

        val cancel = DialogOption.findViewById<LinearLayout>(R.id.Cancel)
        val remove = DialogOption.findViewById<TextView>(R.id.Remove)

        cancel?.setOnClickListener {
            cancel.alpha = 0.2f
            val animatorButton = cancel.animate()
            animatorButton.interpolator = LinearInterpolator()
            animatorButton.duration = 200
            animatorButton.alpha(1.0f)
            animatorButton.startDelay = 200
            animatorButton.start()

            DialogOption.dismiss()
        }

        remove?.setOnClickListener {
            remove.alpha = 0.2f
            val animatorButton = remove.animate()
            animatorButton.interpolator = LinearInterpolator()
            animatorButton.duration = 200
            animatorButton.alpha(1.0f)
            animatorButton.startDelay = 200
            animatorButton.start()

            DialogOption.dismiss()

            // The channel data is read before any file is deleted, because its group titles are
            // needed to build the per-group recent file names. Once the file named after the
            // playlist is removed, those names can no longer be worked out.
            val jsonAllPlaylistFile  = readAllPlaylistsFile(context, name)
            val jsonArrayAllChannels = jsonAllPlaylistFile?.optJSONArray(url) ?: JSONArray()

            for (i in 0 until jsonArrayAllChannels.length()) {
                val channel = jsonArrayAllChannels.getJSONObject(i)

                // A missing or empty title becomes "Undefined". For example, name "Home" and group
                // "Sports" give the file "recentGroupTitleHomeSportsxtream_playlist". A repeated
                // title only repeats a delete that is skipped once the file is gone.
                var groupTitle = channel.optString("groupTitle", "Undefined")
                if (groupTitle.length == 0) groupTitle = "Undefined"
                deletePlaylistFileAll(context,"recentGroupTitle${name}${groupTitle}xtream_playlist")
            }

            // Rewrites the list and rebuilds the grid before the remaining files are removed.
            deletePlaylist(context, name, url, position)
            deletePlaylistFileAll(context,name)
            deletePlaylistFileAll(context,"recentAll${name}xtream_playlist")
            deletePlaylistFileAll(context,"recentUndefined${name}xtream_playlist")
            deletePlaylistRecent(context, name, url, nr_channel, host, username, password, file_name)
        }
        DialogOption.show()
    }

    /**
     * An entry must match all seven fields. Only the first match is removed, and the file is
     * written only when a match is found. A missing file gives an empty object and nothing is
     * written. An entry without one of these keys makes getString or getInt throw JSONException.
     */
    fun deletePlaylistRecent(context: Context, name: String, url: String, nr_channel: Int, host: String, username: String, password: String, file_name: String) {
        val file = File(context.filesDir, "recent_playlist")
        var fileContent = if (file.exists()) {
            JSONObject(file.readText())
        } else {
            JSONObject()
        }

        val playlists = fileContent.optJSONArray("playlists") ?: JSONArray()

        for (i in 0 until playlists.length()) {
            val playlist = playlists.getJSONObject(i)
            if (playlist.getString("name") == name && playlist.getString("url") == url && playlist.getInt("nr_channel") == nr_channel && playlist.getString("host") == host && playlist.getString("username") == username  && playlist.getString("password") == password && playlist.getString("file_name") == file_name) {
                playlists.remove(i)
                fileContent.put("playlists", playlists)
                file.writeText(fileContent.toString())

                break
            }
        }
    }

    /**
     * Keeps every entry except those matching both name and url, so duplicates of that pair are
     * all removed and the rest keep their order. Position is used only for scrolling. The grid is
     * rebuilt even when the file does not exist.
     */
    fun deletePlaylist(context: Context, name: String, url: String, position: Int) {
        val file = File(context.filesDir, "xtream_playlist")
        if (file.exists()) {
            val fileContent = JSONObject(file.readText())
            val playlists = fileContent.optJSONArray("playlists") ?: JSONArray()

            val updatedPlaylists = JSONArray()
            for (i in 0 until playlists.length()) {
                val playlist = playlists.getJSONObject(i)
                if (!(playlist.getString("name") == name && playlist.getString("url") == url)) {
                    updatedPlaylists.put(playlist)
                }
            }

            fileContent.put("playlists", updatedPlaylists)
            file.writeText(fileContent.toString())
        }

        startPlaylist()
        scrollRecyclerView(position)
    }

    /**
     * Same reading rules as readPlaylistFile, for the file named after a playlist.
     */
    fun readAllPlaylistsFile(context: Context, nameFile: String): JSONObject? {
        val playlistFile = File(context.filesDir, nameFile)
        return if (playlistFile.exists()) {
            val existingContent = playlistFile.readText()
            JSONObject(existingContent)
        } else null
    }

    /**
     * A missing file is skipped, and a failed delete is only printed, so callers never learn the
     * outcome.
     */
    fun deletePlaylistFileAll(context: Context,fileName: String) {
        val file = File(context.filesDir, fileName)

        if (file.exists()) {
            if (file.delete()) {
                println("Fisierul a fost sters cu succes $fileName: $file")
            } else {
                println("Stergerea fisierului a esuat $fileName: $file")
            }
        }
    }

    /**
     * Reloads the file every time the screen returns. It also sends a FINISH_LISNII_ACTIVITY
     * broadcast on each resume to receivers registered with this app's LocalBroadcastManager.
     */
    override fun onResume() {
        super.onResume()
        startPlaylist()
        val intent = Intent(FINISH_LISNII_ACTIVITY)
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    /**
     * The isInitialized checks are needed because reading an unassigned lateinit field throws
     * UninitializedPropertyAccessException. Dialogs are dismissed before super so that none stays
     * attached to the closing window.
     */
    override fun onDestroy() {
        if (::DialogRateUs.isInitialized) DialogRateUs.dismiss()
        if (::DialogOption.isInitialized) DialogOption.dismiss()
        if (::DialogInternetConection.isInitialized) DialogInternetConection.dismiss()
        super.onDestroy()
    }
}
