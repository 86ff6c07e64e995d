/*
 * Downloads an M3U playlist on a background thread while a non-cancelable dialog shows download
 * progress. It turns each #EXTINF line and the stream address after it into an entry, and drops
 * addresses ending in .mkv, .mp4 or .avi. The kept entries are stored as a JSON array under the
 * playlist URL, inside a JSON object file named after the playlist in the app's files directory. A
 * network interceptor reports progress from the download thread into two volatile fields. A
 * main-thread loop reads them every 500 ms until onPostExecute or onCancelled clears continua. The
 * entry count, or 0 on failure, goes to activity.onResultM3U.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.smarters.url_m3u

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.AsyncTask
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.Window
import android.widget.ProgressBar
import android.widget.TextView

import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.R
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.smarters.xtream.ProgressListener
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.smarters.xtream.ProgressResponseBody
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.readStreamAddress

import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit

import javax.net.ssl.SSLException

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import org.json.JSONArray
import org.json.JSONObject

class M3UentriesTask(private val activity: ActivityImportPlaylistURL, private val context: Context, private val m3uUrl: String, private val name: String) : AsyncTask<Void, Void, Int>() {

    /**
     * Created in showDialog from onPreExecute and dismissed in onPostExecute or onCancelled.
     */
    private var DialogLoading: Dialog? = null

    /**
     * Written by the progress callback on the download thread and read by the main-thread
     * runnable, so both are volatile.
     */
    @Volatile var downloadedBytes: Long = 0
    @Volatile var fileSize: Long = 0
    /**
     * Set and read only on the main thread; once false, the polling runnable stops rescheduling
     * itself after its next run.
     */
    var continua: Boolean = true
    override fun onPreExecute() {
        super.onPreExecute()
        showDialog(context)
    }

    override fun doInBackground(vararg params: Void): Int {

        return getM3uEntries(m3uUrl)
    }

    /**
     * The activity receives the result before the dialog closes and the progress loop is told to
     * stop.
     */
    override fun onPostExecute(int: Int) {
        super.onPostExecute(int)
        activity.onResultM3U(int, name,m3uUrl)
        continua = false
        if (DialogLoading != null) {
            DialogLoading!!.dismiss()
        }
    }

    /**
     * AsyncTask calls this instead of onPostExecute after cancellation, so the activity gets no
     * result on this path.
     */
    override fun onCancelled() {
        super.onCancelled()
        continua = false
        if (DialogLoading != null) {
            DialogLoading!!.dismiss()
        }
    }
    data class M3uEntry(
        val channelName: String,
        val tvgName: String,
        val tvgLogo: String,
        val groupTitle: String,
        val entry: String
    )
    /**
     * Merges into the file's existing JSON object, so arrays stored under other URLs stay intact.
     * An earlier array under the same URL is replaced, and each entry starts with favorites false.
     * Returns false only when the write runs out of memory, and in that case the whole file is
     * deleted.
     */
    private fun saveResultToFile(result: List<M3uEntry>, name: String):Boolean {
        var exitsMemory = true
        val fileName = name
        val file = File(context.filesDir, fileName)

        // Verifică dacă fișierul există, dacă nu, creează-l cu o structură JSON goală
        if (!file.exists()) {
            val jsonContent = JSONObject().toString()
            file.writeText(jsonContent)
        }

        val existingJsonObject = if (file.exists()) {
            JSONObject(file.readText())
        } else {
            JSONObject()
        }

        val newJsonArray = JSONArray()
        for (entry in result) {
            val entryJsonObject = JSONObject()
            entryJsonObject.put("name", entry.channelName)
            entryJsonObject.put("tvgName", entry.tvgName)
            entryJsonObject.put("tvgLogo", entry.tvgLogo)
            entryJsonObject.put("groupTitle", entry.groupTitle)
            entryJsonObject.put("entry", entry.entry)
            entryJsonObject.put("favorites", false)
            newJsonArray.put(entryJsonObject)
        }
        /**
         * The key is the task's m3uUrl property, not a value passed to this method.
         */
        existingJsonObject.put(m3uUrl, newJsonArray)

        try {
            // The object is serialized to a string inside the try, so running out of memory while
            // building the string is caught here too.
            file.writeText(existingJsonObject.toString())
        } catch (e: OutOfMemoryError) {
            println("ErrorWritFile")
            exitsMemory = false
            deletePlaylistFileAll(context, name)
        }

        return exitsMemory
    }

    /**
     * Deletes the whole file, which drops every playlist key stored in it, not only the current
     * one; the result is only logged.
     */
    fun deletePlaylistFileAll(context: Context, fileName: String) {
        val file = File(context.filesDir, fileName)
        if (file.exists()) {
            println("fileName $fileName: $file")
            val deleted = file.delete()
            if (deleted) {
                println("Fisierul a fost sters cu succes $fileName: $file")
            } else {
                println("Stergerea fisierului a esuat $fileName: $file")

            }
        }
    }

    /**
     * Fetches the URL, parses the whole stream into entries, then saves them. It returns the saved
     * count, or 0 for a failed response, a missing body, a failed save or any listed I/O
     * exception.
     */
    fun getM3uEntries(m3uUrl: String): Int {
        var response: Response? = null
        return try {
            val request = Request.Builder()
                .url(m3uUrl)
                .build()

            val task = this
            // A new client is built on each call, with a 10-second read timeout between received
            // bytes.
            response = OkHttpClient.Builder()
                .readTimeout(10, TimeUnit.SECONDS)
                .addNetworkInterceptor { chain ->
                    val originalResponse = chain.proceed(chain.request())
                    originalResponse.newBuilder()
                        .body(
                            originalResponse.body?.let {
                                // Wrapping the body makes each read report the bytes read so far
                                // and the content length into the task's fields.
                                ProgressResponseBody(
                                    it,
                                    object : ProgressListener {
                                        override fun update(bytesRead: Long, contentLength: Long, done: Boolean) {
                                            task.downloadedBytes = bytesRead
                                            task.fileSize = contentLength
                                        }
                                    })
                            }
                        )
                        .build()
                }
                .build()
                .newCall(request)
                .execute()


            val list = mutableListOf<M3uEntry>()

            if (response.isSuccessful) {

                // A missing body returns 0 before anything is written to the file.
                val bodyStream = response.body?.byteStream() ?: return 0
                val reader = BufferedReader(InputStreamReader(bodyStream))

                val invalidChars = listOf('/', '\\', '<', '>', ':', '"', '|', '?', '*')
                var line: String? = reader.readLine()
                while (line != null) {
                    if (line.startsWith("#EXTINF")) {
                        // Takes the text after the last comma, so "#EXTINF:-1 tvg-name=\"A\",News,
                        // HD" gives " HD"; a line without a comma yields the whole line.
                        val channelName = line.split(",").last()

                        // The pattern needs at least one character between the quotes, so a
                        // missing or empty attribute gives "".
                        val tvgNameRegex = """tvg-name="([^"]+)"""".toRegex()
                        val tvgNameMatch = tvgNameRegex.find(line)
                        val tvgName = tvgNameMatch?.groupValues?.get(1).orEmpty()

                        val tvgLogoRegex = """tvg-logo="([^"]+)"""".toRegex()
                        val tvgLogoMatch = tvgLogoRegex.find(line)
                        val tvgLogo = tvgLogoMatch?.groupValues?.get(1).orEmpty()

                        val groupTitleRegex = """group-title="([^"]+)"""".toRegex()
                        val groupTitleMatch = groupTitleRegex.find(line)
                        var groupTitle = groupTitleMatch?.groupValues?.get(1).orEmpty()
                        // eliminam caracterele nepermise pentru file name
                        for (char in invalidChars) {
                            // For example, group-title="Sport: HD/4K" becomes "Sport HD4K".
                            groupTitle = groupTitle.replace(char.toString(), "")
                        }

                        // Takes the next line that is not a # option line as this entry's stream
                        // address and consumes it, so the outer loop never checks it for #EXTINF.
                        val entry = reader.readStreamAddress() ?: break


                        // The suffix check is case-sensitive, so an address ending in ".MP4" is
                        // kept.
                        if (!(entry.endsWith(".mkv") || entry.endsWith(".mp4") || entry.endsWith(".avi"))) {
                            list.add(
                                M3uEntry(
                                    channelName = channelName,
                                    tvgName = tvgName,
                                    tvgLogo = tvgLogo,
                                    groupTitle = groupTitle,
                                    entry = entry
                                )
                            )
                        }

                    }
                    line = reader.readLine()
                }
                reader.close()
                bodyStream.close()

                // The save runs only after the stream has been fully read; a playlist with no kept
                // entries still writes an empty array.
                val saved = saveResultToFile(list,name)


                if (saved) list.size else 0
            } else {
                0
            }
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            0
        } catch (e: SSLException) {
            e.printStackTrace()
            0
        } catch (e: SocketTimeoutException) {

            e.printStackTrace()
            0
        } catch (e: UnknownHostException) {
            e.printStackTrace()
            0
        } catch (e: ConnectException) {
            e.printStackTrace()
            0
        } catch (e: IOException) {
            e.printStackTrace()
            0
        } finally {
            // Runs on every exit, including the early return for a missing body, so the connection
            // is always released.
            response?.close()
        }
    }
    private fun showDialog(context: Context) {
        DialogLoading = Dialog(context)
        DialogLoading!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Hides the navigation bar; with sticky immersive mode a swipe only shows it for a moment.
        DialogLoading!!.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        DialogLoading!!.setCancelable(false)
        // The dialog is non-cancelable, so it closes only through the dismiss calls in
        // onPostExecute or onCancelled.
        DialogLoading!!.setContentView(R.layout.dialog_loading_dowlond)

        val textView = DialogLoading!!.findViewById<View>(R.id.textScanVideoImage) as TextView
        val  progressBar = DialogLoading!!.findViewById<View>(R.id.progressBar) as ProgressBar

        animateTextView(textView,progressBar)

        DialogLoading!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        DialogLoading!!.setOnCancelListener {
            DialogLoading?.dismiss()
        }
        DialogLoading!!.show()
    }


    fun animateTextView(textView: TextView, progressBar: ProgressBar) {
        var dotCount = 0

        val handler = Handler(Looper.getMainLooper())
        handler.post(object : Runnable {
            override fun run() {
                // With a reported length below 1, the bar sits at 1 and the text shows 0%.
                // Otherwise, for example, 512000 of 2048000 bytes gives 25%.
                if (fileSize >= 1) {
                    var progres :Int = ((downloadedBytes.toDouble() / fileSize.toDouble()) * 100).toInt()
                    textView.text = "$progres%"
                    progressBar.setProgress(progres)
                }else{
                    textView.text = "0%"
                    progressBar.setProgress(1)
                }
                dotCount = (dotCount + 1) % 4 // Resetă contorul la 0 după ce ajunge la 4
                // Reposting itself every 500 ms keeps the display updating on the main looper
                // until continua becomes false.
                if (continua) handler.postDelayed(this, 500)
            }
        })
    }


}
