/*
 * Downloads an M3U playlist from an Xtream Codes style server in the background while a modal
 * loading dialog shows a percentage, then parses it and stores the channels as JSON in
 * app-internal storage. doInBackground tries three URL forms in turn. Each getM3uEntries method
 * builds its URL, records it in urlComplete, fetches it with OkHttp and parses #EXTINF entries,
 * and the first attempt that yields a nonzero count wins. Parsed entries are merged into a JSON
 * file named after the playlist, keyed by the URL that produced them. Progress fields are written
 * on the worker thread and polled every 500 ms on the main thread until onPostExecute clears
 * continua, passes the result to the activity and dismisses the dialog.
 */
package extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.smarters.xtream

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
import extreme.player.iptv.smart.xciptv.xtream.m3u.live.tv.channels.app.readStreamAddress
import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.net.URLEncoder
import java.util.concurrent.TimeUnit
import okhttp3.Credentials
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONObject

/**
 * name serves both as the label handed back to the activity in onResultM3U and as the file name
 * under filesDir where saveResultToFile stores the parsed channels.
 */
class M3UXtreamCodesAPILTask(
    private val activity: ActivityPlaylistXtreamCodesAPI,
    private val host: String,
    private val username: String,
    private val password: String,
    private val name: String
) : AsyncTask<Void, Void, Int>() {
    /**
     * Created in showDialog during onPreExecute and dismissed in onPostExecute; both run on the
     * main thread.
     */
    private var DialogLoading: Dialog? = null

    /**
     * Overwritten at the start of each attempt. After doInBackground it holds the URL of the
     * attempt that returned a nonzero count, or the third URL if all returned 0. It is the JSON
     * key used by saveResultToFile and the URL passed to onResultM3U.
     */
    private var urlComplete: String? = null

    private var urlFailed: Boolean = false

    @Volatile var downloadedBytes = 0L

    /**
     * Content length reported to the same listener; animateTextView treats values below 1 as
     * unknown.
     */
    @Volatile var fileSize = 0L

    /**
     * Read by the repeating runnable in animateTextView; once onPostExecute sets it to false, the
     * runnable stops re-posting itself.
     */
    var continua = true
    /**
     * One parsed channel: the display name after the last comma of the #EXTINF line, three
     * attribute values that default to empty strings, and the stream address that follows.
     */
    data class M3uEntry(val channelName: String,val tvgName: String,val tvgLogo: String,val groupTitle: String, val entry: String)

    /**
     * A result of 0 (HTTP error, caught exception or no entries kept) moves on to the next URL
     * form. For example, counts 0, 0, 120 give 120, while 0, 35 stops at 35 and the third form is
     * never requested.
     */
    override fun doInBackground(vararg params: Void?): Int {
        var firstPosition = getM3uEntries();
        if(firstPosition != 0){
            return firstPosition;
        } else {
            var secondPosition = getM3uEntries2();
            if(secondPosition != 0){
                return secondPosition
            } else {
                return getM3uEntries3();
            }
        }
    }

    override fun onPreExecute() {
        super.onPreExecute()
        showDialog(activity)

    }

    /**
     * Runs on the main thread even when result is 0, so the activity also receives failures,
     * together with the last URL tried.
     */
    override fun onPostExecute(result: Int) {
        super.onPostExecute(result)
        urlComplete?.let {
            activity.onResultM3U(result, name, it, host, username, password)
        }
        continua = false;
        DialogLoading?.dismiss()
    }

    override fun onCancelled() {
        super.onCancelled()
    }

    /**
     * The file holds a single JSON object that maps each playlist URL to an array of channels.
     * Arrays stored under other URLs are kept, and an array under the same URL is replaced.
     * Returns false only when writing runs out of memory.
     */
    private fun saveResultToFile(result: List<M3uEntry>, name: String): Boolean {
        val file = File(activity.filesDir, name)
        // Seeds a missing file with an empty object so the read below always has JSON to parse.
        if (!file.exists()) {
            val jsonString = JSONObject().toString()
            file.writeText(jsonString)
        }

        val existingJson = if (file.exists()) {
            JSONObject(file.readText())
        } else {
            JSONObject()
        }

        val jsonArray = JSONArray()
        for (entry in result) {
            val jsonObject = JSONObject()
            jsonObject.put("name", entry.channelName)
            jsonObject.put("tvgName", entry.tvgName)
            jsonObject.put("tvgLogo", entry.tvgLogo)
            jsonObject.put("groupTitle", entry.groupTitle)
            jsonObject.put("entry", entry.entry)
            // Every freshly saved channel starts as not a favorite, so re-saving the same URL
            // resets any favorites stored in the file.
            jsonObject.put("favorites", false)
            jsonArray.put(jsonObject)
        }
        urlComplete?.let {
            existingJson.put(it, jsonArray)
        }

        // On OutOfMemoryError the whole file is deleted, which removes the arrays for every URL,
        // and the attempt reports 0.
        return try {
            file.writeText(existingJson.toString())
            true
        } catch (e: OutOfMemoryError) {
            deletePlaylistFileAll(activity, name)
            false
        }
    }

    /**
     * Removes the entire file under filesDir, not a single URL entry. A missing file is a no-op,
     * and the outcome is only printed.
     */
    fun deletePlaylistFileAll(context: Context, fileName: String) {
        // Construiește calea către fișierul din internal storage
        val file = File(context.filesDir, fileName)

        // Verifică dacă fișierul există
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
     * First form: appends the query string straight to host with no path, unlike the other two
     * forms. Returns the number of entries saved, or 0 on any failure.
     */
    fun getM3uEntries(): Int {
        val url =
            "$host?username=${URLEncoder.encode(username, "UTF-8")}&password=${URLEncoder.encode(password, "UTF-8")}&type=m3u&output=ts"
        urlComplete = url;
        val m3uEntries = ArrayList<M3uEntry>()
        var response: Response? = null
        try {
            // Credentials go both in the query string and in a Basic Authorization header.
            val credentials = Credentials.basic(username, password)
            val request = Request.Builder()
                .url(url)
                .header("Authorization", credentials)
                .build()
            // A new client is built for every attempt. Its network interceptor swaps the response
            // body for a ProgressResponseBody wrapper, and in this attempt the listener only
            // prints the values it receives.
            val client = OkHttpClient.Builder()
                .readTimeout(10, TimeUnit.SECONDS)
                .addNetworkInterceptor { chain ->
                    val originalResponse = chain.proceed(chain.request())
                    val responseBuilder = originalResponse.newBuilder()
                    responseBuilder.body(originalResponse.body?.let { body ->
                        ProgressResponseBody(body, object : ProgressListener {
                            override fun update(bytesRead: Long, contentLength: Long, done: Boolean) {
                                println("bytesRead: $bytesRead")
                                println("contentLength: $contentLength")
                                println("done: $done")
                            }
                        })
                    })
                    responseBuilder.build()
                }
                .build()
            response = client.newCall(request).execute()

            // A non-2xx status returns 0, so doInBackground falls through to the next URL form.
            if (!response.isSuccessful) {
                response.close()
                return 0
            }

            val body = response.body
            if (body != null) {
                val `is`: InputStream = body.byteStream()
                val reader = BufferedReader(InputStreamReader(`is`))
                // Toate scrierile invalide în Windows de pus aici
                val invalidChars = listOf('/', '\\', '<', '>', ':', '"', '|', '?', '*')
                var line: String? = reader.readLine()
                while (line != null) {
                    // Only #EXTINF lines start an entry; other lines, including the #EXTM3U
                    // header, are read and skipped.
                    if (line.startsWith("#EXTINF")) {
                        println("HDFJFJFJ 1")
                        urlFailed = true;
                        // For `#EXTINF:-1 tvg-name="A" group-title="News",CNN HD` this yields "CNN
                        // HD".
                        val name = line.split(",").last()
                        // The pattern needs at least one character between the quotes, so an empty
                        // attribute such as tvg-logo="" does not match and yields "".
                        val tvgName =
                            "tvg-name=\"([^\"]+)\"".toRegex().find(line)?.groupValues?.get(1) ?: ""
                        val tvgLogo =
                            "tvg-logo=\"([^\"]+)\"".toRegex().find(line)?.groupValues?.get(1) ?: ""
                        var groupTitle =
                            "group-title=\"([^\"]+)\"".toRegex().find(line)?.groupValues?.get(1)
                                ?: ""

                        // Strips each listed character, e.g. "Sports/HD: 24" becomes "SportsHD
                        // 24".
                        for (invalidChar in invalidChars) {
                            groupTitle = groupTitle.replace(invalidChar.toString(), "")
                        }

                        // The first line after #EXTINF that is not a # option line is its URL.
                        val entry = reader.readStreamAddress() ?: break
                        // The extension check is case-sensitive, so an address ending in ".MP4" is
                        // kept. A filtered entry has still consumed its address line, so the loop
                        // stays aligned.
                        if (entry.endsWith(".mkv") || entry.endsWith(".mp4") || entry.endsWith(".avi")) {
                            // Ignorăm înregistrările cu extensiile specificate
                        } else {
                            m3uEntries.add(M3uEntry(name, tvgName, tvgLogo, groupTitle, entry))
                        }
                    }
                    line = reader.readLine()
                }
                reader.close()
                `is`.close()


                // Here name is the constructor's playlist name, since the per-line name is out of
                // scope. With zero entries an empty array is still written under the URL, and the
                // result is 0.
                return if (saveResultToFile(m3uEntries, name)) {
                    m3uEntries.size
                } else {
                    0
                }
            }

            // Reached only when the response has no body.
            response.close()

        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            response?.close()
            return 0
        } catch (e: IOException) {
            e.printStackTrace()
            response?.close()
            return 0
        } finally {
            response?.close()
        }

        return 0;
    }

    /**
     * Second form: /m3u.php with code made by joining the encoded username and password directly,
     * e.g. user "a b" and password "x" give code=a+bx.
     */
    fun getM3uEntries2(): Int {
        val url =
            "$host/m3u.php?code=${URLEncoder.encode(username, "UTF-8")}${URLEncoder.encode(password, "UTF-8")}"
        urlComplete = url;
        val m3uEntries = ArrayList<M3uEntry>()
        var response: Response? = null
        try {
            val credentials = Credentials.basic(username, password)
            val request = Request.Builder()
                .url(url)
                .header("Authorization", credentials)
                .build()
            val client = OkHttpClient.Builder()
                .readTimeout(10, TimeUnit.SECONDS)
                .addNetworkInterceptor { chain ->
                    val originalResponse = chain.proceed(chain.request())
                    val responseBuilder = originalResponse.newBuilder()
                    responseBuilder.body(originalResponse.body?.let { body ->
                            ProgressResponseBody(body, object : ProgressListener {
                                override fun update(bytesRead: Long, contentLength: Long, done: Boolean) {
                                    println("bytesRead: $bytesRead")
                                    println("contentLength: $contentLength")
                                    println("done: $done")
                                }
                            })
                    })
                    responseBuilder.build()
                }
                .build()
            response = client.newCall(request).execute()

            if (!response.isSuccessful) {
                response.close()
                return 0
            }

            val body = response.body
            if (body != null) {
                val `is`: InputStream = body.byteStream()
                val reader = BufferedReader(InputStreamReader(`is`))
                // Toate scrierile invalide în Windows de pus aici
                val invalidChars = listOf('/', '\\', '<', '>', ':', '"', '|', '?', '*')
                var line: String? = reader.readLine()
                while (line != null) {
                    // Printed once per line read. downloadedBytes is written only by the listener
                    // in getM3uEntries3, so this attempt prints its current value.
                    println("Progres Downloaded ${formatSize(downloadedBytes)}")
                    if (line.startsWith("#EXTINF")) {
                        println("HDFJFJFJ 2")
                        urlFailed = true;
                        val name = line.split(",").last()
                        val tvgName =
                            "tvg-name=\"([^\"]+)\"".toRegex().find(line)?.groupValues?.get(1) ?: ""
                        val tvgLogo =
                            "tvg-logo=\"([^\"]+)\"".toRegex().find(line)?.groupValues?.get(1) ?: ""
                        var groupTitle =
                            "group-title=\"([^\"]+)\"".toRegex().find(line)?.groupValues?.get(1)
                                ?: ""

                        for (invalidChar in invalidChars) {
                            groupTitle = groupTitle.replace(invalidChar.toString(), "")
                        }

                        val entry = reader.readStreamAddress() ?: break
                        if (entry.endsWith(".mkv") || entry.endsWith(".mp4") || entry.endsWith(".avi")) {
                            // Ignorăm înregistrările cu extensiile specificate
                        } else {
                            m3uEntries.add(M3uEntry(name, tvgName, tvgLogo, groupTitle, entry))
                        }
                    }
                    line = reader.readLine()
                }
                reader.close()
                `is`.close()


                return if (saveResultToFile(m3uEntries, name)) {
                    m3uEntries.size
                } else {
                    0
                }
            }

            response.close()

        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            response?.close()
            return 0
        } catch (e: IOException) {
            e.printStackTrace()
            response?.close()
            return 0
        } finally {
            response?.close()
        }

        return 0;
    }

    /**
     * Third form: /get.php with username, password, type=m3u and output=ts. It is the only attempt
     * whose listener feeds downloadedBytes and fileSize, so the dialog shows a real percentage
     * only while this one runs.
     */
    fun getM3uEntries3(): Int {
        val url =
            "$host/get.php?username=${URLEncoder.encode(username, "UTF-8")}&password=${URLEncoder.encode(password, "UTF-8")}&type=m3u&output=ts"
        urlComplete = url;
        val m3uEntries = ArrayList<M3uEntry>()
        var response: Response? = null
        try {
            val credentials = Credentials.basic(username, password)
            val request = Request.Builder()
                .url(url)
                .header("Authorization", credentials)
                .build()
            val client = OkHttpClient.Builder()
                .readTimeout(10, TimeUnit.SECONDS)
                .addNetworkInterceptor { chain ->
                    val originalResponse = chain.proceed(chain.request())
                    val responseBuilder = originalResponse.newBuilder()
                    responseBuilder.body(originalResponse.body?.let { body ->
                        ProgressResponseBody(body, object : ProgressListener {
                            override fun update(bytesRead: Long, contentLength: Long, done: Boolean) {
                                // Called on the worker thread as the body is read. contentLength
                                // is below 1 when the server sends no length, which
                                // animateTextView shows as 0%.
                                downloadedBytes = bytesRead;
                                fileSize = contentLength;
                                println("bytesRead: ${formatSize(bytesRead)} " )
                                println("contentLength: ${formatSize(contentLength)} " )
                                println("done: $done")
                            }
                        })
                    })
                    responseBuilder.build()
                }
                .build()
            response = client.newCall(request).execute()

            if (!response.isSuccessful) {
                response.close()
                return 0
            }

            val body = response.body
            if (body != null) {
                val `is`: InputStream = body.byteStream()
                val reader = BufferedReader(InputStreamReader(`is`))
                val invalidChars = listOf('/', '\\', '<', '>', ':', '"', '|', '?', '*')
                var line: String? = reader.readLine()
                while (line != null) {
                    if (line.startsWith("#EXTINF")) {
                        urlFailed = true;
                        val name = line.split(",").last()
                        val tvgName =
                            "tvg-name=\"([^\"]+)\"".toRegex().find(line)?.groupValues?.get(1) ?: ""
                        val tvgLogo =
                            "tvg-logo=\"([^\"]+)\"".toRegex().find(line)?.groupValues?.get(1) ?: ""
                        var groupTitle =
                            "group-title=\"([^\"]+)\"".toRegex().find(line)?.groupValues?.get(1)
                                ?: ""

                        for (invalidChar in invalidChars) {
                            groupTitle = groupTitle.replace(invalidChar.toString(), "")
                        }

                        val entry = reader.readStreamAddress() ?: break

                        if (entry.endsWith(".mkv") || entry.endsWith(".mp4") || entry.endsWith(".avi")) {
                            // Ignorăm înregistrările cu extensiile specificate
                        } else {
                            m3uEntries.add(M3uEntry(name, tvgName, tvgLogo, groupTitle, entry))
                        }
                    }
                    line = reader.readLine()
                }
                reader.close()
                `is`.close()

                return if (saveResultToFile(m3uEntries, name)) {
                    // URL-ul conține credențialele, se afișează doar host-ul
                    println("UrlExampleSSSS $host")
                    m3uEntries.size
                } else {
                    0
                }
            }

            response.close()

        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            response?.close()
            return 0
        } catch (e: IOException) {
            e.printStackTrace()
            response?.close()
            return 0
        } finally {
            response?.close()
        }
        return 0;
    }

    // Funcția pentru formatarea dimensiunii cu KB, MB, GB
    fun formatSize(size: Long): String {
        // Integer thresholds pick the unit, and String.format uses the default locale for the
        // decimal separator. For example, 500 gives "500 B", 3000 gives "3 KB", 5242880 gives "5
        // MB", and 1610612736 gives "1.50 GB".
        return when {
            size < 1024 -> "$size B"  // Mai puțin de 1 KB
            size < 1024 * 1024 -> String.format("%.0f KB", size / 1024f)  // Mai puțin de 1 MB
            size < 1024 * 1024 * 1024 -> String.format("%.0f MB", size / (1024f * 1024f))  // Mai puțin de 1 GB
            else -> String.format("%.2f GB", size / (1024f * 1024f * 1024f))  // Cel puțin 1 GB
        }
    }


    /**
     * Builds a full-screen, title-less, transparent modal from the dialog_loading_dowlond layout
     * and starts the progress polling before showing it.
     */
    private fun showDialog(context: Context) {
        DialogLoading = Dialog(context)

        DialogLoading?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        DialogLoading?.window?.decorView?.systemUiVisibility =
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        // Back presses and outside touches do not close the dialog, so only onPostExecute
        // dismisses it.
        DialogLoading?.setCancelable(false)
        DialogLoading?.setContentView(R.layout.dialog_loading_dowlond)
        val progressBar: ProgressBar? = DialogLoading?.findViewById(R.id.progressBar)
        val textScanVideoImage: TextView? = DialogLoading?.findViewById(R.id.textScanVideoImage)
        // The layout must contain progressBar and textScanVideoImage; otherwise the !! operators
        // throw.
        animateTextView(textScanVideoImage!!, progressBar!!)

        DialogLoading?.window?.setBackgroundDrawable(
            ColorDrawable(
                Color.TRANSPARENT
            )
        )
        DialogLoading?.setOnCancelListener {
            DialogLoading?.dismiss()
        }
        DialogLoading?.show()
    }

    /**
     * Polls the shared progress fields on the main looper every 500 ms and writes them to the
     * dialog. The first run is posted immediately, and each run re-posts itself while continua is
     * true.
     */
    fun animateTextView(textView: TextView, progressBar: ProgressBar) {
        var dotCount = 0
        val handler = Handler(Looper.getMainLooper())
        val runnable = object : Runnable {
            override fun run() {
                if (fileSize >= 1L) {
                    // For example, 2500000 bytes read of 10000000 gives 25.0, shown as "25%" with
                    // the bar set to 25. toInt truncates, so 99.9 shows as 99.
                    val progressPercentage = (downloadedBytes.toDouble() / fileSize.toDouble()) * 100
                    val progress = progressPercentage.toInt()
                    // Actualizează textul cu progresul
                    textView.text = "$progress%"
                    progressBar.progress = progress
                } else {
                    // Dacă fileSize nu este cunoscut, afișează doar progresul implicit (0%)
                    textView.text = "0%"
                    // Sets the bar to 1 rather than 0 while the size is unknown.
                    progressBar.progress = 1
                }

                // Incrementează și resetează numărul de puncte
                dotCount = (dotCount + 1) % 4
                // The check happens after updating the views, so one final update can run after
                // onPostExecute before the loop ends.
                if(continua){
                    handler.postDelayed(this, 500)
                }
            }
        }
        // Începe animația
        handler.post(runnable)
    }


}
