/*
 * Shows the playlists stored in the app's "camera_playlist" JSON file in a two-column grid, newest
 * first, and lets the user remove one together with the files cached for it. onResume calls
 * startPlaylist, which reads the file, reverses its "playlists" array and builds a
 * CameraPlaylistsAdapter that gets a reference back to this activity, so item actions can call
 * showDialogOptions and scrollRecyclerView. Removing a playlist reads the file named after it to
 * collect group titles, deletes the derived files, rewrites camera_playlist without that name,
 * drops the matching "recent_playlist" entry and rebuilds the grid. A one-time rate dialog is
 * controlled by two booleans in the "myPrefs" SharedPreferences.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.smarters.import_camera

import android.annotation.SuppressLint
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

class ActivityImportFromCameraPlaylists : AppCompatActivity() {
    private var DialogOption: Dialog? = null
    /**
     * Replaced with a new adapter on every startPlaylist call, so any reference kept elsewhere can
     * point at an outdated list.
     */
    var adapter: CameraPlaylistsAdapter? = null
    private lateinit var recyclerView: RecyclerView
    private lateinit var textImportFromCamera: TextView
    private lateinit var imageBack: ImageView
    private var DialogInternetConection: Dialog? = null
    private var dialogPlaylistLimit: Dialog? = null
    /**
     * Kept in a field so showDialogRateUs can dismiss an earlier instance and onDestroy can close
     * it.
     */
    private var DialogRateUs: Dialog? = null


    /**
     * The grid is not filled here; onResume does it, so it runs on first start and again after
     * returning from another screen.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        val decorView = window.decorView
        val uiOptions = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        decorView.systemUiVisibility = uiOptions
        setContentView(R.layout.activity_import_frpm_camera_playlists)
        applyEdgeToEdgeInsets(R.id.root_container)
        recyclerView = findViewById(R.id.recyclerView)
        textImportFromCamera = findViewById(R.id.textImportFromCamera)
        imageBack = findViewById(R.id.imageBack)
        // Finishing after starting the import screen means Back from there does not return to this
        // list; onResume refreshes it when the screen is opened again.
        textImportFromCamera.setOnClickListener {
            animButtonClick(textImportFromCamera)
            val intent = Intent(this, ActivityImportFromCamera::class.java)
            startActivity(intent)
            finish()
        }
        imageBack.setOnClickListener {
            animButtonClick(imageBack)
            finish()
        }
    }

    /**
     * Reverses the stored order so the last appended playlist comes first: stored [A, B, C] is
     * shown as [C, B, A], and adapter position 0 maps to stored index 2.
     */
    fun startPlaylist() {
        val activity = this
        val playlistData: JSONObject? = readPlaylistFile(this)
        val originalPlaylists = playlistData?.optJSONArray("playlists")
        val reversedPlaylists = JSONArray()
        // If the file or its "playlists" key is missing, reversedPlaylists stays empty and the
        // grid shows no items.
        originalPlaylists?.let {
            for (i in originalPlaylists.length() - 1 downTo 0) {
                reversedPlaylists.put(originalPlaylists[i])
            }

        }
        println("LDKKDKDKDKDKKDKDK ${originalPlaylists?.length()}")
        // The rate dialog needs at least one playlist and both flags false; PlaylistRateUse is set
        // before the dialog is shown, so this screen offers it at most once even if it is closed
        // without a rating.
        if (originalPlaylists != null && originalPlaylists.length() >= 1) {
            val sharedPreferences = getSharedPreferences("myPrefs", Context.MODE_PRIVATE)
            val RateUsBoolean = sharedPreferences.getBoolean("RateUsBoolean", false)
            val PlaylistRateUse = sharedPreferences.getBoolean("PlaylistRateUse", false)
            if (!RateUsBoolean) {
                if (!PlaylistRateUse) {
                    getSharedPreferences(
                        "myPrefs",
                        Context.MODE_PRIVATE
                    ).edit().putBoolean("PlaylistRateUse", true).apply()
                    showDialogRateUs(activity)
                }
            }
        }
        // Each call builds a new adapter and a new GridLayoutManager, so after a deletion the
        // whole list is rebuilt from the file rather than updated item by item.
        adapter = CameraPlaylistsAdapter(reversedPlaylists, activity)
        adapter!!.setActivityImportFromCameraPlaylists(this)
        recyclerView.layoutManager = GridLayoutManager(activity, 2)
        // Setarea adaptorului
        recyclerView.adapter = adapter

    }

    /**
     * Returns the parsed JSON of any file in filesDir, or null when it does not exist; a file that
     * is not valid JSON makes the JSONObject constructor throw.
     */
    fun readPlaylistForLimit(context: Context, fileName: String): JSONObject? {
        val file = File(context.filesDir, fileName)
        return if (file.exists()) {
            val fileContent = file.readText()
            JSONObject(fileContent)
        } else {
            null // Fisierul nu exista
        }
    }

    /**
     * Adds up the lengths of the "playlists" arrays in four files; a missing file or key adds 0,
     * so 2 xtream entries and 3 camera entries give 5.
     */
    fun enumPlaylist(): Int {
        val allMaps: List<String> = listOf(
            "m3u_file_playlist",
            "xtream_playlist",
            "url_m3u_playlist",
            "camera_playlist"

        )
        var countPlaylist = 0
        for (item in allMaps) {
            val dataCountries: JSONObject? = readPlaylistForLimit(this, item)
            val playlistsCountries = dataCountries?.optJSONArray("playlists")
            val countCountries = playlistsCountries?.length()
            if (countCountries != null) {
                countPlaylist += countCountries
            }

        }
        return countPlaylist
    }

    /**
     * Same as readPlaylistForLimit, but always reads "camera_playlist".
     */
    fun readPlaylistFile(context: Context): JSONObject? {
        val file = File(context.filesDir, "camera_playlist")
        return if (file.exists()) {
            val fileContent = file.readText()
            JSONObject(fileContent)

        } else {
            null // Fisierul nu exista

        }

    }
    private fun launchMarket() {
        val uri = Uri.parse("market://details?id=$packageName")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
        }
    }
    /**
     * Dismisses any earlier rate dialog first, so only one is held in DialogRateUs at a time.
     */
    @SuppressLint("UseKtx")
    fun showDialogRateUs(context:Context) {
        DialogRateUs?.dismiss()
        DialogRateUs = Dialog(context)
        DialogRateUs!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val decorView = DialogRateUs!!.window?.decorView
        val uiOptions = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        decorView?.systemUiVisibility = uiOptions
        DialogRateUs!!.setCancelable(true)
        DialogRateUs!!.setContentView(R.layout.dialog_rate_us)
        val Submit = DialogRateUs!!.findViewById<LinearLayout>(R.id.Submit)
        val imageCloseRate = DialogRateUs!!.findViewById<ImageView>(R.id.imageCloseRate)
        val scaleRatingBar = DialogRateUs!!.findViewById<ScaleRatingBar>(R.id.scaleRatingBar)
        DialogRateUs!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val sharedPreferences =
            context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE)
        Submit.setOnClickListener { view: View? ->
            Submit.alpha = 0.2f
            val animator = Submit.animate()
            animator.interpolator = LinearInterpolator()
            animator.duration = 200
            animator.alpha(1f)
            animator.startDelay = 200
            animator.start()
            val rating = scaleRatingBar.rating
            // Both branches set RateUsBoolean, so after Submit startPlaylist never offers the
            // dialog again; a rating of 4 or more opens the store page, while 3.5 only closes the
            // dialog.
            if (rating >= 4) {
                sharedPreferences.edit().putBoolean("RateUsBoolean", true).apply()
                launchMarket()
                DialogRateUs!!.dismiss()
            } else {
                sharedPreferences.edit().putBoolean("RateUsBoolean", true).apply()
                DialogRateUs!!.dismiss()
            }
        }
        // Closing does not set RateUsBoolean; only the PlaylistRateUse flag, set before the dialog
        // was shown, stops it from appearing again.
        imageCloseRate.setOnClickListener { view: View? ->
            imageCloseRate.alpha = 0.2f
            val animator = imageCloseRate.animate()
            animator.interpolator = LinearInterpolator()
            animator.duration = 200
            animator.alpha(1f)
            animator.startDelay = 200
            animator.start()
            DialogRateUs!!.dismiss()
        }
        DialogRateUs!!.show()
    }
    /**
     * Simple notice dialog using the dialog_internet layout, whose single Cancel button only
     * dismisses it.
     */
    fun showDialog(context: Context) {
        DialogInternetConection = Dialog(context)
        DialogInternetConection!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val decorView = DialogInternetConection!!.window?.decorView
        val uiOptions = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        decorView?.systemUiVisibility = uiOptions
        DialogInternetConection!!.setCancelable(true)
        DialogInternetConection!!.setContentView(R.layout.dialog_internet)
        val Cancel = DialogInternetConection!!.findViewById<LinearLayout>(R.id.Cancel)
        DialogInternetConection!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        Cancel.setOnClickListener { view: View? ->
            Cancel.alpha = 0.2f
            val animator = Cancel.animate()
            animator.interpolator = LinearInterpolator()
            animator.duration = 200
            animator.alpha(1f)
            animator.startDelay = 200
            animator.start()
            DialogInternetConection!!.dismiss()
        }
        DialogInternetConection!!.show()
    }

    /**
     * Called from deletePlaylist after the grid has been rebuilt, so the view stays near the
     * position of the removed item.
     */
    fun scrollRecyclerView(position: Int) {
        recyclerView.scrollToPosition(position)
    }

    /**
     * The parameters besides name and position must match a "recent_playlist" entry exactly for
     * deletePlaylistRecent to remove it.
     */
    @SuppressLint("UseKtx")
    fun showDialogOptions(
        context: Context, name: String,
        url: String,
        position: Int,
        nr_channel: Int,
        host: String,
        username: String,
        password: String, file_name: String
    ) {
        DialogOption = Dialog(context)
        DialogOption!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        DialogOption!!.setContentView(R.layout.dialog_option)
        DialogOption!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val decorView = DialogOption!!.window?.decorView
        val uiOptions = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        decorView?.systemUiVisibility = uiOptions
        DialogOption!!.setCanceledOnTouchOutside(true)
        // The views are looked up with safe calls, so if the layout lacks one, that button gets no
        // listener.
        val Cancel = DialogOption!!.findViewById<LinearLayout>(R.id.Cancel)
        val Remove = DialogOption!!.findViewById<TextView>(R.id.Remove)
        Cancel?.setOnClickListener { view: View? ->
            Cancel.alpha = 0.2f
            val animator = Cancel.animate()
            animator.interpolator = LinearInterpolator()
            animator.duration = 200
            animator.alpha(1f)
            animator.startDelay = 200
            animator.start()
            DialogOption!!.dismiss()
        }
        Remove?.setOnClickListener { view: View? ->
            Remove.alpha = 0.2f
            val animator = Remove.animate()
            animator.interpolator = LinearInterpolator()
            animator.duration = 200
            animator.alpha(1f)
            animator.startDelay = 200
            animator.start()
            DialogOption!!.dismiss()
            // Reads the file named exactly after the playlist and expects an array stored under
            // the same key as that name; a missing file or key gives an empty array, so no group
            // files are deleted.
            val playlistData: JSONObject? = readAllPlaylistsFile(context, name)
            val categoryGroupTitle =
                playlistData?.optJSONArray(name) ?: JSONArray()
            val count_group_title = categoryGroupTitle.length()
            for (j in 0 until count_group_title) {
                val jsonObject = categoryGroupTitle.getJSONObject(j)
                // optString falls back to "Undefined" only when the key is absent, so the isEmpty
                // check also maps an empty value to it; for name "News" and group "Sports" the
                // file "recentGroupTitleNewsSports" is deleted.
                var groupTitle = jsonObject.optString("groupTitle", "Undefined")
                if (groupTitle.isEmpty()) {
                    groupTitle = "Undefined"
                }
                deletePlaylistFileAll(context, "recentGroupTitle$name${groupTitle}")
            }
            // deletePlaylist rebuilds the grid immediately, before the remaining files are
            // deleted; the group loop above has to run before the next line removes the file it
            // reads.
            deletePlaylist(context, name, position)
            deletePlaylistFileAll(context, name)
            // For name "News" this deletes "recentAllNewscamera_playlist"; the next line deletes
            // "recentUndefinedNews".
            deletePlaylistFileAll(context, "recentAll${name}" + "camera_playlist")
            deletePlaylistFileAll(context, "recentUndefined$name")
            deletePlaylistRecent(
                context,
                name,
                url,
                nr_channel,
                host,
                username,
                password, file_name
            )

        }
        DialogOption!!.show()
    }
    /**
     * A missing file is treated as an empty object, so nothing matches and nothing is written.
     */
    fun deletePlaylistRecent(
        context: Context,
        name: String,
        url: String,
        nr_channel: Int,
        host: String,
        username: String,
        password: String,
        file_name: String
    ) {
        val file = File(context.filesDir, "recent_playlist")
        val playlistData = if (file.exists()) {
            val fileContent = file.readText()
            JSONObject(fileContent)
        } else {
            JSONObject() // Initializeaza un obiect nou daca fisierul nu exista
        }
        val playlists = playlistData.optJSONArray("playlists") ?: JSONArray()
        for (i in 0 until playlists.length()) {
            val playlist = playlists.getJSONObject(i)
            // getString and getInt throw JSONException when an entry lacks one of these keys,
            // which stops the scan.
            if ((playlist.getString("name") == name) &&
                (playlist.getString("url") == url) &&
                (playlist.getInt("nr_channel") == nr_channel) &&
                (playlist.getString("host") == host) &&
                (playlist.getString("username") == username) &&
                (playlist.getString("password") == password) &&
                (playlist.getString("file_name") == file_name)
            ) {
                // Only the first entry matching all seven fields is removed and written back; the
                // return leaves any later identical entries in place.
                playlists.remove(i)
                playlistData.put("playlists", playlists)
                file.writeText(playlistData.toString())
                return
            }
        }
    }
    /**
     * Removes every entry whose name matches, not only the one at position; position is used only
     * for scrolling afterwards.
     */
    fun deletePlaylist(context: Context, name: String, position: Int) {
        val file = File(context.filesDir, "camera_playlist")
        if (file.exists()) {
            val fileContent = file.readText()
            val playlistData = JSONObject(fileContent)
            val playlists = playlistData.optJSONArray("playlists") ?: JSONArray()
            val newPlaylists = JSONArray()
            for (i in 0 until playlists.length()) {
                val playlist = playlists.getJSONObject(i)
                if (playlist.getString("name") != name) {
                    newPlaylists.put(playlist)
                }
            }
            playlistData.put("playlists", newPlaylists)
            file.writeText(playlistData.toString())
        }
        // The grid is rebuilt even when the file is missing, so the displayed list always reflects
        // the file's current contents.
        startPlaylist()
        scrollRecyclerView(position)
    }

    /**
     * Generic reader used for the per-playlist file; returns null when it does not exist.
     */
    fun readAllPlaylistsFile(context: Context, nameFile: String): JSONObject? {
        val file = File(context.filesDir, nameFile)
        return if (file.exists()) {
            val fileContent = file.readText()
            JSONObject(fileContent)

        } else {
            null // Fisierul nu exista

        }

    }

    /**
     * A missing file is a silent no-op, and a failed delete is only logged, so callers never learn
     * whether a file was removed.
     */
    fun deletePlaylistFileAll(context: Context, fileName: String) {
        val file = File(context.filesDir, fileName)
        if (file.exists()) {
            println("fileName $fileName: $file")
            val delete = file.delete()
            if (delete) {
                println("Fisierul a fost sters cu succes $fileName: $file")
            } else {
                println("Stergerea fisierului a esuat $fileName: $file")

            }

        }

    }
    /**
     * Drops the view to 20% opacity, then after a 200 ms delay fades it back to full over 200 ms;
     * the click action that follows runs right away and does not wait for the animation.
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
     * Rebuilding on every resume makes playlists added by other screens appear without a restart;
     * the local broadcast goes out on each resume, not only the first.
     */
    override fun onResume() {
        super.onResume()
        startPlaylist()
        val intent = Intent(FINISH_LISNII_ACTIVITY)
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    /**
     * Dismisses any dialogs still held so none outlives the activity's window.
     */
    override fun onDestroy() {
        DialogRateUs?.dismiss()
        DialogOption?.dismiss()
        DialogInternetConection?.dismiss()
        super.onDestroy()
    }
}
