/*
 * Imports an M3U playlist chosen by Uri in the background and stores its channels as JSON in an
 * app-private file, while a non-cancelable loading dialog shows animated dots. onPreExecute opens
 * the dialog, and doInBackground runs getM3uEntries, which parses the playlist and calls
 * saveResultToFile. onPostExecute then hands the entry count, the file name and the Uri string to
 * the activity's onResultM3U before dismissing the dialog. The DialogLoading field is shared by
 * showDialog, the text animation and onPostExecute, and the animation keeps running only while
 * that dialog is showing.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.AsyncTask
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.Window
import android.widget.TextView
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.smarters.m3u_file.ActivityUploadM3UFile
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.smarters.url_m3u.M3UentriesTask
import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.net.MalformedURLException
import org.json.JSONArray
import org.json.JSONObject

class M3UFileUploadTask(private val activity: ActivityUploadM3UFile, internal val context: Context, private val UploadFileM3U: Uri, private val name: String) : AsyncTask<Void, Void, Int>() {
    private var DialogLoading: Dialog? = null
    override fun onPreExecute() {
        super.onPreExecute()
        showDialog(context)
    }

    override fun doInBackground(vararg params: Void?): Int? {
        return getM3uEntries(UploadFileM3U, name)
    }

    override fun onPostExecute(result: Int?) {
        super.onPostExecute(result)
        // getM3uEntries always returns an Int, so the !! does not trip; the activity is told
        // before the dialog closes.
        activity.onResultM3U(result!!, name, UploadFileM3U.toString())
        if (DialogLoading!=null){
            DialogLoading!!.dismiss()
        }

    }

    /**
     * Keeps one JSON object per file, with each list's entries in an array under the list's Uri
     * string, so lists already stored under other Uris stay in place. Returns false only when
     * writing runs out of memory.
     */
    private fun saveResultToFile(result: List<M3UentriesTask.M3uEntry>, name: String, m3uUri:String): Boolean {
        val file = File(context.filesDir, name)

        if (!file.exists()) {
            // Seeds a missing file with an empty object so that the read below has something to
            // parse.
            file.writeText(JSONObject().toString())
        }

        // Citim datele existente din fișier
        val fileContent = if (file.exists()) file.readText() else "{}"
        val jsonObject = JSONObject(fileContent)

        // Creăm un array JSON pentru elementele m3u
        val m3uArray = JSONArray()

        // Adăugăm fiecare element m3u la array
        for (m3uEntry in result) {
            val itemJsonObject = JSONObject().apply {
                put("name", m3uEntry.channelName)
                put("tvgName", m3uEntry.tvgName)
                put("tvgLogo", m3uEntry.tvgLogo)
                put("groupTitle", m3uEntry.groupTitle)
                put("entry", m3uEntry.entry)
                // Every entry starts unmarked, so importing the same Uri again replaces the
                // earlier array along with its favorite flags.
                put("favorites", false)
            }
            m3uArray.put(itemJsonObject)
        }

        // Lista de obiecte m3u este salvată sub cheia adresei listei
        val mainJsonObject = jsonObject.apply {
            put(m3uUri, m3uArray)
        }

        try {
            file.writeText(mainJsonObject.toString())
        } catch (e: OutOfMemoryError) {
            println("ErrorWritFile")
            deletePlaylistFileAll(context,name)
           return false
        }

        return true
    }

    /**
     * Removes the named file from filesDir and logs the outcome; a missing file is ignored.
     */
    fun deletePlaylistFileAll(context: Context, fileName: String) {
        val file = File(context.filesDir, fileName)
        if (file.exists()) {
            val deleted = file.delete()
            if (deleted) {
                println("Fisierul a fost sters cu succes $fileName: $file")
            } else {
                println("Stergerea fisierului a esuat $fileName: $file")
            }
        }
    }

    /**
     * Treats the Uri string as a file path and returns 0 unless it names a regular file. It then
     * reads through the content resolver, logs a running byte total and skips addresses ending in
     * .mkv, .mp4 or .avi.
     */
    fun getM3uEntries222(m3uUri: Uri, name: String): Int {
        val existingFile = File(m3uUri.toString())
        if (!existingFile.isFile) return 0

        println("Fisierul cu aceasta cale exista: ${existingFile.exists()}")
        val m3uEntries = mutableListOf<M3UentriesTask.M3uEntry>()
        val inputStream: InputStream? = context.contentResolver.openInputStream(m3uUri)
        val reader = BufferedReader(InputStreamReader(inputStream))
        var line: String?

        val illegalCharacters = listOf('/', '\\', '<', '>', ':', '\"', '|', '?', '*')

        var uploadSpeed = 0L

        reader.use { reader ->
            line = reader.readLine()
            while (line != null) {
                // Counts the UTF-8 bytes of each line's text without its line break, so the total
                // runs slightly under the file size.
                uploadSpeed += line!!.toByteArray().size // Bytes
                val uploadedSized = "Progres Downloaded ${formatSize(uploadSpeed)}"
                println(uploadedSized)

                if (line!!.startsWith("#EXTINF")) {
                    val channelName = line!!.split(",").last()
                    val tvgNameMatch = Regex("tvg-name=\"([^\"]+)\"").find(line!!)
                    val tvgName = tvgNameMatch?.groupValues?.get(1) ?: ""
                    val tvgLogoMatch = Regex("tvg-logo=\"([^\"]+)\"").find(line!!)
                    val tvgLogo = tvgLogoMatch?.groupValues?.get(1) ?: ""
                    val groupTitleMatch = Regex("group-title=\"([^\"]+)\"").find(line!!)
                    var groupTitle = groupTitleMatch?.groupValues?.get(1) ?: ""
                    for (char in illegalCharacters) {
                        groupTitle = groupTitle.replace(char.toString(), "")
                    }
                    val entry = reader.readLine()
                    if (!(entry.endsWith(".mkv") || entry.endsWith(".mp4") || entry.endsWith(".avi"))
                    ) {
                        m3uEntries.add(M3UentriesTask.M3uEntry(channelName, tvgName, tvgLogo, groupTitle, entry))
                    }
                }
                line = reader.readLine()
            }
        }

        inputStream?.close()
        return if (saveResultToFile(m3uEntries, name, m3uUri.toString())) m3uEntries.size else 0
    }


    /**
     * Each #EXTINF line is paired with the next line that is not a # option line, which is taken
     * as the stream address. Returns the number of entries saved, or 0 on IOException or a failed
     * save.
     */
    fun getM3uEntries(m3uUri: Uri, name: String): Int {
        val m3uEntries = mutableListOf<M3UentriesTask.M3uEntry>()
        // A missing or unreadable Uri throws FileNotFoundException, which is an IOException, so
        // the task returns 0 before reading anything.
        val inputStream: InputStream? = try {
            context.contentResolver.openInputStream(m3uUri)
        } catch (e: IOException) {
            e.printStackTrace()
            return 0
        }
        val reader = BufferedReader(InputStreamReader(inputStream))
        var line: String?

        val illegalCharacters = listOf('/', '\\', '<', '>', ':', '\"', '|', '?', '*')

        try {
            while (reader.readLine().also { line = it } != null) {
                if (line!!.startsWith("#EXTINF")) {
                    // The name is the text after the last comma. For #EXTINF:-1
                    // tvg-logo="a.png",News 24 it is "News 24", and a name that itself contains a
                    // comma keeps only its last part.
                    val channelName = line!!.split(",").last()
                    // Each attribute takes its first quoted value; an absent attribute or empty
                    // quotes give "" because the pattern needs at least one character.
                    val tvgNameMatch = Regex("tvg-name=\"([^\"]+)\"").find(line!!)
                    val tvgName = tvgNameMatch?.groupValues?.get(1) ?: ""
                    val tvgLogoMatch = Regex("tvg-logo=\"([^\"]+)\"").find(line!!)
                    val tvgLogo = tvgLogoMatch?.groupValues?.get(1) ?: ""
                    val groupTitleMatch = Regex("group-title=\"([^\"]+)\"").find(line!!)
                    var groupTitle = groupTitleMatch?.groupValues?.get(1) ?: ""
                    // Strips the listed characters from the group title, so "Sports/HD: EU"
                    // becomes "SportsHD EU".
                    for (char in illegalCharacters) {
                        groupTitle = groupTitle.replace(char.toString(), "")
                    }
                    // When no address follows, the loop ends and the entries gathered so far are
                    // still saved.
                    val entry = reader.readStreamAddress() ?: break
                    // Addresses ending in .mkv or .mp4 are dropped; the check is case-sensitive,
                    // so an address ending in ".MP4" is kept.
                    if (!(entry.endsWith(".mkv") || entry.endsWith(".mp4")))
                      {
                          println(entry)
                        m3uEntries.add(M3UentriesTask.M3uEntry(channelName, tvgName, tvgLogo, groupTitle, entry))
}
                }
            }

            return if (saveResultToFile(m3uEntries, name, m3uUri.toString())) m3uEntries.size else 0
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            // Closing the reader also closes the stream opened from the content resolver, on every
            // path.
            reader.close()
        }

        return 0
    }


    /**
     * Picks the unit by thresholds of 1024: 500 gives "500 B", 1536 gives "2 KB" because %.0f
     * rounds 1.5 up, and 3221225472 gives "3.00 GB". String.format uses the default locale, so the
     * decimal separator may be a comma.
     */
    fun formatSize(size: Long): String {
        return if (size < 1024) {
            "$size B"
        } else if (size < 1024 * 1024) {
            String.format("%.0f KB", size / 1024.0f)
        } else if (size < 1024 * 1024 * 1024) {
            String.format("%.0f MB", size / (1024.0f * 1024.0f))
        } else {
            String.format("%.2f GB", size / (1024.0f * 1024.0f * 1024.0f))
        }
    }

    /**
     * Builds an untitled, non-cancelable dialog with a transparent window background and hidden
     * navigation, starts the dot animation on its text, and shows it.
     */
    private fun showDialog(context: Context) {
        DialogLoading = Dialog(context)
        DialogLoading!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val decorView = DialogLoading!!.window?.decorView
        if (decorView != null) {
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        }
        DialogLoading!!.setCancelable(false)
        DialogLoading!!.setContentView(R.layout.dialog_loading_scrin)
        val progressContent = DialogLoading!!.findViewById<TextView>(R.id.textScanVideoImage)
        animateTextView(progressContent)
        DialogLoading!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        DialogLoading!!.setOnCancelListener {
            if (DialogLoading != null) DialogLoading!!.dismiss()
        }
        DialogLoading!!.show()
    }

    /**
     * Posts a runnable on the main looper that, every 500 ms, shows the loading string followed by
     * "", ".", "..", "..." in turn as dotCount wraps modulo 4.
     */
    fun animateTextView(textView: TextView) {
        var dotCount = 0
        val handler = Handler(Looper.getMainLooper())
        val runnable = object : Runnable {
            override fun run() {
                // Stops rescheduling once the dialog is dismissed or was never set, which ends the
                // loop after onPostExecute.
                if (DialogLoading?.isShowing != true) return
                val text = StringBuilder(context.getString(R.string.loading))
                repeat(dotCount) {
                    text.append(".")
                }
                textView.text = text.toString()
                dotCount = (dotCount + 1) % 4
                handler.postDelayed(this, 500)
            }
        }
        handler.post(runnable)
    }


}
