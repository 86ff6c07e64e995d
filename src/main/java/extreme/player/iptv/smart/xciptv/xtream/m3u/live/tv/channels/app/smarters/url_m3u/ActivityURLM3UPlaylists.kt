/*
 * Shows the URL M3U playlists saved as JSON in the app-private file "url_m3u_playlist" in a
 * two-column grid, newest first, and rebuilds that grid on every onResume. Removing a playlist
 * through the options dialog deletes its channel file and its recent-group files, rewrites the
 * main list, reloads the grid and drops the matching entry from "recent_playlist". A one-time rate
 * prompt is gated by two flags in the "myPrefs" SharedPreferences. The adapter gets a
 * back-reference to this activity each time the grid is rebuilt.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.smarters.url_m3u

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

class ActivityURLM3UPlaylists : AppCompatActivity() {

    /**
     * Replaced by a new instance on every startPlaylist call; it stays null until the first
     * onResume.
     */
    var adapter: URLM3UPlaylistsAdapter? = null
    private lateinit var recyclerView: RecyclerView
    private lateinit var imageBack: ImageView
    /**
     * The dialogs are kept in fields so onDestroy can dismiss any that are still showing.
     */
    private var DialogOption: Dialog? = null
    private var DialogInternetConection: Dialog? = null
    private lateinit var textAddPlaylist: TextView
    private var DialogRateUs: Dialog? = null
    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Sticky immersive mode hides the navigation bar until the user swipes, and it comes back
        // after the swipe; these flags are deprecated, hence the suppression above.
        window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                )
        setContentView(R.layout.activity_m3u_url_playlists)
        applyEdgeToEdgeInsets(R.id.root_container)
        recyclerView = findViewById(R.id.recyclerView)
        textAddPlaylist = findViewById(R.id.textAddPlaylist)
        imageBack = findViewById(R.id.imageBack)
        // No result is read back from the import screen; its additions appear because onResume
        // reloads the list.
        textAddPlaylist.setOnClickListener {
            animButtonClick(textAddPlaylist)
            startActivity(Intent(this@ActivityURLM3UPlaylists, ActivityImportPlaylistURL::class.java))
        }


        imageBack.setOnClickListener {
            animButtonClick(imageBack)
            finish()
        }

    }
    /**
     * Reads the saved playlists and copies them in reverse order, so stored [A, B, C] is shown as
     * C, B, A. A missing file or a missing "playlists" key gives an empty grid. The layout manager
     * and adapter are reset on each call, so the grid always reflects the file as it is now.
     */
    fun startPlaylist() {
        System.out.println("KSKDKDKKDKDKKDKDK")
        val context = this
        val recivedJSONObject: JSONObject? = readPlaylistFile(context)
        val playlists: JSONArray? = recivedJSONObject?.optJSONArray("playlists")
        val reversedPlaylists = JSONArray()
        if (playlists != null) {
            // Walks from the last index down to 0; with an empty array the range is empty and
            // nothing is added.
            for (i in playlists.length() - 1 downTo 0) {
                reversedPlaylists.put(playlists.get(i))
            }
        }
        if (playlists != null) {
            if (playlists.length()>=1){
                val sharedPreferences = getSharedPreferences("myPrefs", Context.MODE_PRIVATE)
                val rate = sharedPreferences.getBoolean("RateUsBoolean", false)
                val playlistRate = sharedPreferences.getBoolean("PlaylistRateUse", false)
                // The prompt appears only if the user never submitted a rating and was never
                // prompted from this screen. Setting PlaylistRateUse before showing means closing
                // the dialog with the X still stops it from coming back here.
                if (!rate && !playlistRate) {
                    sharedPreferences.edit().putBoolean("PlaylistRateUse", true).apply()
                    showDialogRateUs(context)
                }
            }

        }

        // Initialize the adapter and set up the RecyclerView (card) with reversed playlists
        adapter = URLM3UPlaylistsAdapter(reversedPlaylists, context)
        // Gives the adapter a reference to this activity so it can call back into it.
        adapter!!.setActivityURLM3UPlaylists(this)
        recyclerView.layoutManager = GridLayoutManager(context,2)

        recyclerView.adapter = adapter
    }
    /**
     * The market scheme opens the store page for this app's own package. If no app handles the
     * intent, the exception is caught and nothing happens.
     */
    private fun launchMarket() {
        val uri: Uri = Uri.parse("market://details?id="+packageName)
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)

        try {
            startActivity(goToMarket)
        } catch (e: ActivityNotFoundException) {

        }
    }
    /**
     * Any open rate dialog is dismissed before a new one is built, so two never stack.
     */
    fun showDialogRateUs(context: Context) {
        DialogRateUs?.dismiss()
        DialogRateUs = Dialog(context)
        DialogRateUs!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        DialogRateUs!!.window?.decorView?.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                )
        DialogRateUs!!.setCancelable(true)
        DialogRateUs!!.setContentView(R.layout.dialog_rate_us)
        val Submit = DialogRateUs!!.findViewById<LinearLayout>(R.id.Submit)
        val imageCloseRate = DialogRateUs!!.findViewById<ImageView>(R.id.imageCloseRate)
        val ratingBar = DialogRateUs!!.findViewById<ScaleRatingBar>(R.id.scaleRatingBar)
        val window = DialogRateUs!!.window
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val sharedPreferences = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE)
        Submit.setOnClickListener {
            Submit.alpha = 0.2f
            val alphaAnimator = Submit.animate()
            alphaAnimator.interpolator = LinearInterpolator()
            alphaAnimator.duration = 200
            alphaAnimator.alpha(1f)
            alphaAnimator.startDelay = 200
            alphaAnimator.start()
            // Any submitted rating marks the prompt as answered, but only 4 or more opens the
            // store. For example, 4.5 sets the flag and opens the store, while 3.5 only sets the
            // flag.
            if (ratingBar.getRating() >= 4.0f) {
                sharedPreferences.edit().putBoolean("RateUsBoolean", true).apply()
                launchMarket()
                DialogRateUs!!.dismiss()
            } else {
                sharedPreferences.edit().putBoolean("RateUsBoolean", true).apply()
                DialogRateUs!!.dismiss()
            }

        }
        // Closing with the X leaves RateUsBoolean false; only the screen-specific PlaylistRateUse
        // flag, set earlier, keeps the dialog from reappearing.
        imageCloseRate.setOnClickListener {
            imageCloseRate.alpha = 0.2f
            val alphaAnimator = imageCloseRate.animate()
            alphaAnimator.interpolator = LinearInterpolator()
            alphaAnimator.duration = 200
            alphaAnimator.alpha(1f)
            alphaAnimator.startDelay = 200
            alphaAnimator.start()
            DialogRateUs!!.dismiss()
        }
        DialogRateUs!!.show()
    }
    /**
     * The view drops to 20% opacity at once, waits 200 ms, then fades back to full over 200 ms.
     * The caller's click action runs right away, without waiting for the animation.
     */
    fun animButtonClick(button: View) {
        button.alpha = 0.2f
        val alphaAnimator = button.animate()
        alphaAnimator.interpolator = LinearInterpolator()
        alphaAnimator.duration = 200
        alphaAnimator.alpha(1f)
        alphaAnimator.startDelay = 200
        alphaAnimator.start()
    }
    /**
     * Returns null when the file is absent. If the file exists but is not valid JSON, the
     * JSONObject constructor throws.
     */
    fun readPlaylistFile(context: Context): JSONObject? {
        val file = File(context.filesDir, "url_m3u_playlist")
        return if (file.exists()) {
            val content = file.readText()
            JSONObject(content)
        } else {
            null
        }
    }
    /**
     * Same as readPlaylistFile, but the file name is given, so any of the playlist stores can be
     * read.
     */
    fun readPlaylistForLimit(context: Context,fileName:String): JSONObject? {
        val file = File(context.filesDir, fileName)
        return if (file.exists()) {
            val content = file.readText()
            JSONObject(content)
        } else {
            null
        }
    }
    /**
     * Sums the entries across the four playlist stores; a missing file or a missing array adds 0.
     * For example, stores holding 2, 0, 3 and 1 entries give 6.
     */
    fun enumPlaylist(): Int {
        var count: Int = 0
        val fileNames = listOf(
            "m3u_file_playlist",
            "xtream_playlist",
            "url_m3u_playlist",
            "camera_playlist"
        )

        for (name in fileNames) {
            val recivedJSONObject: JSONObject? = readPlaylistForLimit(this, name)
            val playlists: JSONArray? = recivedJSONObject?.optJSONArray("playlists")
            if (playlists != null) {
                count += playlists.length()
            }
        }

        return count
    }
    /**
     * Unlike showDialogRateUs, this replaces the field without first dismissing an earlier dialog.
     */
    fun showDialog(context: Context) {
        DialogInternetConection = Dialog(context)
        DialogInternetConection!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        DialogInternetConection!!.window?.decorView?.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                )
        DialogInternetConection!!.setCancelable(true)
        DialogInternetConection!!.setContentView(R.layout.dialog_internet)
        val Cancel = DialogInternetConection!!.findViewById<LinearLayout>(R.id.Cancel)
        val window = DialogInternetConection!!.window

        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        Cancel.setOnClickListener {
            Cancel.alpha = 0.2f
            val alphaAnimator = Cancel.animate()
            alphaAnimator.interpolator = LinearInterpolator()
            alphaAnimator.duration = 200
            alphaAnimator.alpha(1f)
            alphaAnimator.startDelay = 200
            alphaAnimator.start()
            DialogInternetConection!!.dismiss()
        }
        DialogInternetConection!!.show()
    }
    fun scrollRecyclerView(position: Int) {
        recyclerView.scrollToPosition(position)
    }
    fun showDialogOptions(context: Context,name: String,url:String,position: Int,nr_channel: Int,
                          host: String,
                          username: String,
                          password: String,
                          file_name: String) {
        // A new dialog is built on each call; the channel and recent-entry details it needs are
        // carried in the parameters so the Remove handler can find every related file.
        DialogOption = Dialog(context)
        DialogOption!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        DialogOption!!.setContentView(R.layout.dialog_option)
        DialogOption!!.window
            ?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        DialogOption!!.window?.decorView?.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                )
        DialogOption!!.setCanceledOnTouchOutside(true)
        val Cancel = DialogOption!!.findViewById<LinearLayout>(R.id.Cancel)
        val Remove = DialogOption!!.findViewById<TextView>(R.id.Remove)
            Cancel?.setOnClickListener {

                Cancel.alpha = 0.2f
                val alphaAnimator = Cancel.animate()
                alphaAnimator.interpolator = LinearInterpolator()
                alphaAnimator.duration = 200
                alphaAnimator.alpha(1f)
                alphaAnimator.startDelay = 200
                alphaAnimator.start()
                DialogOption!!.dismiss()
            }
        Remove?.setOnClickListener {

            Remove.alpha = 0.2f
            val alphaAnimator = Remove.animate()
            alphaAnimator.interpolator = LinearInterpolator()
            alphaAnimator.duration = 200
            alphaAnimator.alpha(1f)
            alphaAnimator.startDelay = 200
            alphaAnimator.start()
             DialogOption!!.dismiss()
            // The file named after the playlist holds channel arrays keyed by URL. If the file or
            // the key is missing, the array is empty and no group files are deleted.
            val playlist = readAllPlaylistsFile(context,name)
            val channelArray = playlist?.optJSONArray(url) ?: JSONArray()

            for (i in 0 until channelArray.length()) {
                val channelObject = channelArray.getJSONObject(i)
                val groupTitle = channelObject.optString("groupTitle", "Undefined")
                // Both a missing and an empty groupTitle map to "Undefined", matching the name
                // used when the group file was created. For example, name "News" with group ""
                // deletes "recentGroupTitleNewsUndefinedurl_m3u_playlist".
                val groupTitleToSearch = groupTitle.takeIf { it.isNotEmpty() } ?: "Undefined"
                deletePlaylistFileAll(context,"recentGroupTitle"+name+groupTitleToSearch+"url_m3u_playlist")
            }
               // This rewrites the main list and reloads the grid before the remaining files are
               // deleted below.
               deletePlaylist(context,name,url,position)
               // This is the same per-playlist file that the channel array was read from above, so
               // it must be deleted only after that read.
               deletePlaylistFileAll(context,name)
               deletePlaylistFileAll(context,"recentAll"+name+"url_m3u_playlist")
               deletePlaylistFileAll(context,"recentUndefined"+name+"url_m3u_playlist")
            // The recent entry is removed only if all seven fields match the values passed to this
            // dialog.
            deletePlaylistRecent(context,name,url,nr_channel,host,username,password,file_name)
            }
        DialogOption!!.show()


    }
    /**
     * If the recent file is missing, an empty object is used, the loop does nothing and nothing is
     * written. getString and getInt throw if an entry lacks any of the compared keys.
     */
    fun deletePlaylistRecent(context: Context,name:String,url: String,nr_channel: Int,
                                     host: String,
                                     username: String,
                                     password: String,
                                     file_name: String) {
        val file = File(context.filesDir, "recent_playlist")
        var jsonObject: JSONObject

        if (file.exists()) {
            val content = file.readText()
            jsonObject = JSONObject(content)
        } else {
            jsonObject = JSONObject()
        }

        val playlists: JSONArray = jsonObject.optJSONArray("playlists") ?: JSONArray()

        for (i in 0 until playlists.length()) {
            val playlist = playlists.getJSONObject(i)
            if (playlist.getString("name") == name && playlist.getString("url")== url
                && playlist.getInt("nr_channel")==nr_channel && playlist.getString("host")== host
                && playlist.getString("username")==username && playlist.getString("password")== password
                && playlist.getString("file_name")== file_name) {
                // Only the first match is removed. The break is needed because removal shifts
                // later indices, and the file is rewritten only when something was removed.
                playlists.remove(i)
                jsonObject.put("playlists", playlists)
                file.writeText(jsonObject.toString())
                break
            }
        }
    }
    /**
     * Keeps every entry whose name or URL differs, so all entries matching both are removed,
     * duplicates included. Reload and scroll happen even when the file does not exist.
     */
    fun deletePlaylist(context: Context,name:String,url: String,position: Int) {
        val file = File(context.filesDir, "url_m3u_playlist")
        if (file.exists()) {
            val content = file.readText()
            val jsonObject = JSONObject(content)
            val playlists: JSONArray = jsonObject.optJSONArray("playlists") ?: JSONArray()
            val updatedPlaylists = JSONArray()
            for (i in 0 until playlists.length()) {
                val playlist = playlists.getJSONObject(i)
                if (playlist.getString("name") != name || playlist.getString("url")!= url ) {
                    updatedPlaylists.put(playlist)
                }
            }
            jsonObject.put("playlists", updatedPlaylists)
            file.writeText(jsonObject.toString())
        }

        startPlaylist()
        // The position is applied to the freshly rebuilt adapter, which lists the playlists in
        // reversed order.
        scrollRecyclerView(position)
    }
    fun readAllPlaylistsFile(context: Context,nameFile:String): JSONObject? {
        val file = File(context.filesDir, nameFile)
        return if (file.exists()) {
            val content = file.readText()
            JSONObject(content)
        } else {
            null
        }
    }
    /**
     * Does nothing when the file is absent. A failed delete is only logged, not reported to the
     * caller.
     */
    fun deletePlaylistFileAll(context: Context,fileName:String) {
            val file = File(context.filesDir, fileName)
            if (file.exists()) {
                println("fileName $fileName: $file")
                if (file.delete()) {

                    println("Fisierul a fost sters cu succes $fileName: $file")
                } else {
                    println("Stergerea fisierului a esuat $fileName: $file")
                }
            }
        }
    override fun onResume() {
        super.onResume()
        // Reloading here makes playlists added on the import screen appear when the user returns.
        startPlaylist()
        val finish = Intent(FINISH_LISNII_ACTIVITY)
        // Sends the FINISH_LISNII_ACTIVITY action as an in-process local broadcast; only receivers
        // registered with LocalBroadcastManager get it.
        LocalBroadcastManager.getInstance(this).sendBroadcast(finish)
    }

    override fun onDestroy() {
        // Dismissing before super.onDestroy keeps an open dialog from outliving its window.
        DialogRateUs?.dismiss()
        DialogOption?.dismiss()
        DialogInternetConection?.dismiss()
        super.onDestroy()
    }
}
