/*
 * Shows the M3U playlists saved as JSON in the app's internal storage in a two-column grid, newest
 * first, and lets the user delete one along with the cache files derived from it. Each onResume
 * calls startPlaylist, which reads the "playlists" array from "m3u_file_playlist", reverses it,
 * may show a one-time rating prompt, and binds a fresh adapter that is handed this activity.
 * showDialogOptions drives removal: it deletes the per-group cache files, the list entry, the
 * per-name and aggregate files, and the matching entry in "recent_playlist", in that order.
 * Dialogs are kept in fields so onDestroy can dismiss them.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.smarters.m3u_file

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

@Suppress("NAME_SHADOWING", "DEPRECATION")
class ActivityM3UFilePlaylists : AppCompatActivity() {
    private lateinit var recyclerView: RecyclerView
    private lateinit var textAddPlaylist: TextView
    private lateinit var imageBack: ImageView

    /**
     * Replaced with a new instance on every startPlaylist call, so it is null until the first
     * onResume.
     */
    var adapter: M3UFilePlaylistsAdapter? = null
    /**
     * Each dialog is held in a field so onDestroy can dismiss it; only showDialogRateUs dismisses
     * the previous instance before replacing it, the others simply overwrite the reference.
     */
    private var DialogInternetConection: Dialog? = null
    private var DialogOption: Dialog? = null
    private var DialogRateUs: Dialog? = null

    @Suppress("NAME_SHADOWING")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        window.decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        setContentView(R.layout.activity_m3_ufile_playlists)
        applyEdgeToEdgeInsets(R.id.root_container)
        recyclerView = findViewById(R.id.recyclerView)
        textAddPlaylist = findViewById(R.id.textAddPlaylist)
        imageBack = findViewById(R.id.imageBack)

        // No result is expected from the upload screen, because onResume reloads the list when the
        // user returns here.
        textAddPlaylist.setOnClickListener {
            animButtonClick(textAddPlaylist)
            val intent = Intent(this, ActivityUploadM3UFile::class.java)
            startActivity(intent)
        }
        imageBack.setOnClickListener {
            animButtonClick(imageBack)
            finish()
        }
    }

    /**
     * Reads any named file from filesDir and parses it as one JSON object; a missing file gives
     * null, while malformed content throws JSONException to the caller.
     */
    fun readPlaylistForLimit(context: Context, fileName: String): JSONObject? {
        val fileP = File(context.filesDir, fileName)
        return if (fileP.exists()) {
            val playlist = fileP.readText()
            JSONObject(playlist)
        } else {
            null
        }
    }

    /**
     * Sums the entries across four playlist stores, for example 2 + 0 for a missing file + 3 + 1 =
     * 6.
     */
    fun enumPlaylist(): Int {
        var cont = 0
        val filesRead: List<String> = listOf(
            "m3u_file_playlist",
            "xtream_playlist",
            "url_m3u_playlist",
            "camera_playlist"
        )

        filesRead.forEach { fileName ->
            val data = readPlaylistForLimit(this, fileName)
            // optJSONArray yields null when the key is absent or not an array, so such a file adds
            // nothing to the count.
            val playlists = data?.optJSONArray("playlists")
            if (playlists != null) {
                cont += playlists.length()
            }

        }
        return cont
    }


    fun startPlaylist() {
        val context = this

        try {
            val dataObject: JSONObject? = readPlaylistFile(context)
            val existingArray: JSONArray? = dataObject?.optJSONArray("playlists")

            // Builds a reversed copy so the most recently appended playlist is shown first, for
            // example stored [A, B, C] becomes [C, B, A]; adapter positions therefore index this
            // reversed order.
            val newArray = JSONArray()
            if (existingArray != null) {
                for (i in existingArray.length() - 1 downTo 0) {
                    newArray.put(existingArray.get(i))
                }
            }

            println("KDDJKDDKDK ${existingArray?.length()}")

            // The rating prompt is considered only when at least one playlist exists and neither
            // flag is set; PlaylistRateUse is written before the dialog opens, so closing it
            // without rating still keeps it from appearing again.
            if (existingArray != null && existingArray.length() >= 1) {
                val editor =
                    getSharedPreferences("myPrefs", AppCompatActivity.MODE_PRIVATE)
                var RateUsBoolean = editor.getBoolean("RateUsBoolean", false)
                var PlaylistRateUse = editor.getBoolean("PlaylistRateUse", false)
                if (RateUsBoolean == false && PlaylistRateUse == false) {
                    val editor =
                        getSharedPreferences("myPrefs", AppCompatActivity.MODE_PRIVATE)
                    editor.edit().putBoolean("PlaylistRateUse", true).apply()
                    showDialogRateUs(context)
                }
            }

            // A new adapter resets the scroll position, which is why deletePlaylist scrolls back
            // afterwards.
            adapter = M3UFilePlaylistsAdapter(newArray, context)
            adapter!!.setActivityM3UFilePlaylists(this)
            val layoutManager =
                GridLayoutManager(context, 2)
            recyclerView.layoutManager = layoutManager
            recyclerView.adapter = adapter

        } catch (e: Throwable) {
            throw e
        }
    }

    /**
     * Same parsing as readPlaylistForLimit, fixed to the M3U playlist store that this screen lists
     * and deletePlaylist rewrites.
     */
    fun readPlaylistFile(context: Context): JSONObject? {
        val fileP = File(context.filesDir, "m3u_file_playlist")
        return if (fileP.exists()) {
            val playlist = fileP.readText()
            JSONObject(playlist)
        } else {
            null
        }
    }

    private fun launchMarket() {
        val context = this
        // Uses the market: URI scheme; if no app handles it, ActivityNotFoundException is
        // swallowed and nothing visible happens.
        val uri = Uri.parse("market://details?id=" + context.packageName)
        val myAppLinkToMarket = Intent(
            Intent.ACTION_VIEW, uri
        )
        try {
            context.startActivity(myAppLinkToMarket)
        } catch (e: ActivityNotFoundException) {
        }
    }

    /**
     * Dismissing any earlier instance first keeps two rating dialogs from stacking.
     */
    fun showDialogRateUs(context: Context) {
        DialogRateUs?.dismiss()
        DialogRateUs = Dialog(context)
        DialogRateUs?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view: View? = DialogRateUs?.getWindow()?.getDecorView()
        view?.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        DialogRateUs?.setCancelable(true)
        DialogRateUs?.setContentView(R.layout.dialog_rate_us)
        val Submit = DialogRateUs!!.findViewById<View>(R.id.Submit) as LinearLayout
        val imageCloseRate = DialogRateUs!!.findViewById<View>(R.id.imageCloseRate) as ImageView
        val scaleRatingBar = DialogRateUs!!.findViewById<View>(R.id.scaleRatingBar) as ScaleRatingBar
        DialogRateUs?.getWindow()?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val editor = context.getSharedPreferences("myPrefs", AppCompatActivity.MODE_PRIVATE)
        Submit.setOnClickListener {
            Submit.alpha = 0.2f
            Submit.animate()
                .setInterpolator(LinearInterpolator())
                .setDuration(200)
                .alpha(1f)
                .setStartDelay(200).start()
            // A rating of 4 or more opens the store page before closing; both branches set
            // RateUsBoolean, so any submitted rating stops future prompts, while the close button
            // sets nothing.
            if (scaleRatingBar.rating >= 4) {
                editor.edit().putBoolean("RateUsBoolean", true).apply()
                launchMarket()
                DialogRateUs?.dismiss()
            } else {
                editor.edit().putBoolean("RateUsBoolean", true).apply()
                DialogRateUs?.dismiss()
            }
        }
        imageCloseRate.setOnClickListener {
            imageCloseRate.alpha = 0.2f
            imageCloseRate.animate()
                .setInterpolator(LinearInterpolator())
                .setDuration(200)
                .alpha(1f)
                .setStartDelay(200).start()
            DialogRateUs?.dismiss()
        }
        DialogRateUs?.show()
    }

    /**
     * Builds a fresh dialog on each call without dismissing an earlier one; its only action is
     * Cancel, which closes it.
     */
    fun showDialog(context: Context) {
        DialogInternetConection = Dialog(context)
        DialogInternetConection?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view: View? = DialogInternetConection?.getWindow()?.getDecorView()
        view?.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        DialogInternetConection?.setCancelable(true)
        DialogInternetConection?.setContentView(R.layout.dialog_internet)
        val Cancel = DialogInternetConection!!.findViewById<View>(R.id.Cancel) as LinearLayout
        DialogInternetConection?.getWindow()?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        Cancel.setOnClickListener {
            Cancel.alpha = 0.2f
            Cancel.animate()
                .setInterpolator(LinearInterpolator())
                .setDuration(200)
                .alpha(1f)
                .setStartDelay(200).start()
            DialogInternetConection?.dismiss()
        }

        DialogInternetConection?.show()
    }

    /**
     * The position is an adapter index, so it refers to the reversed, newest-first order.
     */
    fun scrollRecyclerView(position: Int) {
        recyclerView.scrollToPosition(position)
    }

    /**
     * name doubles as a file name in filesDir and as the cache-key prefix; url selects the channel
     * array inside that file and, with name, identifies the entry to delete.
     */
    fun showDialogOptions(
        context: Context,
        name: String,
        url: String,
        position: Int,
        nr_channel: Int,
        host: String,
        username: String,
        password: String,
        file_name: String
    ) {
        DialogOption = Dialog(context)
        DialogOption?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        DialogOption?.setContentView(R.layout.dialog_option)
        DialogOption?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        DialogOption?.getWindow()?.getDecorView()
            ?.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        DialogOption?.setCanceledOnTouchOutside(true)

        // Looked up with nullable results, so a layout lacking either view just leaves that button
        // without a listener instead of crashing.
        val Cancel = DialogOption?.findViewById<LinearLayout>(R.id.Cancel)
        val Remove = DialogOption?.findViewById<TextView>(R.id.Remove)
        if (Cancel != null) {
            Cancel.setOnClickListener {
                Cancel.alpha = 0.2f
                Cancel.animate()
                    .setInterpolator(LinearInterpolator())
                    .setDuration(200)
                    .alpha(1f)
                    .setStartDelay(200).start()
                DialogOption?.dismiss()
            }
        }

        if (Remove != null) {
            Remove.setOnClickListener {

                Remove.alpha = 0.2f
                Remove.animate()
                    .setInterpolator(LinearInterpolator())
                    .setDuration(200)
                    .alpha(1f)
                    .setStartDelay(200).start()
                // The dialog is closed before the file work, which runs synchronously on the main
                // thread.
                DialogOption?.dismiss()
                // The per-playlist file maps the url key to an array of channel objects; each
                // distinct groupTitle found there names one cache file to delete.
                val all = readAllPlaylistsFile(context, name)
                // A missing file or missing key yields an empty array, so no group cache files are
                // touched.
                val datalisAll = all?.optJSONArray(url) ?: JSONArray()
                for (i in 0 until datalisAll.length()) {
                    val file = datalisAll.getJSONObject(i)
                    val groupTitle = file.optString("groupTitle", "Undefined")
                    // For example, name "News" with groupTitle "Sports" gives
                    // "recentGroupTitleNewsSportsm3u_file_playlist". An empty or missing group title
                    // becomes "recentGroupTitleNewsUndefinedm3u_file_playlist".
                    val pathM3UTitle =
                        "recentGroupTitle" + name + (if (groupTitle.isEmpty()) "Undefined" else groupTitle) + "m3u_file_playlist"
                    deletePlaylistFileAll(context, pathM3UTitle)
                }
                // Rebuilds and rescrolls the grid before the remaining files are deleted, so the
                // list already shows the removal.
                deletePlaylist(context, name, url, position)
                // Removes the per-playlist channel file itself, then the "recentAll" and
                // "recentUndefined" caches built from the same name.
                deletePlaylistFileAll(context, name)
                val pathM3U = "recentAll" + name + "m3u_file_playlist"
                deletePlaylistFileAll(context, pathM3U)
                val pathM3UTitle = "recentUndefined" + name + "m3u_file_playlist"
                deletePlaylistFileAll(context, pathM3UTitle)

                // Also drops the matching entry from the shared recent list.
                deletePlaylistRecent(
                    context,
                    name,
                    url,
                    position,
                    nr_channel,
                    host,
                    username,
                    password,
                    file_name
                )
            }
        }
        DialogOption?.show()
    }

    fun deletePlaylistRecent(
        context: Context,
        name: String,
        url: String,
        position: Int,
        nr_channel: Int,
        host: String,
        username: String,
        password: String,
        file_name: String
    ) {
        // A missing recent file becomes an empty object, so the loop does nothing and nothing is
        // written.
        val dataObject: JSONObject
        val fileP = File(context.filesDir, "recent_playlist")
        dataObject = if (fileP.exists()) {
            val playlist = fileP.readText()
            JSONObject(playlist)
        } else {
            JSONObject()
        }
        val dataList = dataObject.optJSONArray("playlists") ?: JSONArray()
        // getString and getInt throw JSONException if any recent entry lacks one of the seven
        // fields, aborting the rest of the removal.
        for (i in 0 until dataList.length()) {
            val file = dataList.getJSONObject(i)
            val checkName = file.getString("name")
            val checkUrl = file.getString("url")
            val checkChannelsNumber = file.getInt("nr_channel")
            val checkHost = file.getString("host")
            val checkUsername = file.getString("username")
            val checkPassword = file.getString("password")
            val checkFileName = file.getString("file_name")
            // All seven fields must match; only the first match is removed and the file is
            // rewritten once, and the return ends the loop so later duplicates remain.
            if (checkName == name && checkUrl == url && checkChannelsNumber == nr_channel && checkHost == host && checkUsername == username && checkPassword == password && checkFileName == file_name) {
                dataList.remove(i)
                dataObject.put("playlists", dataList)
                val updatedPlaylistJson = dataObject.toString()
                fileP.writeText(updatedPlaylistJson)
                return
            }
        }
    }

    /**
     * Copies every entry except those whose name and url both match, so duplicates with the same
     * pair are all removed while the order of the rest is kept.
     */
    fun deletePlaylist(context: Context, name: String, url: String, position: Int) {
        val fileP = File(context.filesDir, "m3u_file_playlist")
        if (fileP.exists()) {
            val playlist = fileP.readText()
            val dataObject = JSONObject(playlist)
            val dataList = dataObject.optJSONArray("playlists") ?: JSONArray()
            val updatedPlaylistArray = JSONArray()
            for (i in 0 until dataList.length()) {
                val file = dataList.getJSONObject(i)
                val checkName = file.getString("name")
                val checkUrl = file.getString("url")
                if (checkName == name && checkUrl == url) {
                    continue
                } else {
                    updatedPlaylistArray.put(file)
                }
            }
            dataObject.put("playlists", updatedPlaylistArray)
            val updatedPlaylistJson = dataObject.toString()
            fileP.writeText(updatedPlaylistJson)
        }
        // The list is reloaded and scrolled even when the store file was missing and nothing
        // changed.
        startPlaylist()
        scrollRecyclerView(position)
    }

    fun readAllPlaylistsFile(context: Context, nameFile: String): JSONObject? {
        val fileP = File(context.filesDir, nameFile)
        return if (fileP.exists()) {
            val playlist = fileP.readText()
            JSONObject(playlist)
        } else {
            null
        }
    }

    /**
     * Deletes only if the file exists; a failed delete is only printed, never thrown, so callers
     * continue either way.
     */
    fun deletePlaylistFileAll(context: Context, fileName: String) {
        val fileToDelete = File(context.filesDir, fileName)
        if (fileToDelete.exists()) {
            println("fileName " + fileName + ": " + fileToDelete)
            val deleted = fileToDelete.delete()
            if (deleted) {
                println("Fisierul a fost sters cu succes " + fileName + ": " + fileToDelete)
            } else {
                println("Stergerea fisierului a esuat " + fileName + ": " + fileToDelete)
            }
        }
    }

    /**
     * Dims the view to 0.2 alpha, then after a 200 ms delay fades it back to full over 200 ms; the
     * dialog buttons repeat this same sequence inline.
     */
    fun animButtonClick(view: View) {
        view.alpha = 0.2f
        view.animate()
            .setInterpolator(LinearInterpolator())
            .setDuration(200)
            .alpha(1f)
            .setStartDelay(200).start()
    }

    /**
     * Reloading on every resume picks up playlists added on the upload screen; the in-process
     * FINISH_LISNII_ACTIVITY broadcast is also sent on each resume.
     */
    override fun onResume() {
        super.onResume()
        startPlaylist()
        LocalBroadcastManager.getInstance(this)
            .sendBroadcast(Intent(FINISH_LISNII_ACTIVITY))
    }

    /**
     * Dialogs are dismissed before super.onDestroy so their windows are not left attached to a
     * destroyed activity.
     */
    override fun onDestroy() {
        DialogRateUs?.dismiss()
        DialogOption?.dismiss()
        DialogInternetConection?.dismiss()
        super.onDestroy()
    }

}
