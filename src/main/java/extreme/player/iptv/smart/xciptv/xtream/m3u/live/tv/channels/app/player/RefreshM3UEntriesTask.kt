/*
 * Downloads an M3U playlist off the main thread and turns each #EXTINF line plus its stream
 * address into an entry. The entries are stored as a JSON array under the playlist URL key, inside
 * a JSON file in the app's files directory. A non-cancelable loading dialog is shown in
 * onPreExecute, and onPostExecute passes the saved entry count to the activity's onResultM3U and
 * then dismisses it. A result of 0 means either a failure or an empty list. Favorite flags from
 * the playlists array given at construction are copied onto matching entries, so a refresh keeps
 * them.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.player

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.AsyncTask
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.Window
import android.widget.TextView

import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.R
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.readStreamAddress

import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.net.URL

import org.json.JSONArray
import org.json.JSONObject

/**
 * playlists holds previously saved entries and is read only for favorite flags. name is the file
 * name under filesDir.
 */
class RefreshM3UEntriesTask(
    private val activity: ActivityCategoryPlaylist,
    val context: Context,
    private val m3uUrl: String,
    private val name: String,
    private val playlists: JSONArray
) : AsyncTask<Void, Void, Int>() {

    /**
     * This is kept in a field so onPostExecute can dismiss the dialog created in onPreExecute and
     * the dot animation can tell when to stop.
     */
    private var DialogLoading: Dialog? = null

    override fun onPreExecute() {
        super.onPreExecute()

        showDialog(context)
    }

    /**
     * IOException covers a malformed URL, a failed connection and read errors. All of them yield
     * 0, the same value a failed save produces.
     */
    override fun doInBackground(vararg params: Void?): Int {
        return try {
            getM3uEntries(m3uUrl)
        } catch (e: IOException) {
            0
        }
    }

    override fun onPostExecute(result: Int) {
        super.onPostExecute(result)
        activity.onResultM3U(result,name,m3uUrl)

        DialogLoading?.dismiss()
    }

    @SuppressLint("LongLogTag")
    fun getM3uEntries(m3uUrl: String): Int {
        val entries = mutableListOf<M3uEntry>()
        val url = URL(m3uUrl)
        val connection = url.openConnection()
        val inputStream = connection.getInputStream()
        val reader = BufferedReader(InputStreamReader(inputStream, Charsets.UTF_8))

        try {
            var line: String?
            while (reader.readLine().also { line = it } != null) {
                // Lines other than #EXTINF are skipped, because the address line is consumed
                // inside this branch. A null address ends the whole loop, so a trailing #EXTINF
                // with no address is dropped.
                if (line!!.startsWith("#EXTINF")) {
                    // The channel name is the text after the last comma. For example, #EXTINF:-1
                    // tvg-name="X" group-title="News",News One gives "News One".
                    val channelName = line!!.split(",").last()

                    // Each attribute pattern needs a non-empty quoted value, so an absent or empty
                    // attribute becomes "".
                    val tvgNameRegex = """tvg-name="([^"]+)"""".toRegex()
                    val tvgName = tvgNameRegex.find(line!!)?.groupValues?.get(1) ?: ""

                    val tvgLogoRegex = """tvg-logo="([^"]+)"""".toRegex()
                    val tvgLogo = tvgLogoRegex.find(line!!)?.groupValues?.get(1) ?: ""

                    val groupTitleRegex = """group-title="([^"]+)"""".toRegex()
                    val groupTitle = groupTitleRegex.find(line!!)?.groupValues?.get(1) ?: ""

                    // The first non-# line after #EXTINF holds the stream URL
                    val streamUrl = reader.readStreamAddress() ?: break

                    entries.add(M3uEntry(channelName, tvgName, tvgLogo, groupTitle, streamUrl))
                }
            }
        } finally {
            // The reader is closed even when reading throws, and closing it also closes the
            // connection's input stream.
            reader.close()
        }

        if (saveResultToFile(entries, name)){
            return entries.size
        }
        return 0
    }

    @SuppressLint("LongLogTag")
    private fun saveResultToFile(result: List<M3uEntry>, name: String): Boolean {
        val file = File(context.filesDir, name)

        // Writing an empty object first lets the read below always parse a JSON object.
        if (!file.exists()) {
            var rootJson = JSONObject()
            val jsonData = rootJson.toString()
            file.writeText(jsonData)
        }

        val rootJson = if (file.exists()) {
            JSONObject(file.readText())
        } else {
            JSONObject()
        }

        val jsonArray = JSONArray()

        for (entry in result) {
            val jsonObject = JSONObject().apply {
                put("name", entry.channelName)
                put("tvgName", entry.tvgName)
                put("tvgLogo", entry.tvgLogo)
                put("groupTitle", entry.groupTitle)
                put("entry", entry.entry)

                // An entry counts as favorite only if the old list has the same name and stream
                // address marked true.
                var check = isFavorite(entry.channelName,entry.entry)

                if (check){
                    put("favorites", true)
                }else{
                    put("favorites", false)
                }
            }
            jsonArray.put(jsonObject)
        }

        // Only this URL's key is replaced, so arrays stored under other playlist URLs in the same
        // file are kept.
        rootJson.put(m3uUrl, jsonArray)

        try {
            val jsonData = rootJson.toString()
            file.writeText(jsonData)
            return true
        } catch (error: OutOfMemoryError) {
            println("ErrorWritFile")
            deletePlaylistFileAll(context,name)
        }
        return false
    }


    /**
     * The scan is linear, and the first object matching both name and entry decides the result.
     * With no match the result is false.
     */
    fun isFavorite(itemName: String, entry: String): Boolean {
        for (i in 0 until playlists.length()) {
            val obj = playlists.getJSONObject(i)
            if (obj.getString("name") == itemName && obj.getString("entry") == entry) {
                return obj.getBoolean("favorites")
            }
        }
        return false
    }

    fun deletePlaylistFileAll(context: Context, fileName: String){
        val playlist = File(context.filesDir, fileName)
        if (playlist.exists()){
            println("fileName $fileName: $playlist")
            if (playlist.delete()) {
                println("Fisierul a fost sters cu succes $fileName: $playlist")
            } else {
                println("Stergerea fisierului a esuat $fileName: $playlist")
            }
        }
    }

    /**
     * The dialog has no title, hides navigation, cannot be dismissed by the user and uses a
     * transparent window background.
     */
    private fun showDialog(context: Context) {

        DialogLoading = Dialog(context)
        DialogLoading?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        DialogLoading?.window?.decorView?.systemUiVisibility =
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        DialogLoading?.setCancelable(false)
        DialogLoading?.setContentView(R.layout.dialog_loading_scrin)


        val textScanVideo: TextView? = DialogLoading?.findViewById(R.id.textScanVideoImage)
        // The dialog layout must contain textScanVideoImage, otherwise this throws
        // NullPointerException.
        animateTextView(textScanVideo!!)


        DialogLoading?.window?.setBackgroundDrawable(
            ColorDrawable(android.graphics.Color.TRANSPARENT)
        )

        DialogLoading?.setOnCancelListener {
            DialogLoading?.dismiss()
        }

        DialogLoading?.show()
    }

    data class M3uEntry(
        val channelName: String,
        val tvgName: String,
        val tvgLogo: String,
        val groupTitle: String,
        val entry: String
    )

    /**
     * The runnable is posted rather than run at once, so its first tick comes after show() and
     * sees isShowing true. The text then cycles through the loading string with zero to three dots
     * every 500 ms. Once the dialog is dismissed, the next tick stops rescheduling.
     */
    fun animateTextView(textView: TextView) {
        val handler = Handler(Looper.getMainLooper())
        var updateText: Int = 0
        val updateRunnable = object : Runnable {
            override fun run() {
                textView.text = context.getString(R.string.loading) + ".".repeat(updateText)
                updateText = (updateText + 1) % 4

                if (DialogLoading?.isShowing == true) {
                    handler.postDelayed(this, 500)
                }
            }
        }

        handler.post(updateRunnable)
    }
}
